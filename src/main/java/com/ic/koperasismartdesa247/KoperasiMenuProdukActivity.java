/*
 * Top-level product menu for the cooperative: a grid of two cards, general products and term
 * savings. Taps are routed by comparing the card's label with the same strings used to build the
 * cards. The screen needs launch extras; with none, it opens `MainKoperasiActivity` and finishes
 * before building the grid. Otherwise, the `idupload` value is forwarded to whichever child screen
 * opens, and both child screens hand it back when returning here.
 */
package com.ic.koperasismartdesa247;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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

/**
 * Implementing `RecyclerViewAdapter.ItemListener` lets the adapter report card taps to
 * `onItemClick`.
 */
public class KoperasiMenuProdukActivity extends AppCompatActivity implements RecyclerViewAdapter.ItemListener  {
    final String LOG = KoperasiMenuProdukActivity.class.getSimpleName();
    SharedPreferences pref;
    String email;

    RecyclerView recyclerView1;
    ArrayList<DataModel> arrayList1;
    /**
     * Null when extras exist but contain no `idupload`; in that case the null is forwarded as is
     * to both child screens.
     */
    String getIdupload;

    /**
     * These two strings serve twice: as the card text and as the keys matched in `onItemClick`.
     * Because both uses read the same field, renaming a label keeps them in step.
     */
    String Kelola_Produk_Umum = "Produk Umum";
    String Kelola_Deposito = "Tabungan Berjangka";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_menu_produk);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, the dialog's retry relaunches with `getIntent()`, so the `idupload` extra
        // is kept; the menu is still built behind the dialog.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder
                    .setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !")
                    .setPositiveButton("Coba Kembali",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    KoperasiMenuProdukActivity.this.finish();
                                    startActivity(getIntent());
                                }
                            });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        final String email_to_display = pref.getString("email", "");
        Log.d(LOG, email_to_display);
        email = pref.getString("email", "");

        // Without extras, the main cooperative screen opens and this activity finishes without
        // building the menu.
        Bundle extras1 = getIntent().getExtras();
        if (extras1 != null) {
            // The cast assumes `idupload` is a String extra; a value of another type throws
            // `ClassCastException`.
            getIdupload = (String) extras1.get("idupload");
        } else {
            Toast.makeText(this, "Gagal, .", Toast.LENGTH_SHORT).show();
            Intent intent1 = new Intent(this, MainKoperasiActivity.class);
            startActivity(intent1);
            finish();
            return;
        }

        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView);

        // The list order fixes the grid positions: with two columns, both cards share one row,
        // general products on the left.
        arrayList1 = new ArrayList<>();
        arrayList1.add(new DataModel(Kelola_Produk_Umum, R.drawable.p_produk_umum, "#049cac"));
        arrayList1.add(new DataModel(Kelola_Deposito, R.drawable.p_deposito, "#2c84ec"));

        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, arrayList1,this);
        recyclerView1.setAdapter(adapter);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 2,GridLayoutManager.VERTICAL,false);
        recyclerView1.setLayoutManager(gridLayoutManager1);
    }

    @Override
    public void onItemClick(DataModel item) {
        // `equals` is called on `item.text`, so a card with null text would throw
        // `NullPointerException` before any branch is chosen.
        String label;
        label = item.text;
        if (label.equals(Kelola_Produk_Umum)){
            Intent intent2 = new Intent(this,KoperasiMenu7Activity.class);
            intent2.putExtra("idupload", getIdupload);
            startActivity(intent2);
        }else if(label.equals(Kelola_Deposito)){
            // The deposit screen reads `idupload` from these extras and sends it back when the
            // user returns from it.
            Intent intent2 = new Intent(this,KoperasiMenuDepositoActivity.class);
            intent2.putExtra("idupload", getIdupload);
            startActivity(intent2);
        }else{
            // Reached only when a label matches neither field, for example if a card is added to
            // the list without a matching branch here.
            Toast.makeText(getApplicationContext(), "Terjadi Kesalahan Menu", Toast.LENGTH_SHORT).show();
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key returns to the main cooperative screen
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Returning true suppresses the default back handling and, unlike the deposit screen,
            // this handler does not call `finish()`, so this activity stays beneath the main
            // screen.
            Intent intent2 = new Intent(this,MainKoperasiActivity.class);
            startActivity(intent2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
