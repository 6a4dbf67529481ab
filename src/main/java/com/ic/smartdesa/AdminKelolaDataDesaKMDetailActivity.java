/*
 * Shows one village data record passed in by a list screen through intent extras, and lets an
 * admin open editing screens for it or delete it. onCreate checks connectivity, reads the session
 * email, binds the views, copies every extra into string fields, fills the text fields and loads
 * six photos with Picasso. Each of the eight edit buttons forwards the same eighteen extras to its
 * own activity, so those screens receive exactly what this one received. Deletion posts the record
 * id first. Only after a reply containing "success" does it return to the list and post a second
 * log request carrying the record and the session email.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * Holds no state beyond views and copies of the launching extras, so every handler below reads the
 * values onCreate stored.
 */
public class AdminKelolaDataDesaKMDetailActivity extends AppCompatActivity {
    /**
     * Session preferences whose file name comes from the string resource R.string.session;
     * onCreate reads the "email" and "nik" keys from it.
     */
    SharedPreferences pref;
    EditText etNik, etNama, etKK, etKategori;
    ImageView ivFotoDiriKeluarga, ivFotoKeluarga, ivFotoRumah1, ivFotoRumah2, ivFotoRumah3, ivFotoRumah4;
    EditText etLatitude, etLongitude, etAddress, etWaktu;
    Button btnUpdateFotoDiriKeluarga, btnUpdateFotoKeluarga, btnUpdateFotoRumah1, btnUpdateFotoRumah2, btnUpdateFotoRumah3, btnUpdateFotoRumah4;
    /**
     * Tag for every Log.d call here, taken from the class's simple name.
     */
    final String LOG = AdminKelolaDataDesaKMDetailActivity.class.getSimpleName();
    /**
     * email and nik come from the session; the rest are raw extras and stay null when an extra is
     * absent. The click handlers read these fields at click time rather than capturing them at
     * binding time.
     */
    String email, nik, id_location, title, nik_kepala_keluarga, description, address, latitude, longitude, timeofrequest, id_fk_sub_kategori_location, nama, fk_id_kel, id_upload, upload_foto_diri, upload_foto_keluarga, upload_foto_rumah1, upload_foto_rumah2, upload_foto_rumah3, upload_foto_rumah4;
    Button btnUpdate, btnUpdateKategori, btnHapus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_data_desa_kmdetail);
        // With the orientation fixed to portrait, rotating the device does not recreate the
        // activity through an orientation change, so onCreate's extra parsing is not repeated for
        // that reason.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here because setSupportActionBar was called on the
        // line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Up navigation starts the list activity with an empty "cari" extra instead of
                // popping the stack; this activity is not finished, so it remains beneath the new
                // list screen.
                Intent imanage = new Intent(AdminKelolaDataDesaKMDetailActivity.this, AdminKelolaDataDesaKMActivity.class);
                imanage.putExtra("cari","");
                startActivity(imanage);
            }
        });

        // The dialog does not block, so onCreate continues and still fills the fields and binds
        // the buttons while offline.
        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and then starting getIntent() relaunches this screen with the same
                    // extras, which repeats the connectivity check; the dialog cannot be
                    // cancelled, so retrying is its only exit.
                    finish();
                    startActivity(getIntent());
                }
            });
            // Without this, tapping outside the dialog or pressing back would dismiss it and leave
            // the screen offline with no retry.
            builder.setCancelable(false);
            builder.show();
        }
        // A missing key yields the default "", so email and nik are never null even before a login
        // has stored them.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email=pref.getString("email", "");
        nik=pref.getString("nik", "");

        etKategori = (EditText) findViewById(R.id.etKategori);
        etKK = (EditText) findViewById(R.id.etKK);
        etNik = (EditText) findViewById(R.id.etNik);
        etNama = (EditText) findViewById(R.id.etNama);
        etLatitude = (EditText) findViewById(R.id.etLatitude);
        etLongitude = (EditText) findViewById(R.id.etLongitude);
        etAddress = (EditText) findViewById(R.id.etAddress);
        etWaktu = (EditText) findViewById(R.id.etWaktu);
        ivFotoDiriKeluarga = (ImageView) findViewById(R.id.ivFotoDiriKeluarga);
        ivFotoKeluarga = (ImageView) findViewById(R.id.ivFotoKeluarga);
        ivFotoRumah1 = (ImageView) findViewById(R.id.ivFotoRumah1);
        ivFotoRumah2 = (ImageView) findViewById(R.id.ivFotoRumah2);
        ivFotoRumah3 = (ImageView) findViewById(R.id.ivFotoRumah3);
        ivFotoRumah4 = (ImageView) findViewById(R.id.ivFotoRumah4);
        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        btnUpdateKategori = (Button) findViewById(R.id.btnUpdateKategori);
        btnUpdateFotoDiriKeluarga = (Button) findViewById(R.id.btnUpdateFotoDiriKeluarga);
        btnUpdateFotoKeluarga = (Button) findViewById(R.id.btnUpdateFotoKeluarga);
        btnUpdateFotoRumah1 = (Button) findViewById(R.id.btnUpdateFotoRumah1);
        btnUpdateFotoRumah2 = (Button) findViewById(R.id.btnUpdateFotoRumah2);
        btnUpdateFotoRumah3 = (Button) findViewById(R.id.btnUpdateFotoRumah3);
        btnUpdateFotoRumah4 = (Button) findViewById(R.id.btnUpdateFotoRumah4);
        btnHapus = (Button) findViewById(R.id.btnHapus);

        // getExtras() returns null when the launching intent carried no extras, which selects the
        // failure branch below.
        Bundle b = getIntent().getExtras();
        if(b!=null) {
            // Each value is read as an Object and cast to String; an extra of another type would
            // throw ClassCastException, while an absent one leaves the field null.
            id_location = (String)b.get("id_location");
            title = (String)b.get("title");
            nik_kepala_keluarga = (String)b.get("nik_kepala_keluarga");
            description = (String)b.get("description");
            address = (String)b.get("address");
            latitude = (String)b.get("latitude");
            longitude = (String)b.get("longitude");
            timeofrequest = (String)b.get("timeofrequest");
            id_fk_sub_kategori_location = (String)b.get("id_fk_sub_kategori_location");
            nama = (String)b.get("nama");
            fk_id_kel = (String)b.get("fk_id_kel");
            id_upload = (String)b.get("id_upload");
            upload_foto_diri = (String)b.get("upload_foto_diri");
            upload_foto_keluarga = (String)b.get("upload_foto_keluarga");
            upload_foto_rumah1 = (String)b.get("upload_foto_rumah1");
            upload_foto_rumah2 = (String)b.get("upload_foto_rumah2");
            upload_foto_rumah3 = (String)b.get("upload_foto_rumah3");
            upload_foto_rumah4 = (String)b.get("upload_foto_rumah4");

            // Maps the sub-category code to its label, e.g. "107" shows "Biasa". "127" and any
            // unlisted code both show "Lainnya". Because equals is called on the field itself,
            // this line requires the id_fk_sub_kategori_location extra to be present.
            if(id_fk_sub_kategori_location.equals("105")) {
                etKategori.setText("Miskin");
            } else if(id_fk_sub_kategori_location.equals("106")) {
                etKategori.setText("Sederhana");
            } else if(id_fk_sub_kategori_location.equals("107")) {
                etKategori.setText("Biasa");
            } else if(id_fk_sub_kategori_location.equals("108")) {
                etKategori.setText("Menengah Atas");
            } else if(id_fk_sub_kategori_location.equals("109")) {
                etKategori.setText("Sejahtera");
            } else if(id_fk_sub_kategori_location.equals("127")) {
                etKategori.setText("Lainnya");
            } else {
                etKategori.setText("Lainnya");
            }
            // Concatenating with "" turns a null field into the text "null", so a record sent
            // without a "nama" extra shows "null" instead of an empty field.
            etKK.setText("" + title);
            etNik.setText("" + nik_kepala_keluarga);
            etNama.setText("" + nama);
            etLatitude.setText("" + latitude);
            etLongitude.setText("" + longitude);
            etAddress.setText("" + address);
            etWaktu.setText("" + timeofrequest);

            // Picasso loads each URL asynchronously into its ImageView using the application
            // context, so the six images can appear after the text fields are already filled.
            Picasso.with(getApplicationContext()).load(upload_foto_diri).into(ivFotoDiriKeluarga);
            Picasso.with(getApplicationContext()).load(upload_foto_keluarga).into(ivFotoKeluarga);
            Picasso.with(getApplicationContext()).load(upload_foto_rumah1).into(ivFotoRumah1);
            Picasso.with(getApplicationContext()).load(upload_foto_rumah2).into(ivFotoRumah2);
            Picasso.with(getApplicationContext()).load(upload_foto_rumah3).into(ivFotoRumah3);
            Picasso.with(getApplicationContext()).load(upload_foto_rumah4).into(ivFotoRumah4);

        } else {
            // Without extras the screen shows a toast and opens the list with an empty "cari", but
            // it does not finish. onCreate keeps going and binds the buttons, which would then
            // forward the text "null" for every key.
            Toast.makeText(AdminKelolaDataDesaKMDetailActivity.this, "Gagal ..", Toast.LENGTH_SHORT).show();
            Intent ibatal = new Intent(AdminKelolaDataDesaKMDetailActivity.this, AdminKelolaDataDesaKMActivity.class);
            ibatal.putExtra("cari","");
            startActivity(ibatal);
        }

        // Opens the _U_ activity with all eighteen record values, each converted to text, so a
        // null field arrives as the string "null".
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra keys match the ones read in onCreate, so the receiving screen gets the
                // same names and values this screen was started with.
                Intent iupdate = new Intent(AdminKelolaDataDesaKMDetailActivity.this, AdminKelolaDataDesaKMDetail_U_Activity.class);
                iupdate.putExtra("id_location", ""+id_location);
                iupdate.putExtra("title", ""+title);
                iupdate.putExtra("nik_kepala_keluarga", ""+nik_kepala_keluarga);
                iupdate.putExtra("description", ""+description);
                iupdate.putExtra("address", ""+address);
                iupdate.putExtra("latitude", ""+latitude);
                iupdate.putExtra("longitude", ""+longitude);
                iupdate.putExtra("timeofrequest", ""+timeofrequest);
                iupdate.putExtra("id_fk_sub_kategori_location", ""+id_fk_sub_kategori_location);
                iupdate.putExtra("nama", ""+nama);
                iupdate.putExtra("fk_id_kel", ""+fk_id_kel);
                iupdate.putExtra("id_upload", ""+id_upload);
                iupdate.putExtra("upload_foto_diri", ""+upload_foto_diri);
                iupdate.putExtra("upload_foto_keluarga", ""+upload_foto_keluarga);
                iupdate.putExtra("upload_foto_rumah1", ""+upload_foto_rumah1);
                iupdate.putExtra("upload_foto_rumah2", ""+upload_foto_rumah2);
                iupdate.putExtra("upload_foto_rumah3", ""+upload_foto_rumah3);
                iupdate.putExtra("upload_foto_rumah4", ""+upload_foto_rumah4);
                startActivity(iupdate);
            }
        });

        // Same eighteen extras as the update button; only the target, the _K_ activity, differs.
        btnUpdateKategori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing id_fk_sub_kategori_location unchanged lets the next screen start from
                // the current code, e.g. "105" for a record shown as "Miskin".
                Intent iupdatek = new Intent(AdminKelolaDataDesaKMDetailActivity.this, AdminKelolaDataDesaKMDetail_K_Activity.class);
                iupdatek.putExtra("id_location", ""+id_location);
                iupdatek.putExtra("title", ""+title);
                iupdatek.putExtra("nik_kepala_keluarga", ""+nik_kepala_keluarga);
                iupdatek.putExtra("description", ""+description);
                iupdatek.putExtra("address", ""+address);
                iupdatek.putExtra("latitude", ""+latitude);
                iupdatek.putExtra("longitude", ""+longitude);
                iupdatek.putExtra("timeofrequest", ""+timeofrequest);
                iupdatek.putExtra("id_fk_sub_kategori_location", ""+id_fk_sub_kategori_location);
                iupdatek.putExtra("nama", ""+nama);
                iupdatek.putExtra("fk_id_kel", ""+fk_id_kel);
                iupdatek.putExtra("id_upload", ""+id_upload);
                iupdatek.putExtra("upload_foto_diri", ""+upload_foto_diri);
                iupdatek.putExtra("upload_foto_keluarga", ""+upload_foto_keluarga);
                iupdatek.putExtra("upload_foto_rumah1", ""+upload_foto_rumah1);
                iupdatek.putExtra("upload_foto_rumah2", ""+upload_foto_rumah2);
                iupdatek.putExtra("upload_foto_rumah3", ""+upload_foto_rumah3);
                iupdatek.putExtra("upload_foto_rumah4", ""+upload_foto_rumah4);
                startActivity(iupdatek);
            }
        });

        // Opens the _FDK_ activity with the full record; upload_foto_diri carries the URL that is
        // currently loaded into ivFotoDiriKeluarga.
        btnUpdateFotoDiriKeluarga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole record is sent even though this button belongs to one photo, so the
                // target screen has every field available.
                Intent iupdatefdk = new Intent(AdminKelolaDataDesaKMDetailActivity.this, AdminKelolaDataDesaKMDetail_FDK_Activity.class);
                iupdatefdk.putExtra("id_location", ""+id_location);
                iupdatefdk.putExtra("title", ""+title);
                iupdatefdk.putExtra("nik_kepala_keluarga", ""+nik_kepala_keluarga);
                iupdatefdk.putExtra("description", ""+description);
                iupdatefdk.putExtra("address", ""+address);
                iupdatefdk.putExtra("latitude", ""+latitude);
                iupdatefdk.putExtra("longitude", ""+longitude);
                iupdatefdk.putExtra("timeofrequest", ""+timeofrequest);
                iupdatefdk.putExtra("id_fk_sub_kategori_location", ""+id_fk_sub_kategori_location);
                iupdatefdk.putExtra("nama", ""+nama);
                iupdatefdk.putExtra("fk_id_kel", ""+fk_id_kel);
                iupdatefdk.putExtra("id_upload", ""+id_upload);
                iupdatefdk.putExtra("upload_foto_diri", ""+upload_foto_diri);
                iupdatefdk.putExtra("upload_foto_keluarga", ""+upload_foto_keluarga);
                iupdatefdk.putExtra("upload_foto_rumah1", ""+upload_foto_rumah1);
                iupdatefdk.putExtra("upload_foto_rumah2", ""+upload_foto_rumah2);
                iupdatefdk.putExtra("upload_foto_rumah3", ""+upload_foto_rumah3);
                iupdatefdk.putExtra("upload_foto_rumah4", ""+upload_foto_rumah4);
                startActivity(iupdatefdk);
            }
        });

        // Opens the _FK_ activity with the same eighteen extras; upload_foto_keluarga holds the
        // URL shown in ivFotoKeluarga.
        btnUpdateFotoKeluarga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any new extra has to be added to each of the eight handlers separately, because
                // each one builds its own Intent.
                Intent iupdatefk = new Intent(AdminKelolaDataDesaKMDetailActivity.this, AdminKelolaDataDesaKMDetail_FK_Activity.class);
                iupdatefk.putExtra("id_location", ""+id_location);
                iupdatefk.putExtra("title", ""+title);
                iupdatefk.putExtra("nik_kepala_keluarga", ""+nik_kepala_keluarga);
                iupdatefk.putExtra("description", ""+description);
                iupdatefk.putExtra("address", ""+address);
                iupdatefk.putExtra("latitude", ""+latitude);
                iupdatefk.putExtra("longitude", ""+longitude);
                iupdatefk.putExtra("timeofrequest", ""+timeofrequest);
                iupdatefk.putExtra("id_fk_sub_kategori_location", ""+id_fk_sub_kategori_location);
                iupdatefk.putExtra("nama", ""+nama);
                iupdatefk.putExtra("fk_id_kel", ""+fk_id_kel);
                iupdatefk.putExtra("id_upload", ""+id_upload);
                iupdatefk.putExtra("upload_foto_diri", ""+upload_foto_diri);
                iupdatefk.putExtra("upload_foto_keluarga", ""+upload_foto_keluarga);
                iupdatefk.putExtra("upload_foto_rumah1", ""+upload_foto_rumah1);
                iupdatefk.putExtra("upload_foto_rumah2", ""+upload_foto_rumah2);
                iupdatefk.putExtra("upload_foto_rumah3", ""+upload_foto_rumah3);
                iupdatefk.putExtra("upload_foto_rumah4", ""+upload_foto_rumah4);
                startActivity(iupdatefk);
            }
        });

        // Opens the _FR1_ activity with the full record; upload_foto_rumah1 is the URL that was
        // loaded into ivFotoRumah1.
        btnUpdateFotoRumah1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // id_upload and the other photo URLs travel with it, so the target receives both
                // the upload id and all six current URLs.
                Intent iupdatefr1 = new Intent(AdminKelolaDataDesaKMDetailActivity.this, AdminKelolaDataDesaKMDetail_FR1_Activity.class);
                iupdatefr1.putExtra("id_location", ""+id_location);
                iupdatefr1.putExtra("title", ""+title);
                iupdatefr1.putExtra("nik_kepala_keluarga", ""+nik_kepala_keluarga);
                iupdatefr1.putExtra("description", ""+description);
                iupdatefr1.putExtra("address", ""+address);
                iupdatefr1.putExtra("latitude", ""+latitude);
                iupdatefr1.putExtra("longitude", ""+longitude);
                iupdatefr1.putExtra("timeofrequest", ""+timeofrequest);
                iupdatefr1.putExtra("id_fk_sub_kategori_location", ""+id_fk_sub_kategori_location);
                iupdatefr1.putExtra("nama", ""+nama);
                iupdatefr1.putExtra("fk_id_kel", ""+fk_id_kel);
                iupdatefr1.putExtra("id_upload", ""+id_upload);
                iupdatefr1.putExtra("upload_foto_diri", ""+upload_foto_diri);
                iupdatefr1.putExtra("upload_foto_keluarga", ""+upload_foto_keluarga);
                iupdatefr1.putExtra("upload_foto_rumah1", ""+upload_foto_rumah1);
                iupdatefr1.putExtra("upload_foto_rumah2", ""+upload_foto_rumah2);
                iupdatefr1.putExtra("upload_foto_rumah3", ""+upload_foto_rumah3);
                iupdatefr1.putExtra("upload_foto_rumah4", ""+upload_foto_rumah4);
                startActivity(iupdatefr1);
            }
        });

        // Opens the _FR2_ activity with the same eighteen extras; upload_foto_rumah2 is the URL
        // behind ivFotoRumah2.
        btnUpdateFotoRumah2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each value is prefixed with "" like in the other handlers, so every extra is
                // delivered as a String.
                Intent iupdatefr2 = new Intent(AdminKelolaDataDesaKMDetailActivity.this, AdminKelolaDataDesaKMDetail_FR2_Activity.class);
                iupdatefr2.putExtra("id_location", ""+id_location);
                iupdatefr2.putExtra("title", ""+title);
                iupdatefr2.putExtra("nik_kepala_keluarga", ""+nik_kepala_keluarga);
                iupdatefr2.putExtra("description", ""+description);
                iupdatefr2.putExtra("address", ""+address);
                iupdatefr2.putExtra("latitude", ""+latitude);
                iupdatefr2.putExtra("longitude", ""+longitude);
                iupdatefr2.putExtra("timeofrequest", ""+timeofrequest);
                iupdatefr2.putExtra("id_fk_sub_kategori_location", ""+id_fk_sub_kategori_location);
                iupdatefr2.putExtra("nama", ""+nama);
                iupdatefr2.putExtra("fk_id_kel", ""+fk_id_kel);
                iupdatefr2.putExtra("id_upload", ""+id_upload);
                iupdatefr2.putExtra("upload_foto_diri", ""+upload_foto_diri);
                iupdatefr2.putExtra("upload_foto_keluarga", ""+upload_foto_keluarga);
                iupdatefr2.putExtra("upload_foto_rumah1", ""+upload_foto_rumah1);
                iupdatefr2.putExtra("upload_foto_rumah2", ""+upload_foto_rumah2);
                iupdatefr2.putExtra("upload_foto_rumah3", ""+upload_foto_rumah3);
                iupdatefr2.putExtra("upload_foto_rumah4", ""+upload_foto_rumah4);
                startActivity(iupdatefr2);
            }
        });

        // Opens the _FR3_ activity with the full record; upload_foto_rumah3 is the URL behind
        // ivFotoRumah3.
        btnUpdateFotoRumah3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // None of the eight handlers finish this activity, so it stays on the back stack
                // beneath the editing screen.
                Intent iupdatefr3 = new Intent(AdminKelolaDataDesaKMDetailActivity.this, AdminKelolaDataDesaKMDetail_FR3_Activity.class);
                iupdatefr3.putExtra("id_location", ""+id_location);
                iupdatefr3.putExtra("title", ""+title);
                iupdatefr3.putExtra("nik_kepala_keluarga", ""+nik_kepala_keluarga);
                iupdatefr3.putExtra("description", ""+description);
                iupdatefr3.putExtra("address", ""+address);
                iupdatefr3.putExtra("latitude", ""+latitude);
                iupdatefr3.putExtra("longitude", ""+longitude);
                iupdatefr3.putExtra("timeofrequest", ""+timeofrequest);
                iupdatefr3.putExtra("id_fk_sub_kategori_location", ""+id_fk_sub_kategori_location);
                iupdatefr3.putExtra("nama", ""+nama);
                iupdatefr3.putExtra("fk_id_kel", ""+fk_id_kel);
                iupdatefr3.putExtra("id_upload", ""+id_upload);
                iupdatefr3.putExtra("upload_foto_diri", ""+upload_foto_diri);
                iupdatefr3.putExtra("upload_foto_keluarga", ""+upload_foto_keluarga);
                iupdatefr3.putExtra("upload_foto_rumah1", ""+upload_foto_rumah1);
                iupdatefr3.putExtra("upload_foto_rumah2", ""+upload_foto_rumah2);
                iupdatefr3.putExtra("upload_foto_rumah3", ""+upload_foto_rumah3);
                iupdatefr3.putExtra("upload_foto_rumah4", ""+upload_foto_rumah4);
                startActivity(iupdatefr3);
            }
        });

        // Opens the _FR4_ activity with the same eighteen extras; upload_foto_rumah4 is the URL
        // behind ivFotoRumah4.
        btnUpdateFotoRumah4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the last of the eight forwarding handlers; all of them send identical
                // key sets and differ only in their target class.
                Intent iupdatefr4 = new Intent(AdminKelolaDataDesaKMDetailActivity.this, AdminKelolaDataDesaKMDetail_FR4_Activity.class);
                iupdatefr4.putExtra("id_location", ""+id_location);
                iupdatefr4.putExtra("title", ""+title);
                iupdatefr4.putExtra("nik_kepala_keluarga", ""+nik_kepala_keluarga);
                iupdatefr4.putExtra("description", ""+description);
                iupdatefr4.putExtra("address", ""+address);
                iupdatefr4.putExtra("latitude", ""+latitude);
                iupdatefr4.putExtra("longitude", ""+longitude);
                iupdatefr4.putExtra("timeofrequest", ""+timeofrequest);
                iupdatefr4.putExtra("id_fk_sub_kategori_location", ""+id_fk_sub_kategori_location);
                iupdatefr4.putExtra("nama", ""+nama);
                iupdatefr4.putExtra("fk_id_kel", ""+fk_id_kel);
                iupdatefr4.putExtra("id_upload", ""+id_upload);
                iupdatefr4.putExtra("upload_foto_diri", ""+upload_foto_diri);
                iupdatefr4.putExtra("upload_foto_keluarga", ""+upload_foto_keluarga);
                iupdatefr4.putExtra("upload_foto_rumah1", ""+upload_foto_rumah1);
                iupdatefr4.putExtra("upload_foto_rumah2", ""+upload_foto_rumah2);
                iupdatefr4.putExtra("upload_foto_rumah3", ""+upload_foto_rumah3);
                iupdatefr4.putExtra("upload_foto_rumah4", ""+upload_foto_rumah4);
                startActivity(iupdatefr4);
            }
        });

        // Deletion asks for confirmation first; nothing is sent unless the admin taps "YA".
        btnHapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder toDelete = new AlertDialog.Builder(AdminKelolaDataDesaKMDetailActivity.this);
                toDelete.setMessage("Apakah anda yakin hapus Data Desa ini ?");
                toDelete.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The delete request carries only the record id as txtId plus the marker
                        // mobile=android; the other fields are sent only in the later log request.
                        HashMap hmap = new HashMap();
                        hmap.put("txtId", ""+id_location);
                        hmap.put("mobile", "android");
                        // processFinish receives the server's reply as a string, and the outcome
                        // depends only on whether that text contains "success".
                        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaDataDesaKMDetailActivity.this, hmap, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                // This is a plain substring test, so any reply containing
                                // "success" anywhere counts as a successful delete.
                                if (s.contains("success")){
                                    Toast.makeText(AdminKelolaDataDesaKMDetailActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                                    Intent ihapus = new Intent(AdminKelolaDataDesaKMDetailActivity.this, AdminKelolaDataDesaKMActivity.class);
                                    ihapus.putExtra("cari","");
                                    startActivity(ihapus);
                                    // finish() after starting the list removes this detail screen
                                    // from the back stack, so back from the list cannot return to
                                    // the deleted record.
                                    finish();
                                    // The log payload marks the action as "HAPUS" and records the
                                    // session email as txtPublisher. It repeats every record field
                                    // except description, each converted to text.
                                    HashMap hm = new HashMap();
                                    hm.put("txtStatusLog", "HAPUS");
                                    hm.put("txtJudul", ""+title);
                                    hm.put("txtNik", ""+nik_kepala_keluarga);
                                    hm.put("txtAlamat", ""+address);
                                    hm.put("txtLatitude", ""+latitude);
                                    hm.put("txtLongitude", ""+longitude);
                                    hm.put("txtTimeofrequest", ""+timeofrequest);
                                    hm.put("txtSubKategori", ""+id_fk_sub_kategori_location);
                                    hm.put("txtNama", ""+nama);
                                    hm.put("txtIdKel", ""+fk_id_kel);
                                    hm.put("txtIdUpload", ""+id_upload);
                                    hm.put("txtUploadFotoDiri", ""+upload_foto_diri);
                                    hm.put("txtUploadFotoKeluarga", ""+upload_foto_keluarga);
                                    hm.put("txtUploadRumah1", ""+upload_foto_rumah1);
                                    hm.put("txtUploadRumah2", ""+upload_foto_rumah2);
                                    hm.put("txtUploadRumah3", ""+upload_foto_rumah3);
                                    hm.put("txtUploadRumah4", ""+upload_foto_rumah4);
                                    hm.put("txtPublisher", ""+email);
                                    hm.put("txtId", ""+id_location);
                                    hm.put("mobile", "android");
                                    // The log reply is only written to the debug log; the screen
                                    // has already changed, so no result is shown to the user.
                                    PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaDataDesaKMDetailActivity.this, hm, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {
                                            Log.d(LOG, s);
                                            s.contains("success");
                                        }
                                    });
                                    // The log request is posted only after a successful delete,
                                    // and it runs after finish() has already been called on this
                                    // activity.
                                    task.execute("https://server.example/ic/maptracker-android/admin_hapus_data_desa_log.php");
                                } else {
                                    // On any reply without "success" the admin stays on this
                                    // screen and can try again; no log request is sent.
                                    Toast.makeText(AdminKelolaDataDesaKMDetailActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // Sends the delete request; the log request above runs only from inside
                        // this request's callback.
                        task.execute("https://server.example/ic/maptracker-android/admin_hapus_data_desa.php");

                    }
                });
                // A null listener means "TIDAK" only dismisses the dialog, so no request is made.
                toDelete.setNegativeButton("TIDAK", null);
                toDelete.show();
            }
        });
    }

    /**
     * Intercepting back lets this screen open a fresh list with an empty "cari" instead of just
     * popping the stack.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Intent ikb = new Intent(AdminKelolaDataDesaKMDetailActivity.this, AdminKelolaDataDesaKMActivity.class);
            ikb.putExtra("cari","");
            startActivity(ikb);
            // Returning true consumes the key, so the default back handling does not also finish
            // this activity. It stays beneath the new list, matching the toolbar's up behaviour.
            return true;
        }
        // Every key other than back falls through to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
