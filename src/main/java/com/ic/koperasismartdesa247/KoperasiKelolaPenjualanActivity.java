/*
 * Menu for managing sales by order status. onCreate shows a retry dialog when offline and fills a
 * two-column grid with five tiles, each given a label, an icon and a hex colour. The adapter
 * reports taps back through onItemClick, which matches the tapped label against the same label
 * fields to open the screen for that status.
 */
package com.ic.koperasismartdesa247;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ic.koperasismartdesa247.layout.DataModel;
import com.ic.koperasismartdesa247.layout.RecyclerViewAdapter;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;

import java.util.ArrayList;

public class KoperasiKelolaPenjualanActivity extends AppCompatActivity  implements RecyclerViewAdapter.ItemListener {
    final String LOG = KoperasiKelolaPenjualanActivity.class.getSimpleName();
    RecyclerView recyclerView1;
    ArrayList<DataModel> arrayList1;
    SharedPreferences pref;
    /**
     * These labels both build the tiles and drive onItemClick, so changing one string changes the
     * tile text and its routing together.
     */
    String Pesanan_Baru = "Pesanan Baru";
    String Siap_Dikirim = "Siap Dikirim";
    String Sedang_Dikirim = "Sedang Dikirim";
    String Sampai_Tujuan = "Sampai Tujuan";
    String email,Pesanan_Selesai = "Pesanan Selesai";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_kelola_penjualan);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (ConnectivityHelper.isConnectedToNetwork(this)) { //Ambil Fungsi Cek Koneksi Internet

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(KoperasiKelolaPenjualanActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                // Retry restarts the activity from its own intent; the dialog cannot be dismissed
                // any other way.
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        recyclerView1 = findViewById(R.id.recyclerView);
        arrayList1 = new ArrayList<>();
        // The order here is the display order: with two columns, Pesanan Baru and Siap Dikirim
        // share the first row and Pesanan Selesai sits alone on the third.
        arrayList1.add(new DataModel(Pesanan_Baru,R.drawable.j_menu_pesanan_baru, "#049cac"));
        arrayList1.add(new DataModel(Siap_Dikirim,R.drawable.j_siap_dikirim, "#2c84ec"));
        arrayList1.add(new DataModel(Sedang_Dikirim,R.drawable.j_sedang_dikirim, "#dc542c"));
        arrayList1.add(new DataModel(Sampai_Tujuan,R.drawable.j_sampai_tujuan, "#04a404"));
        arrayList1.add(new DataModel(Pesanan_Selesai,R.drawable.b_pesanan_selesai, "#bc1c44"));

        // Passing this activity as the listener routes tile taps to onItemClick.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, arrayList1, this);
        recyclerView1.setAdapter(adapter);

        // Two columns, vertical scrolling, not reversed.
        GridLayoutManager manager = new GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false);
        recyclerView1.setLayoutManager(manager);
    }

    @Override
    public void onItemClick(DataModel item) {

        // Routing compares the text with equals, so a tile whose label matches none of the five
        // fields falls through to the error toast.
        if (item.text.equals(Pesanan_Baru)){
            Intent intent = new Intent(KoperasiKelolaPenjualanActivity.this, KoperasiPesananBaruActivity.class);
            startActivity(intent);
        }else if (item.text.equals(Siap_Dikirim)){
            Intent intent = new Intent(KoperasiKelolaPenjualanActivity.this, KoperasiSiapDikirimActivity.class);
            startActivity(intent);
        }else if (item.text.equals(Sedang_Dikirim)){
            Intent intent = new Intent(KoperasiKelolaPenjualanActivity.this, KoperasiSedangDikirimActivity.class);
            startActivity(intent);
        }else if (item.text.equals(Sampai_Tujuan)){
            Intent intent = new Intent(KoperasiKelolaPenjualanActivity.this, KoperasiSampaiTujuanActivity.class);
            startActivity(intent);
        }else if (item.text.equals(Pesanan_Selesai)){
            Intent intent = new Intent(KoperasiKelolaPenjualanActivity.this, KoperasiSelesaiActivity.class);
            startActivity(intent);
        }else{
            Toast.makeText(getApplicationContext(),"Terjadi Kesalahan Menu",Toast.LENGTH_SHORT).show();
        }
    }

}
