/*
 * Shows one product passed in through intent extras: its name, its description, the raw price text
 * and a photo that Picasso loads from the foto URL. Apart from the image, nothing is fetched here.
 * Both the toolbar arrow and the back key reopen the catalogue with the same extras and finish
 * this screen. The buy button only shows a coming-soon toast.
 */
package com.ic.koperasismartdesa247;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.squareup.picasso.Picasso;

public class KoperasiMenu7DetailActivity extends AppCompatActivity {

    /**
     * Log tag for the session email and the connectivity check.
     */
    final String LOG = KoperasiMenu7DetailActivity.class.getSimpleName();

    SharedPreferences pref;
    String email;

    TextView tvnama, tvketerangan, tvharga;

    /**
     * Kept so that navigation back to the catalogue forwards them unchanged.
     */
    String id_produk_barang, foto, nama, keterangan, harga; //kode intent
    /**
     * Id forwarded with every navigation away from this screen.
     */
    String getIdupload;

    ImageView imagepaket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_menu7_detail);

        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Same target and extras as onKeyDown, and this screen finishes after starting the
        // catalogue.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KoperasiMenu7DetailActivity.this, KoperasiMenu7Activity.class);
                intent.putExtra("id_produk_barang", id_produk_barang);
                intent.putExtra("foto", foto);
                intent.putExtra("nama", nama);
                intent.putExtra("keterangan", keterangan);
                intent.putExtra("harga", harga);
                intent.putExtra("idupload", getIdupload);
                startActivity(intent);
                finish();
            }
        });

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");

        boolean isConnectToNetwork = ConnectivityHelper.isConnectedToNetwork(this);
        // With no connection, retry finishes and relaunches the same intent, so onCreate runs
        // again with the same extras.
        if (isConnectToNetwork) {
            Log.d(LOG, "connected: ");
        } else {
            AlertDialog.Builder adb=new AlertDialog.Builder(this);
            adb.setTitle("EROR");
            adb.setMessage("Periksa koneksi internet Anda dan coba lagi ?");
            adb.setPositiveButton("COBA LAGI", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            adb.setCancelable(false);
            adb.show();
        }

        tvnama = (TextView) findViewById(R.id.nama);
        tvketerangan = (TextView) findViewById(R.id.keterangan);
        tvharga = (TextView) findViewById(R.id.harga);

        imagepaket = (ImageView) findViewById(R.id.image);

        Bundle extras = getIntent().getExtras();
        // The fields are only filled when extras exist; later navigation forwards whatever they
        // hold, null included.
        if(extras != null) {
            id_produk_barang = (String) extras.get("id_produk_barang");
            foto = (String) extras.get("foto");
            nama = (String) extras.get("nama");
            keterangan = (String) extras.get("keterangan");
            harga = (String) extras.get("harga");
            getIdupload = (String) extras.get("idupload");

            tvnama.setText(nama);
            tvketerangan.setText(keterangan);
            // The price is shown as received, without the #,### formatting that the shopping list
            // applies.
            tvharga.setText(harga);

            // Picasso loads the foto URL in the background and sets the result into imagepaket.
            Picasso.with(getApplicationContext()).load(foto).into(imagepaket);

        } else{
            // Without extras the catalogue is opened with no idupload, and this screen is not
            // finished.
            Toast.makeText(KoperasiMenu7DetailActivity.this, "Gagal, Lihat Detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(KoperasiMenu7DetailActivity.this, KoperasiMenu7Activity.class));
        }

        Button btn = (Button) findViewById(R.id.btnBeli);
        // The buy button shows only a coming-soon toast and starts nothing.
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Toast.makeText(KoperasiMenu7DetailActivity.this, "Segera Hadir", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
    fungsi ini untuk menghandle BACK pada android
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reopens the catalogue with the current extras; consuming the key keeps the default
        // back handling from running, so this activity finishes itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(KoperasiMenu7DetailActivity.this, KoperasiMenu7Activity.class);
            intent.putExtra("id_produk_barang", id_produk_barang);
            intent.putExtra("foto", foto);
            intent.putExtra("nama", nama);
            intent.putExtra("keterangan", keterangan);
            intent.putExtra("harga", harga);
            intent.putExtra("idupload", getIdupload);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
