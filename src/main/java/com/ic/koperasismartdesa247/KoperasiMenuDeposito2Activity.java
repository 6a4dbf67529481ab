/*
 * Shows a two-column grid of nine fixed deposit amounts, one to nine million rupiah, each card
 * also showing the term and interest rate that arrived as extras. onCreate builds the cards from
 * the menu_N keys and textJumlah_N labels; a tapped card is reported back through the ItemListener
 * callback, onItemClick. onItemClick finds the card by comparing its textMenu with the keys and
 * opens the deposit screen with the matching plain-number amount plus the term, rate, bonus and
 * idupload extras. Back and the toolbar arrow open the deposit menu screen, passing only idupload.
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

public class KoperasiMenuDeposito2Activity extends AppCompatActivity implements RecyclerViewAdapter2.ItemListener {

    /**
     * Tag for every Log call in this class.
     */
    final String LOG = KoperasiMenuDeposito2Activity.class.getSimpleName();

    RecyclerView recyclerView1;
    SharedPreferences pref;
    ArrayList<DataModel2> arrayList1;

    /**
     * Read from the session preferences in onCreate; an empty string when no email is stored.
     */
    String email;
    String getIdupload;
    /**
     * getBulan is the raw extra passed on to the next screen, while textBulan is the card label,
     * e.g. "12" becomes "12 Bulan"; a missing extra yields "null Bulan" through string
     * concatenation.
     */
    String getBulan,textBulan;
    /**
     * Same split for the rate: an extra of "6" is forwarded as "6" and shown as "Bunga 6 %".
     */
    String getBunga,textBunga;
    /**
     * Not shown on the cards; only forwarded with the chosen amount.
     */
    String getBonus;

    /**
     * Card identifiers compared in onItemClick; the key, the textJumlah label and the amount
     * literal for the same N must stay paired, or a card would show one amount and submit another.
     */
    String menu_1 = "menu_1", menu_2 = "menu_2", menu_3 = "menu_3", menu_4 = "menu_4", menu_5 = "menu_5", menu_6 = "menu_6", menu_7 = "menu_7", menu_8 = "menu_8", menu_9 = "menu_9";

    /**
     * Display text only; the value actually sent is the separate digit string in onItemClick, so
     * both must change together.
     */
    String textJumlah_1 = "Rp. 1,000,000";
    String textJumlah_2 = "Rp. 2,000,000";
    String textJumlah_3 = "Rp. 3,000,000";
    String textJumlah_4 = "Rp. 4,000,000";
    String textJumlah_5 = "Rp. 5,000,000";
    String textJumlah_6 = "Rp. 6,000,000";
    String textJumlah_7 = "Rp. 7,000,000";
    String textJumlah_8 = "Rp. 8,000,000";
    String textJumlah_9 = "Rp. 9,000,000";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_menu_deposito2);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Opens the deposit menu screen with idupload instead of finishing, the same as onKeyDown
        // does for the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(KoperasiMenuDeposito2Activity.this, KoperasiMenuDepositoActivity.class);
                intent.putExtra("idupload", getIdupload);
                startActivity(intent);
            }
        });

        // The dialog cannot be dismissed; "Coba Kembali" restarts this activity with the original
        // intent, so the term, rate and bonus extras are kept.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        pref = this.getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each extra is cast to String, so a value of another type under these keys throws
            // ClassCastException.
            getIdupload = (String)extras.get("idupload");
            getBulan = (String)extras.get("bulan");
            getBunga = (String)extras.get("bunga");
            getBonus = (String)extras.get("bonus");

            textBulan = getBulan + " Bulan";
            textBunga = "Bunga " + getBunga + " %";

        } else {
            // With no extras, a toast is shown and the main cooperative screen is opened.
            Toast toast = Toast.makeText(this, "Gagal, .", Toast.LENGTH_SHORT);
            toast.show();
            Intent intent = new Intent(this, MainKoperasiActivity.class);
            startActivity(intent);
        }

        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView);
        arrayList1 = new ArrayList<>();
        // Each card takes its key, amount label, term label, rate label, icon and a hex colour;
        // cards 7 to 9 reuse the colours of cards 1 to 3.
        arrayList1.add(new DataModel2(menu_1, textJumlah_1, textBulan, textBunga, R.drawable.icon_deposito, "#049cac"));
        arrayList1.add(new DataModel2(menu_2, textJumlah_2, textBulan, textBunga, R.drawable.icon_deposito, "#2c84ec"));
        arrayList1.add(new DataModel2(menu_3, textJumlah_3, textBulan, textBunga, R.drawable.icon_deposito, "#dc542c"));
        arrayList1.add(new DataModel2(menu_4, textJumlah_4, textBulan, textBunga, R.drawable.icon_deposito, "#04a404"));
        arrayList1.add(new DataModel2(menu_5, textJumlah_5, textBulan, textBunga, R.drawable.icon_deposito, "#bc1c44"));
        arrayList1.add(new DataModel2(menu_6, textJumlah_6, textBulan, textBunga, R.drawable.icon_deposito, "#5c3cbc"));
        arrayList1.add(new DataModel2(menu_7, textJumlah_7, textBulan, textBunga, R.drawable.icon_deposito, "#049cac"));
        arrayList1.add(new DataModel2(menu_8, textJumlah_8, textBulan, textBunga, R.drawable.icon_deposito, "#2c84ec"));
        arrayList1.add(new DataModel2(menu_9, textJumlah_9, textBulan, textBunga, R.drawable.icon_deposito, "#dc542c"));

        // The activity is passed as the listener, so card taps arrive in onItemClick.
        RecyclerViewAdapter2 adapter1 = new RecyclerViewAdapter2(this, arrayList1, this);
        recyclerView1.setAdapter(adapter1);
        // Two columns of vertical rows: nine cards fill four full rows and leave a single card in
        // the fifth.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView1.setLayoutManager(gridLayoutManager1);


    }

    /**
     * Dispatches on textMenu, e.g. the third card carries "menu_3" and sends jumlah "3000000", a
     * bare digit string without the "Rp." prefix or separators used on the card.
     */
    @Override
    public void onItemClick(DataModel2 item) {
        if(item.textMenu.equals(menu_1)){

            Intent intent = new Intent(this, KoperasiDepositoActivity.class);
            intent.putExtra("idupload", getIdupload);
            intent.putExtra("jumlah", "1000000");
            intent.putExtra("bulan", getBulan);
            intent.putExtra("bunga", getBunga);
            intent.putExtra("bonus", getBonus);
            startActivity(intent);

        } else if(item.textMenu.equals(menu_2)){

            Intent intent = new Intent(this, KoperasiDepositoActivity.class);
            intent.putExtra("idupload", getIdupload);
            intent.putExtra("jumlah", "2000000");
            intent.putExtra("bulan", getBulan);
            intent.putExtra("bunga", getBunga);
            intent.putExtra("bonus", getBonus);
            startActivity(intent);

        } else if(item.textMenu.equals(menu_3)){

            Intent intent = new Intent(this, KoperasiDepositoActivity.class);
            intent.putExtra("idupload", getIdupload);
            intent.putExtra("jumlah", "3000000");
            intent.putExtra("bulan", getBulan);
            intent.putExtra("bunga", getBunga);
            intent.putExtra("bonus", getBonus);
            startActivity(intent);

        } else if(item.textMenu.equals(menu_4)){

            Intent intent = new Intent(this, KoperasiDepositoActivity.class);
            intent.putExtra("idupload", getIdupload);
            intent.putExtra("jumlah", "4000000");
            intent.putExtra("bulan", getBulan);
            intent.putExtra("bunga", getBunga);
            intent.putExtra("bonus", getBonus);
            startActivity(intent);
        } else if(item.textMenu.equals(menu_5)){

            Intent intent = new Intent(this, KoperasiDepositoActivity.class);
            intent.putExtra("idupload", getIdupload);
            intent.putExtra("jumlah", "5000000");
            intent.putExtra("bulan", getBulan);
            intent.putExtra("bunga", getBunga);
            intent.putExtra("bonus", getBonus);
            startActivity(intent);
        } else if(item.textMenu.equals(menu_6)){

            Intent intent = new Intent(this, KoperasiDepositoActivity.class);
            intent.putExtra("idupload", getIdupload);
            intent.putExtra("jumlah", "6000000");
            intent.putExtra("bulan", getBulan);
            intent.putExtra("bunga", getBunga);
            intent.putExtra("bonus", getBonus);
            startActivity(intent);
        } else if(item.textMenu.equals(menu_7)){

            Intent intent = new Intent(this, KoperasiDepositoActivity.class);
            intent.putExtra("idupload", getIdupload);
            intent.putExtra("jumlah", "7000000");
            intent.putExtra("bulan", getBulan);
            intent.putExtra("bunga", getBunga);
            intent.putExtra("bonus", getBonus);
            startActivity(intent);
        } else if(item.textMenu.equals(menu_8)){

            Intent intent = new Intent(this, KoperasiDepositoActivity.class);
            intent.putExtra("idupload", getIdupload);
            intent.putExtra("jumlah", "8000000");
            intent.putExtra("bulan", getBulan);
            intent.putExtra("bunga", getBunga);
            intent.putExtra("bonus", getBonus);
            startActivity(intent);
        } else if(item.textMenu.equals(menu_9)){

            Intent intent = new Intent(this, KoperasiDepositoActivity.class);
            intent.putExtra("idupload", getIdupload);
            intent.putExtra("jumlah", "9000000");
            intent.putExtra("bulan", getBulan);
            intent.putExtra("bunga", getBunga);
            intent.putExtra("bonus", getBonus);
            startActivity(intent);
        } else {
            // Reached only when textMenu matches none of the nine keys.
            Toast.makeText(getApplicationContext(), "Terjadi Kesalahan Menu", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back opens the deposit menu screen with idupload and returns true so the default back
     * handling does not also run; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent(this, KoperasiMenuDepositoActivity.class);
            intent.putExtra("idupload", getIdupload);
            startActivity(intent);

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
