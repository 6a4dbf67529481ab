/*
 * Shows one tourism entry received as a serialized Pariwisata extra: its name, village name,
 * description and picture, plus a button that opens Google Maps directions to its coordinates.
 * onCreate reads eight region extras (province, regency, district and village ids and names) into
 * fields. The toolbar up button and the back key both copy those fields into a new intent for
 * ListPariwisataDesaActivity, so the list screen gets back the region it needs. The photo and
 * video links only show a toast. When offline, a dialog offers to relaunch this screen.
 */
package com.ic.indonesiaone;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import java.util.Locale;

public class ListPariwisataDesaDetailActivity extends AppCompatActivity {
    /**
     * Filled from the "pariwisata" extra and null when that extra is missing; then the views keep
     * their layout defaults and the location button gets no listener.
     */
    private Pariwisata pariwisata;

    TextView tv_nama,tv_namadesa,tv_Keterangan,tvReadMoreFoto,tvReadMoreVideo;
    ImageView ivLink;
    /**
     * These stay null when the intent has no extras, and the "" + concatenation below then
     * forwards the text "null".
     */
    String id_prov,id_kab,id_kec,id_kel,nama_prov,nama_kab,nama_kec,nama_kel;
    Button btnLokasi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pariwisata_desa_detail);

        // show() does not block, so the rest of onCreate still runs while the dialog is up. Making
        // it non-cancelable leaves the button as the only way to close it.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and starting the same intent recreates the screen with its
                    // original extras, so the connectivity check runs again.
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        Bundle data = getIntent().getExtras();
        if (data != null) {
            // Each value is cast to String, so an extra stored under one of these keys with
            // another type would throw ClassCastException.
            id_prov = (String) data.get("id_prov");
            id_kab = (String) data.get("id_kab");
            id_kec = (String) data.get("id_kec");
            id_kel = (String) data.get("id_kel");
            nama_prov = (String) data.get("nama_prov");
            nama_kab = (String) data.get("nama_kab");
            nama_kec = (String) data.get("nama_kec");
            nama_kel = (String) data.get("nama_kel");
        } else {
            // All region fields are still null here, so each forwarded extra is the string "null".
            // This screen is not finished and continues building its views.
            Toast.makeText(this, "Gagal, Lihat Detail Pariwisata", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(ListPariwisataDesaDetailActivity.this, ListPariwisataDesaActivity.class);
            intent.putExtra("id_prov", "" + id_prov);
            intent.putExtra("id_kab", "" + id_kab);
            intent.putExtra("id_kec", "" + id_kec);
            intent.putExtra("id_kel", "" + id_kel);
            intent.putExtra("nama_prov", "" + nama_prov);
            intent.putExtra("nama_kab", "" + nama_kab);
            intent.putExtra("nama_kec", "" + nama_kec);
            intent.putExtra("nama_kel", "" + nama_kel);
            startActivity(intent);
        }

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent k = new Intent(ListPariwisataDesaDetailActivity.this, ListPariwisataDesaActivity.class);
                k.putExtra("id_prov", "" + id_prov);
                k.putExtra("id_kab", "" + id_kab);
                k.putExtra("id_kec", "" + id_kec);
                k.putExtra("id_kel", "" + id_kel);
                k.putExtra("nama_prov", "" + nama_prov);
                k.putExtra("nama_kab", "" + nama_kab);
                k.putExtra("nama_kec", "" + nama_kec);
                k.putExtra("nama_kel", "" + nama_kel);
                // Activities above an existing list screen in the task are cleared, so repeated
                // up/back trips do not pile list screens onto the stack.
                k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(k);
                finish();
            }
        });

        // The cast requires the sender to have put a Pariwisata under this key, as
        // ListPariwisataDesaActivity is expected to do.
        pariwisata = (Pariwisata) getIntent().getSerializableExtra("pariwisata");

        tv_nama = (TextView)findViewById(R.id.tv_nama);
        tv_namadesa = (TextView)findViewById(R.id.tv_namadesa);
        tv_Keterangan = (TextView)findViewById(R.id.tv_Keterangan);
        tvReadMoreFoto = (TextView)findViewById(R.id.tvReadMoreFoto);
        tvReadMoreVideo = (TextView)findViewById(R.id.tvReadMoreVideo);
        ivLink = (ImageView)findViewById(R.id.ivLink);
        btnLokasi = (Button)findViewById(R.id.btnLokasi);

        if (pariwisata != null) {
            tv_nama.setText(pariwisata.nama);
            tv_namadesa.setText(pariwisata.nama_desa);
            tv_Keterangan.setText(pariwisata.keterangan);
            // Picasso loads the image asynchronously and sets it into ivLink when the download
            // finishes.
            Picasso.with(getApplicationContext()).load(pariwisata.link).into(ivLink);
            btnLokasi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open directions to the location in Google Maps
                    String uri;
                    try {
                        // Uri.encode percent-encodes the name, so "Air Terjun" appears as
                        // Air%20Terjun. The coordinates come from Double.toString, which always
                        // uses a dot as the decimal separator.
                        uri = String.format(Locale.ENGLISH, "https://maps.google.com/maps?daddr=%s,%s (%s)",
                                Double.toString(Double.parseDouble(pariwisata.latitude)), Double.toString(Double.parseDouble(pariwisata.longitude)), Uri.encode(pariwisata.nama));
                    } catch (NumberFormatException | NullPointerException e) {
                        // The early return leaves the screen unchanged; only the toast tells the
                        // user the location is missing.
                        Toast.makeText(ListPariwisataDesaDetailActivity.this, "Lokasi tidak tersedia", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The coordinates are parsed and reprinted, so "106.80" becomes "106.8". A
                    // null or non-numeric value shows a message and no intent is built. For example,
                    // "-6.2", "106.8" and "Pantai" give daddr=-6.2,106.8 (Pantai).
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    // Required when the intent may be handled outside the current task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Naming the Maps activity sends the intent to that app directly instead of
                    // offering a chooser. startActivity throws ActivityNotFoundException when no
                    // such activity exists.
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                }
            });
        }

        // Both gallery links only show a toast and open nothing.
        tvReadMoreFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ListPariwisataDesaDetailActivity.this, "Belum ada galeri foto", Toast.LENGTH_SHORT).show();
            }
        });

        tvReadMoreVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ListPariwisataDesaDetailActivity.this, "Belum ada galeri video", Toast.LENGTH_SHORT).show();
            }
        });

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back reopens the list screen with the region extras and finishes this one. Returning
        // true suppresses the default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK))    {
            Intent i = new Intent(ListPariwisataDesaDetailActivity.this, ListPariwisataDesaActivity.class);
            i.putExtra("id_prov", "" + id_prov);
            i.putExtra("id_kab", "" + id_kab);
            i.putExtra("id_kec", "" + id_kec);
            i.putExtra("id_kel", "" + id_kel);
            i.putExtra("nama_prov", "" + nama_prov);
            i.putExtra("nama_kab", "" + nama_kab);
            i.putExtra("nama_kec", "" + nama_kec);
            i.putExtra("nama_kel", "" + nama_kel);
            // Same clearing as the toolbar button, so back and up end in the same stack state.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            return true;
        }

        // Any key other than back keeps the default behaviour.
        return super.onKeyDown(keyCode, event);
    }
}
