/*
 * Shows every field of one household member, passed in as the "user" extra, as labelled lines in a
 * single text view. The toolbar arrow and the Back key both go through back(), which reopens the
 * KK list with an empty getKK extra.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/** Shows one household member (a KK list row) handed in as "user". */
public class AdminKelolaKKDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_kkdetail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Offline check: the dialog can't be cancelled, and its button finishes this activity and
        // starts it again with the same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
        // The extra is read as Serializable and cast to User; when it is missing, user is null and
        // the text view keeps its layout text.
        User user = (User) getIntent().getSerializableExtra("user");
        TextView tv_Detail = (TextView) findViewById(R.id.tvDetail);
        if (user != null) {
            // One "Label : value" line per field, with RT and RW sharing a line, so rt 3 and rw 5
            // show as "RT/RW : 3/5"; a null field prints as "null".
            tv_Detail.setText("No. KK : " + user.kode_keluarga
                    + "\nAlamat : " + user.alamat
                    + "\nRT/RW : " + user.rt + "/" + user.rw
                    + "\nNo Keluarga : " + user.no
                    + "\nNama : " + user.nama
                    + "\nNIK : " + user.ktp
                    + "\nJenis Kelamin : " + user.jeniskelamin
                    + "\nTempat Lahir : " + user.tempattanggallahir
                    + "\nTanggal Lahir : " + user.tanggallahir
                    + "\nAgama : " + user.agama
                    + "\nPendidikan : " + user.pendidikan
                    + "\nPekerjaan : " + user.pekerjaan
                    + "\nStatus : " + user.status
                    + "\nHubungan : " + user.hubungan
                    + "\nKewarganegaraan : " + user.kebangsaan
                    + "\nNama Ayah : " + user.nama_ayah
                    + "\nNama Ibu : " + user.nama_ibu
                    + "\nGolongan Darah : " + user.g_darah);
        }
    }

    /**
     * Shared by the toolbar arrow and the Back key, so both leave the same way, starting the KK
     * list with getKK set to "".
     */
    private void back() {
        Intent intent = new Intent(this, AdminKelolaKKActivity.class);
        intent.putExtra("getKK", "");
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
