/*
 * Shows a two-column grid of eight fixed term-deposit cards and keeps the `idupload` value that
 * the product menu passed in. In `onCreate`, each card is built by taking the Nth value from four
 * parallel groups of fields (label, amount, term and interest text) and combining them into a
 * `DataModel2` row. The toolbar up arrow and the back key both reopen `KoperasiMenuProdukActivity`
 * and pass the same `idupload` back. Tapping any card only shows a toast. A connectivity check
 * runs first; when offline, it shows a dialog that cannot be dismissed, and its button relaunches
 * this activity with its original intent.
 */
package com.ic.koperasismartdesa247;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ic.koperasismartdesa247.layout.DataModel2;
import com.ic.koperasismartdesa247.layout.RecyclerViewAdapter2;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;

import java.util.ArrayList;

/**
 * Implementing `RecyclerViewAdapter2.ItemListener` lets the adapter report card taps to
 * `onItemClick`.
 */
public class KoperasiMenuDepositoActivity extends AppCompatActivity implements RecyclerViewAdapter2.ItemListener  {
    final String LOG = KoperasiMenuDepositoActivity.class.getSimpleName();
    SharedPreferences pref;
    String email;

    RecyclerView recyclerView1;
    ArrayList<DataModel2> arrayList1;
    /**
     * Holds the `idupload` extra read in `onCreate`. It stays null when the launching intent had
     * no extras, and it is forwarded unchanged each time this screen opens the product menu.
     */
    String getIdupload;

    /**
     * These labels are passed as the first `DataModel2` argument of cards one to eight, in order.
     */
    String menu_1 = "menu_1";
    String menu_2 = "menu_2";
    String menu_3 = "menu_3";
    String menu_4 = "menu_4";
    String menu_5 = "menu_5";
    String menu_6 = "menu_6";
    String menu_7 = "menu_7";
    String menu_8 = "menu_8";

    /**
     * The amount, term and interest groups are matched by suffix, so entry N of each group forms
     * card N. For example, card 1 is 50,000,000 for 24 Bulan at 12 %, and card 5 is the same
     * amount for 12 Bulan at 11.50 %. Editing one group without the others misaligns a card.
     */
    String textJumlah_1 = "Rp. 50,000,000";
    String textJumlah_2 = "Rp. 25,000,000";
    String textJumlah_3 = "Rp. 10,000,000";
    String textJumlah_4 = "Rp. 1,000,000 s.d Rp.9,000,000";
    String textJumlah_5 = "Rp. 50,000,000";
    String textJumlah_6 = "Rp. 25,000,000";
    String textJumlah_7 = "Rp. 10,000,000";
    String textJumlah_8 = "Rp. 1,000,000 s.d Rp.9,000,000";

    String textBulan_1 = "24 Bulan";
    String textBulan_2 = "24 Bulan";
    String textBulan_3 = "24 Bulan";
    String textBulan_4 = "24 Bulan";
    String textBulan_5 = "12 Bulan";
    String textBulan_6 = "12 Bulan";
    String textBulan_7 = "12 Bulan";
    String textBulan_8 = "12 Bulan";

    /**
     * The embedded "\n" puts the bonus text of cards 1 and 5 on a second line under the interest
     * rate.
     */
    String textBunga_1 = "Bunga 12 %(per tahun)\nBonus Nokia Sm@rt247";
    String textBunga_2 = "Bunga 11.50 %(per tahun)";
    String textBunga_3 = "Bunga 11 %(per tahun)";
    String textBunga_4 = "Bunga 10.25 %(per tahun)";
    String textBunga_5 = "Bunga 11.50 %(per tahun)\nBonus Nokia Sm@rt247";
    String textBunga_6 = "Bunga 11 %(per tahun)";
    String textBunga_7 = "Bunga 10.25 %(per tahun)";
    String textBunga_8 = "Bunga 9.50 %(per tahun)";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_menu_deposito);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // This listener starts the product menu with `idupload` but, unlike the back key handler,
        // does not call `finish()` on this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KoperasiMenuDepositoActivity.this, KoperasiMenuProdukActivity.class);
                intent.putExtra("idupload", getIdupload);
                startActivity(intent);
            }
        });

        // The dialog does not block, so the rest of `onCreate` still runs and builds the grid
        // behind it while offline.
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
                                    // Finishing and then starting `getIntent()` relaunches the
                                    // screen with the same extras, so the `idupload` value
                                    // survives the retry.
                                    KoperasiMenuDepositoActivity.this.finish();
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

        // The cast assumes `idupload` was stored as a String; any other type would throw
        // `ClassCastException`.
        Bundle extras1 = getIntent().getExtras();
        if (extras1 != null) {
            getIdupload = (String) extras1.get("idupload");
        } else {
            // Here `getIdupload` is still null. `putExtra` with a null value still attaches an
            // extras bundle, so the product menu passes its own extras check and receives a null
            // `idupload`. This activity does not return, so the grid below is still built.
            Toast.makeText(this, "Gagal, .", Toast.LENGTH_SHORT).show();
            Intent intent1 = new Intent(this, KoperasiMenuProdukActivity.class);
            intent1.putExtra("idupload", getIdupload);
            startActivity(intent1);
        }

        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView);

        arrayList1 = new ArrayList<>();
        arrayList1.add(new DataModel2(menu_1, textJumlah_1, textBulan_1, textBunga_1, R.drawable.icon_deposito, "#049cac"));
        arrayList1.add(new DataModel2(menu_2, textJumlah_2, textBulan_2, textBunga_2, R.drawable.icon_deposito, "#2c84ec"));
        arrayList1.add(new DataModel2(menu_3, textJumlah_3, textBulan_3, textBunga_3, R.drawable.icon_deposito, "#dc542c"));
        arrayList1.add(new DataModel2(menu_4, textJumlah_4, textBulan_4, textBunga_4, R.drawable.icon_deposito, "#04a404"));
        arrayList1.add(new DataModel2(menu_5, textJumlah_5, textBulan_5, textBunga_5, R.drawable.icon_deposito, "#bc1c44"));
        arrayList1.add(new DataModel2(menu_6, textJumlah_6, textBulan_6, textBunga_6, R.drawable.icon_deposito, "#5c3cbc"));
        arrayList1.add(new DataModel2(menu_7, textJumlah_7, textBulan_7, textBunga_7, R.drawable.icon_deposito, "#049cac"));
        arrayList1.add(new DataModel2(menu_8, textJumlah_8, textBulan_8, textBunga_8, R.drawable.icon_deposito, "#2c84ec"));

        // `this` is passed twice: once as the context and once as the item listener that receives
        // taps.
        RecyclerViewAdapter2 adapter = new RecyclerViewAdapter2(this, arrayList1,this);
        recyclerView1.setAdapter(adapter);
        // Two columns with vertical scrolling lay the eight cards out in four rows.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 2,GridLayoutManager.VERTICAL,false);
        recyclerView1.setLayoutManager(gridLayoutManager1);
    }

    @Override
    public void onItemClick(DataModel2 item) {
        // Every card gives the same "Segera Hadir" toast; the tapped item is not inspected.
        Toast.makeText(this, "Segera Hadir", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key returns to the product menu
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Returning true skips the default back handling, so this screen is finished here
            // after opening the product menu.
            Intent intent2 = new Intent(this,KoperasiMenuProdukActivity.class);
            // Passing `idupload` back means the product menu's extras check sees a bundle and
            // builds its menu instead of redirecting.
            intent2.putExtra("idupload", getIdupload);
            startActivity(intent2);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
