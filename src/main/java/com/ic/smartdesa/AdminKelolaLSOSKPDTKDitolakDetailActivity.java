/*
 * Shows every field of one Surat passed in the "surat" intent extra and, on demand, a dialog
 * listing that letter's dependents. onCreate copies the fields into text views, or, when the extra
 * is missing, shows a toast and returns to the list activity. When tanggungan is not "0" a link is
 * visible; tapping it opens a dialog, posts the letter's idupload to the dependents endpoint, and
 * binds the reply, parsed as Surat objects, to the list inside the dialog. The lvSurat,
 * suratArrayList and adapter fields are set only inside that tap handler and its reply callback,
 * so they stay null until the first tap.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;

import java.util.ArrayList;
import java.util.HashMap;

public class AdminKelolaLSOSKPDTKDitolakDetailActivity extends AppCompatActivity {

    final String LOG = "DITOLAK";
    private Surat surat;
    private FunDapter<Surat> adapter;

    /**
     * Text views for each Surat field; tvTangunganLihat is the link that opens the dependents
     * dialog.
     */
    TextView tv_StatusSurat, tv_Kk, tv_Nik, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Agama, tv_Alamat, tv_JenisKelamin, tv_Status,
            tv_Kebangsaan, tv_Pekerjaan, tv_Penghasilan, tv_Keperluan, tv_Tanggungan, tvTangunganLihat;
    private ListView lvSurat;
    private ArrayList<Surat> suratArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskpdtkditolak_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Offline, a non-cancellable dialog offers a retry that finishes this activity and starts
        // it again with the same intent, which still carries the "surat" extra; onCreate keeps
        // running behind the dialog.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaLSOSKPDTKDitolakDetailActivity.this);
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

        // Null when the intent has no "surat" extra, which leads to the fallback branch below.
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_Kk = (TextView) findViewById(R.id.tv_Kk);
        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Agama = (TextView) findViewById(R.id.tv_Agama);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);
        tv_JenisKelamin = (TextView) findViewById(R.id.tv_JenisKelamin);
        tv_Status = (TextView) findViewById(R.id.tv_Status);
        tv_Kebangsaan = (TextView) findViewById(R.id.tv_Kebangsaan);
        tv_Pekerjaan = (TextView) findViewById(R.id.tv_Pekerjaan);
        tv_Penghasilan = (TextView) findViewById(R.id.tv_Penghasilan);
        tv_Tanggungan = (TextView) findViewById(R.id.tv_Tanggungan);
        tvTangunganLihat = (TextView) findViewById(R.id.tvTangunganLihat);
        tv_Keperluan = (TextView) findViewById(R.id.tv_Keperluan);

        // Prefixing "" turns each value into text by string concatenation, so a null field shows
        // as the literal word null.
        if (surat != null) {
            tv_StatusSurat.setText("" + surat.status_surat);
            tv_Kk.setText("" + surat.kk);
            tv_Nik.setText("" + surat.nik);
            tv_Nama.setText("" + surat.nama);
            tv_TempatLahir.setText("" + surat.tempat_lahir);
            tv_TanggalLahir.setText("" + surat.tanggal_lahir);
            tv_Agama.setText("" + surat.agama);
            tv_Alamat.setText("" + surat.alamat);
            tv_JenisKelamin.setText("" + surat.jeniskelamin);
            tv_Status.setText("" + surat.status);
            tv_Kebangsaan.setText("" + surat.kebangsaan);
            tv_Pekerjaan.setText("" + surat.pekerjaan);
            tv_Tanggungan.setText("" + surat.tanggungan);
            tv_Penghasilan.setText("" + surat.penghasilan);
            tv_Keperluan.setText("" + surat.keperluan);
            // A tanggungan of exactly "0" hides the link; any other text, for example "2", shows
            // it.
            if (surat.tanggungan.equals("0")) {
                tvTangunganLihat.setVisibility(View.GONE);
            } else {
                tvTangunganLihat.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            // Falls back to the list screen and finishes this activity, so Back does not return
            // here.
            Intent intent = new Intent(AdminKelolaLSOSKPDTKDitolakDetailActivity.this, AdminKelolaLSOSKPDTKDitolakActivity.class);
            startActivity(intent);
            finish();
            return;
        }


        // Each tap builds a new dialog and sends a new request; nothing is cached between taps.
        tvTangunganLihat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog dialog = new AlertDialog.Builder(AdminKelolaLSOSKPDTKDitolakDetailActivity.this)
                        .setView(R.layout.layout_detail_penghasilan_tanggungan)
                        .setTitle("NAMA TANGGUNGAN")
                        .create();
                // show() comes before the findViewById calls because the dialog inflates its
                // content view, including listView and btnKeluar, only when it is shown; lookups
                // made earlier return null.
                dialog.show();

                // Kept in a field so that the reply callback below binds its rows to the list
                // inside this dialog.
                lvSurat = (ListView) dialog.findViewById(R.id.listView);

                Button btnKeluar = (Button) dialog.findViewById(R.id.btnKeluar);

                btnKeluar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                // The only post parameter is txtIdupload, carrying the letter's idupload converted
                // to text; it selects which letter's dependents the server returns.
                HashMap postData = new HashMap();
                postData.put("txtIdupload", "" + surat.idupload);
                PostResponseAsyncTask mPostResponseAsyncTask = new PostResponseAsyncTask(AdminKelolaLSOSKPDTKDitolakDetailActivity.this, postData,
                        new AsyncResponse() {
                            @Override
                            public void processFinish(String result) {
                                // The dependent rows reuse the Surat type; only nama,
                                // tempat_lahir, tanggal_lahir, pendidikan and hubungan are read
                                // from each one.
                                final JsonConverter<Surat> converter = new JsonConverter<>();
                                suratArrayList = converter.toArrayList(result, Surat.class);

                                BindDictionary<Surat> dict = new BindDictionary<>();

                                dict.addStringField(R.id.tvNama, new StringExtractor<Surat>() {
                                    @Override
                                    public String getStringValue(Surat object, int position) {
                                        return "Nama : " + object.nama;
                                    }
                                });

                                dict.addStringField(R.id.tvTempatLahir, new StringExtractor<Surat>() {
                                    @Override
                                    public String getStringValue(Surat object, int position) {
                                        return "Tempat Lahir : " + object.tempat_lahir;
                                    }
                                });

                                dict.addStringField(R.id.tvTanggalLahir, new StringExtractor<Surat>() {
                                    @Override
                                    public String getStringValue(Surat object, int position) {
                                        return "Tanggal Lahir : " + object.tanggal_lahir;
                                    }
                                });

                                dict.addStringField(R.id.tvPendidikan, new StringExtractor<Surat>() {
                                    @Override
                                    public String getStringValue(Surat object, int position) {
                                        return "Pendidikan : " + object.pendidikan;
                                    }
                                });

                                // The row layout's tvStatus view shows the hubungan field here,
                                // not status, prefixed with "Hubungan : ".
                                dict.addStringField(R.id.tvStatus, new StringExtractor<Surat>() {
                                    @Override
                                    public String getStringValue(Surat object, int position) {
                                        return "Hubungan : " + object.hubungan;
                                    }
                                });

                                // A fresh adapter is built for each reply, replacing the field's
                                // previous value, with rows inflated from
                                // layout_list_penghasilan_tanggungan.
                                adapter = new FunDapter<>(AdminKelolaLSOSKPDTKDitolakDetailActivity.this,
                                        suratArrayList,
                                        R.layout.layout_list_penghasilan_tanggungan,
                                        dict);

                                lvSurat.setAdapter(adapter);
                            }
                        });
                // The URL is fixed; the letter is selected only through postData, and the reply is
                // delivered to the processFinish callback above.
                mPostResponseAsyncTask.execute("https://village-server.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_penghasilan_tanggungan.php");

            }
        });
    }
}
