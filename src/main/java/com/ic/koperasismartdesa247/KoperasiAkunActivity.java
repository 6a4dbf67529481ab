/*
 * Builds the koperasi account screen from two grids of tiles, six management tiles and eight
 * order-status tiles, and keeps one of them visible depending on a server check of the session
 * email. onCreate fills both lists and attaches each to a two-column grid. It then posts the email
 * to the admin check endpoint, and the reply decides which grid stays visible. Both adapters
 * report taps to this activity, and onItemClick matches the tapped tile's text against the label
 * fields to pick the next screen.
 */
package com.ic.koperasismartdesa247;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.koperasismartdesa247.layout.DataModel;
import com.ic.koperasismartdesa247.layout.RecyclerViewAdapter;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;

import java.util.ArrayList;
import java.util.HashMap;

public class KoperasiAkunActivity extends AppCompatActivity implements RecyclerViewAdapter.ItemListener {
    final String LOG = KoperasiAkunActivity.class.getSimpleName();
    ArrayList<DataModel> arrayList1;
    ArrayList<DataModel> arrayList2;

    /**
     * Each label is both the tile text and the key onItemClick compares against, so renaming a
     * label here keeps display and dispatch in step. Two labels with equal text would always hit
     * the earlier branch.
     */
    String Kelola_Berita = "Kelola Berita";
    String Kelola_Tentang = "Kelola Tentang";
    String Kelola_Informasi = "Kelola Informasi";
    String Kelola_Produk = "Kelola Produk";
    String Kelola_Penjualan = "Kelola Penjualan";
    String Kelola_Deposito = "Kelola Deposito";

    /**
     * The order-status labels follow the same rule; their order in arrayList2 below sets the tile
     * order.
     */
    String Belanja_Menunggu_Konfirmasi = "Menunggu Konfirmasi";
    String Pesanan_Belum_Lunas = "Pesanan Belum Lunas";
    String Pesanan_Lunas = "Pesanan Lunas";
    String Pesanan_Diproses = "Pesanan Diproses";
    String Pesanan_Dikirim = "Pesanan Dikirim";
    String Pesanan_Tiba = "Pesanan Tiba";
    String Pesanan_Selesai = "Pesanan Selesai";
    String Pesanan_Dibatalkan = "Pesanan Dibatalkan";

    RecyclerView recyclerView1;
    RecyclerView recyclerView2;
    SharedPreferences pref;
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_akun);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate, so the grids are still built and the admin check is
        // still sent. The retry button finishes and restarts the activity with its original
        // intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this))
        {
            //Menampilkan Dialog Alert
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }

        //Tes Session Email
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email",""));

        // Read from the session preferences with an empty default, so a missing session sends an
        // empty txtEmail to the check.
        email = pref.getString("email", "");

        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);

        arrayList1 = new ArrayList<>();
        // The six colours cycle in the same order in both lists; the seventh and eighth order
        // tiles reuse the first two.
        arrayList1.add(new DataModel(Kelola_Berita, R.drawable.j_kelola_berita, "#049cac"));
        arrayList1.add(new DataModel(Kelola_Tentang, R.drawable.j_kelola_tentang, "#2c84ec"));
        arrayList1.add(new DataModel(Kelola_Informasi, R.drawable.j_kelola_informasi, "#dc542c"));
        arrayList1.add(new DataModel(Kelola_Produk, R.drawable.j_kelola_produk, "#04a404"));
        arrayList1.add(new DataModel(Kelola_Penjualan, R.drawable.j_kelola_penjualan, "#bc1c44"));
        arrayList1.add(new DataModel(Kelola_Deposito,  R.drawable.p_deposito, "#5c3cbc"));

        arrayList2 = new ArrayList<>();
        arrayList2.add(new DataModel(Belanja_Menunggu_Konfirmasi, R.drawable.b_belanja_menunggu_konfirmasi, "#049cac"));
        arrayList2.add(new DataModel(Pesanan_Belum_Lunas, R.drawable.b_pesanan_belum_lunas, "#2c84ec"));
        arrayList2.add(new DataModel(Pesanan_Lunas, R.drawable.b_pesanan_lunas, "#dc542c"));
        arrayList2.add(new DataModel(Pesanan_Diproses, R.drawable.b_pesanan_diproses, "#04a404"));
        arrayList2.add(new DataModel(Pesanan_Dikirim, R.drawable.b_pesanan_dikirim, "#bc1c44"));
        arrayList2.add(new DataModel(Pesanan_Tiba, R.drawable.b_pesanan_tiba, "#5c3cbc"));
        arrayList2.add(new DataModel(Pesanan_Selesai, R.drawable.b_pesanan_selesai, "#049cac"));
        arrayList2.add(new DataModel(Pesanan_Dibatalkan, R.drawable.b_pesanan_dibatalkan, "#2c84ec"));

        //Menentukan Grid Layout Manager dengan 2 kolom
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, arrayList1,this);
        recyclerView1.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView1.setLayoutManager(gridLayoutManager);

        //Menentukan Grid Layout Manager dengan 2 kolom
        RecyclerViewAdapter adapter1 = new RecyclerViewAdapter(this, arrayList2,this);
        recyclerView2.setAdapter(adapter1);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView2.setLayoutManager(gridLayoutManager1);

        //IsExistAdmin
        HashMap<String, String> postData = new HashMap<String, String>();
        // Only txtEmail is sent; in this code, which grid is shown depends solely on the reply.
        postData.put("txtEmail", email);

        PostResponseAsyncTask task = new PostResponseAsyncTask(KoperasiAkunActivity.this, postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);

                // This is a substring test: any reply containing "success" anywhere shows the
                // management grid and hides the order grid. Every other reply, including an empty
                // one, shows the order grid. Until the reply arrives, visibility is whatever the
                // layout sets.
                if(s.contains("success")){
                    recyclerView1.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);
                } else {
                    recyclerView1.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);
                }
            }

        });

        task.execute("https://server.example/ic/kamayangan-android/cekadmin.php");


    } //akhir OnCreate

    @Override
    public void onItemClick(DataModel item)
    {
        // Dispatch compares the text with equals against the label fields in order. A tile whose
        // text matches none of them falls through to the error toast.
        if (item.text.equals(Kelola_Berita))
        {
            startActivity(new Intent(this, KoperasiKelolaBeritaActivity.class));
        }
        else if (item.text.equals(Kelola_Tentang))
        {
            startActivity(new Intent(this, KoperasiKelolaTentangActivity.class));
        }
        else if (item.text.equals(Kelola_Informasi))
        {
            // Kelola Informasi opens no screen; the tile only shows a toast.
            Toast.makeText(KoperasiAkunActivity.this, "KELOLA INFORMASI", Toast.LENGTH_LONG).show();
        }
        else if (item.text.equals(Kelola_Produk))
        {
            startActivity(new Intent(this, KoperasiKelolaProdukActivity.class));
        }
        else if (item.text.equals(Kelola_Penjualan))
        {
            startActivity(new Intent(this, KoperasiKelolaPenjualanActivity.class));
        }
        else if (item.text.equals(Kelola_Deposito))
        {
            startActivity(new Intent(this, KoperasiKelolaDepositoActivity.class));
        }
        else if (item.text.equals(Belanja_Menunggu_Konfirmasi))
        {
            // From here on, the branches handle the order-status tiles of the second grid.
            startActivity(new Intent(this, KoperasiBelanjaMenungguKonfirmasiActivity.class));
        }
        else if (item.text.equals(Pesanan_Belum_Lunas))
        {
            startActivity(new Intent(this, KoperasiPesananBelumLunasActivity.class));
        }
        else if (item.text.equals(Pesanan_Lunas))
        {
            startActivity(new Intent(this, KoperasiPesananLunasActivity.class));
        }
        else if (item.text.equals(Pesanan_Diproses))
        {
            startActivity(new Intent(this, KoperasiPesananDiprosesActivity.class));
        }
        else if (item.text.equals(Pesanan_Dikirim))
        {
            startActivity(new Intent(this, KoperasiPesananDikirimActivity.class));
        }
        else if (item.text.equals(Pesanan_Tiba))
        {
            startActivity(new Intent(this, KoperasiPesananTibaActivity.class));
        }
        else if (item.text.equals(Pesanan_Selesai))
        {
            startActivity(new Intent(this, KoperasiPesananSelesaiActivity.class));
        }
        else if (item.text.equals(Pesanan_Dibatalkan))
        {
            startActivity(new Intent(this, KoperasiPesananDibatalkanActivity.class));
        }
        else
        {
            // Reached when item.text matches no label; each of the fourteen tiles built in
            // onCreate uses one of the label fields.
            Toast.makeText(getApplicationContext(), "Terjadi Kesalahan Menu",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
