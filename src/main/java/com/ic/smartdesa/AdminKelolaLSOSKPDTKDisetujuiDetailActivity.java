/*
 * Shows one letter received from the list screen, lets the admin view its dependents and opens a
 * printable version in another app. onCreate reads the Serializable "surat" extra and copies its
 * fields into the text views; when that extra is absent it leaves before any listener is set. The
 * dependents link, hidden when tanggungan is "0", opens a dialog and posts idupload to fetch the
 * list shown in it. The download button builds a URL from the letter's fields, the cut qrcode
 * value and the region extras forwarded by the list screen, and hands it to an ACTION_VIEW intent.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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

public class AdminKelolaLSOSKPDTKDisetujuiDetailActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate from surat and not updated afterwards.
     */
    TextView tv_Kk;
    TextView tv_Nik;
    TextView tv_Nama;
    TextView tv_TempatLahir;
    TextView tv_TanggalLahir;
    TextView tv_Agama;
    TextView tv_Alamat;
    TextView tv_JenisKelamin;
    TextView tv_Status;
    TextView tv_Kebangsaan;
    TextView tv_Pekerjaan;
    TextView tv_Tanggungan;
    TextView tv_Penghasilan;
    /**
     * Acts as a link: tapping it opens the dependents dialog set up further down in onCreate.
     */
    TextView tvTangunganLihat;
    TextView tv_Keperluan;
    TextView tv_StatusSurat;
    Button btnDownloadPDF;

    /**
     * List inside the dependents dialog; it is reassigned on every tap, so it points at the most
     * recently opened dialog, which is the one the async callback binds into.
     */
    private ListView lvSurat;
    private ArrayList<Surat> suratArrayList;
    private FunDapter<Surat> adapter;

    /**
     * The letter being shown, read by both click listeners after onCreate returns; they are
     * registered only on the non-null path, so inside them it is never null.
     */
    private Surat surat;
    /**
     * Tail of image_qrcode cut in onCreate and sent as the qrcode parameter of the print URL.
     */
    String substr;

    final String LOG = "DISETUJUI";
    /**
     * Region names and logo forwarded from the list screen; they stay null without extras, and ""
     * + null then puts the text "null" into the print URL.
     */
    String getUDesa, getUKecamatan, getUKabKota, getLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskpdtkdisetujui_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Same offline dialog as the list screen: retry restarts this screen with the same intent,
        // which still carries the letter, while onCreate continues meanwhile.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(AdminKelolaLSOSKPDTKDisetujuiDetailActivity.this);

            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }

        // Null when the extra is absent, which sends control to the else branch below.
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
        btnDownloadPDF = (Button) findViewById(R.id.btnDownloadPDF);

        if (surat != null) {
            // Concatenating with "" turns each value into a String, so a null field shows as the
            // text "null".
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

            // Only the exact string "0" hides the link; a value such as "00" or "2" keeps it
            // visible.
            if (surat.tanggungan.equals("0")) {
                tvTangunganLihat.setVisibility(View.GONE);
            } else {
                tvTangunganLihat.setVisibility(View.VISIBLE);
            }

            // Keeps the characters of image_qrcode from index 71 onward; the result is logged and
            // later sent as the qrcode parameter.
            substr = surat.image_qrcode.substring(71);
            Log.d(LOG, substr);
        } else {
            // Without a letter, the list screen is opened again and this screen is finished.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(AdminKelolaLSOSKPDTKDisetujuiDetailActivity.this, AdminKelolaLSOSKPDTKDisetujuiActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        // Each tap opens a new dialog and starts a new request, so repeated taps send repeated
        // requests.
        tvTangunganLihat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog dialog = new AlertDialog.Builder(AdminKelolaLSOSKPDTKDisetujuiDetailActivity.this)
                        .setView(R.layout.layout_detail_penghasilan_tanggungan)
                        .setTitle("NAMA TANGGUNGAN")
                        .create();
                // show() must run before the findViewById calls below, because an AlertDialog
                // installs its custom view only when it is first shown; before that both lookups
                // would return null.
                dialog.show();
                lvSurat = (ListView) dialog.findViewById(R.id.listView);
                Button btnKeluar = (Button) dialog.findViewById(R.id.btnKeluar);
                btnKeluar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // The request body has one form field, txtIdupload, holding the letter's idupload
                // as text.
                HashMap postData = new HashMap();
                postData.put("txtIdupload", "" + surat.idupload);

                // The callback parses the reply into Surat rows and binds them into the dialog's
                // list, reusing the suratArrayList and adapter fields of this activity.
                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLSOSKPDTKDisetujuiDetailActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        suratArrayList = new JsonConverter<Surat>().toArrayList(output, Surat.class);

                        BindDictionary<Surat> dictionary = new BindDictionary<>();

                        // Each dependent row shows five labelled values; for example nama "A"
                        // renders as "Nama : A". The hubungan value is bound to the view with id
                        // tvStatus.
                        dictionary.addStringField(R.id.tvNama, new StringExtractor<Surat>() {
                            @Override
                            public String getStringValue(Surat item, int position) {
                                String nama = "Nama : " + item.nama;
                                return nama;
                            }
                        });

                        dictionary.addStringField(R.id.tvTempatLahir, new StringExtractor<Surat>() {
                            @Override
                            public String getStringValue(Surat item, int position) {
                                String tempat_lahir = "Tempat Lahir : " + item.tempat_lahir;
                                return tempat_lahir;
                            }
                        });

                        dictionary.addStringField(R.id.tvTanggalLahir, new StringExtractor<Surat>() {
                            @Override
                            public String getStringValue(Surat item, int position) {
                                String tanggal_lahir = "Tanggal Lahir : " + item.tanggal_lahir;
                                return tanggal_lahir;
                            }
                        });

                        dictionary.addStringField(R.id.tvPendidikan, new StringExtractor<Surat>() {
                            @Override
                            public String getStringValue(Surat item, int position) {
                                String pendidikan = "Pendidikan : " + item.pendidikan;
                                return pendidikan;
                            }
                        });

                        dictionary.addStringField(R.id.tvStatus, new StringExtractor<Surat>() {
                            @Override
                            public String getStringValue(Surat item, int position) {
                                String hubungan = "Hubungan : " + item.hubungan;
                                return hubungan;
                            }
                        });

                        adapter = new FunDapter<Surat>(AdminKelolaLSOSKPDTKDisetujuiDetailActivity.this, suratArrayList, R.layout.layout_list_penghasilan_tanggungan, dictionary);
                        lvSurat.setAdapter(adapter);
                    }
                });
                task.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_penghasilan_tanggungan.php");
            }
        });

        // Extras come from the list screen's tap handler; when the bundle is null the four region
        // fields stay null.
        Bundle B = getIntent().getExtras();
        if (B != null) {
            getUDesa = (String) B.get("pUDesa");
            getUKecamatan = (String) B.get("pUKecamatan");
            getUKabKota = (String) B.get("pUKabKota");
            getLogo = (String) B.get("pLogo");
        }

        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.Builder percent-encodes each value, so spaces or '&' in names cannot break
                // the query; for example nama "Sri Ayu" is sent as nama=Sri%20Ayu. Parameters
                // appear in the order appended, and any null value, including the region extras,
                // is sent as the text "null".
                String mUrl = Uri.parse("https://smartdesa.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_penghasilan.php").buildUpon()
                        .appendQueryParameter("nomor_surat", "" + surat.nomor_surat)
                        .appendQueryParameter("idupload", "" + surat.idupload)
                        .appendQueryParameter("kk", "" + surat.kk)
                        .appendQueryParameter("nik", "" + surat.nik)
                        .appendQueryParameter("nama", "" + surat.nama)
                        .appendQueryParameter("tempat_lahir", "" + surat.tempat_lahir)
                        .appendQueryParameter("tanggal_lahir", "" + surat.tanggal_lahir)
                        .appendQueryParameter("agama", "" + surat.agama)
                        .appendQueryParameter("alamat", "" + surat.alamat)
                        .appendQueryParameter("jeniskelamin", "" + surat.jeniskelamin)
                        .appendQueryParameter("status", "" + surat.status)
                        .appendQueryParameter("kebangsaan", "" + surat.kebangsaan)
                        .appendQueryParameter("pekerjaan", "" + surat.pekerjaan)
                        .appendQueryParameter("penghasilan", "" + surat.penghasilan)
                        .appendQueryParameter("tanggungan", "" + surat.tanggungan)
                        .appendQueryParameter("keperluan", "" + surat.keperluan)
                        .appendQueryParameter("tanggal_pengesah", "" + surat.tanggal_pengesah)
                        .appendQueryParameter("qrcode", "" + substr)
                        .appendQueryParameter("desa", "" + surat.desa)
                        .appendQueryParameter("kecamatan", "" + surat.kecamatan)
                        .appendQueryParameter("kabkota", "" + surat.kabkota)
                        .appendQueryParameter("provinsi", "" + surat.provinsi)
                        .appendQueryParameter("alamat_desa", "" + surat.alamat_desa)
                        .appendQueryParameter("kode_pos", "" + surat.kode_pos)
                        .appendQueryParameter("email_desa", "" + surat.email_desa)
                        .appendQueryParameter("telepon_desa", "" + surat.telepon_desa)
                        .appendQueryParameter("jabatan_kepala_desa", "" + surat.jabatan_kepala_desa)
                        .appendQueryParameter("nama_kepala_desa", "" + surat.nama_kepala_desa)
                        .appendQueryParameter("logo_desa", "" + getLogo)
                        .appendQueryParameter("udesa", "" + getUDesa)
                        .appendQueryParameter("ukecamatan", "" + getUKecamatan)
                        .appendQueryParameter("ukabkota", "" + getUKabKota)
                        .build()
                        .toString();

                Log.d(LOG, "onClick: " + mUrl);

                // ACTION_VIEW hands the URL to whichever installed app handles it, typically a
                // browser.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                AdminKelolaLSOSKPDTKDisetujuiDetailActivity.this.startActivity(browserIntent);
            }
        });
    }
}
