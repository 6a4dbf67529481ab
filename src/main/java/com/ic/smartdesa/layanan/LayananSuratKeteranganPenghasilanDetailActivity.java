/*
 * Shows one income certificate request, passed in as a serialized Surat extra, and offers two
 * network actions on it. onCreate reads email and nik from the session preferences and starts
 * getData, a Volley request whose reply showJSON parses into the desa, kecamatan, kabkota and logo
 * header fields. It then fills the detail text views from the Surat. Tapping the dependants link
 * opens a dialog and posts the request's idupload to load a dependants list bound through
 * FunDapter. The download button builds a print URL from the Surat fields, substr and the header
 * fields, and opens it with an ACTION_VIEW intent.
 */
package com.ic.smartdesa.layanan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.Surat;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayananSuratKeteranganPenghasilanDetailActivity extends AppCompatActivity {
    final String LOG = "DETAIL";
    SharedPreferences pref;
    Button btnDownloadPDF;
    String email, nik;
    TextView tv_StatusSurat, tv_Kk, tv_Nik, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Agama, tv_Alamat,
            tv_JenisKelamin, tv_Status, tv_Kebangsaan, tv_Pekerjaan, tv_Penghasilan, tv_Tanggungan, tvTangunganLihat, tv_Keperluan;
    LinearLayout ll;
    private ProgressDialog loading;
    /**
     * Filled by showJSON from the first element of the dataktp result array; each is reset to ""
     * before parsing.
     */
    String ktp_IdKel, text_kab, text_kec, text_desa, logo_surat2;
    /**
     * Copies of the showJSON values used only by the print URL; they stay null until a successful
     * getData response reaches showJSON, and stay null for good if the request fails.
     */
    String pUDesa, pUKecamatan, pUKabKota, pLogo;


    private Surat surat;

    /**
     * Stays null for requests whose status holds PROSES or DITOLAK; otherwise set from
     * image_qrcode before the download button can be pressed.
     */
    String substr;


    /**
     * lvTanggungan points at the list inside a dependants dialog, while tanggunganArrayList and
     * adapter are rebuilt from each server response.
     */
    private ListView lvTanggungan;
    private FunDapter<Surat> adapter;
    private ArrayList<Surat> tanggunganArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_penghasilan_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The offline dialog cannot be cancelled, and its only button finishes and relaunches this
        // activity with the same intent; onCreate does not return here, so the session read and
        // getData still run behind the dialog.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        //SHARED PREFERENCE
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // getData runs before the Surat extra is read; its reply arrives later and only feeds the
        // print URL.
        getData();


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
        ll = (LinearLayout) findViewById(R.id.ll);



        if (surat != null) {
            // The "" + prefix turns a null field into the text "null" instead of passing null to
            // setText.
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

            // contains rather than equals means any status text that includes PROSES or DITOLAK
            // hides ll and leaves substr unset; for example "DALAM PROSES" also matches.
            if (surat.status_surat.contains("PROSES")) {
                ll.setVisibility(View.GONE);
            } else if (surat.status_surat.contains("DITOLAK")) {
                ll.setVisibility(View.GONE);
            } else {
                ll.setVisibility(View.VISIBLE);
                // Drops the first 71 characters of image_qrcode; substring throws
                // StringIndexOutOfBoundsException if the string is shorter than 71 characters.
                substr = surat.image_qrcode.substring(71);
                Log.d(LOG, substr);
            }

            // The dependants link is hidden only when tanggungan is exactly "0"; any other text,
            // such as "00" or "", shows it.
            if (surat.tanggungan.equals("0")){
                tvTangunganLihat.setVisibility(View.GONE);
            }else {
                tvTangunganLihat.setVisibility(View.VISIBLE);
            }

        } else {
            // Without a Surat extra a toast is shown and the list screen is started; this activity
            // is not finished.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LayananSuratKeteranganPenghasilanActivity.class));
        }

        tvTangunganLihat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new dialog from the dependants layout; show() comes before
                // findViewById because an AlertDialog creates its content views when it is first
                // shown.
                AlertDialog alertDialog = new AlertDialog.Builder(LayananSuratKeteranganPenghasilanDetailActivity.this).setView(R.layout.layout_detail_penghasilan_tanggungan).setTitle("NAMA TANGGUNGAN").create();
                alertDialog.show();

                // lvTanggungan is reassigned on every click, so the async callback below fills the most
                // recently opened dialog.
                lvTanggungan =alertDialog.findViewById(R.id.listView);

                Button btnKeluar = (Button) alertDialog.findViewById(R.id.btnKeluar);

                btnKeluar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                // txtIdupload is the only POST parameter; a null idupload is sent as the text
                // "null".
                HashMap params = new HashMap();
                params.put("txtIdupload", surat.idupload + "");

                PostResponseAsyncTask taskTanggungan = new PostResponseAsyncTask(LayananSuratKeteranganPenghasilanDetailActivity.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {

                        JsonConverter<Surat> converter = new JsonConverter<Surat>();
                        // The response text is converted into a list of Surat objects, which the
                        // row extractors below read one per row.
                        tanggunganArrayList = converter.toArrayList(s, Surat.class);

                        BindDictionary<Surat> dictionary = new BindDictionary<Surat>();

                        // Each extractor puts a label in front of one Surat field; a null field
                        // appears as "null" after the label, for example "Nama : null".
                        dictionary.addStringField(R.id.tvNama, new StringExtractor<Surat>() {
                            @Override

                            public String getStringValue(Surat item, int position) {
                                return "Nama : " + item.nama;
                            }
                        });

                        dictionary.addStringField(R.id.tvTempatLahir, new StringExtractor<Surat>() {
                            @Override
                            public String getStringValue(Surat item, int position) {
                                return "Tempat Lahir : " + item.tempat_lahir;
                            }
                        });

                        dictionary.addStringField(R.id.tvTanggalLahir, new StringExtractor<Surat>() {
                            @Override
                            public String getStringValue(Surat item, int position) {
                                return "Tanggal Lahir : " + item.tanggal_lahir;
                            }
                        });

                        dictionary.addStringField(R.id.tvPendidikan, new StringExtractor<Surat>() {
                            @Override
                            public String getStringValue(Surat item, int position) {
                                return "Pendidikan : " + item.pendidikan;
                            }
                        });

                        dictionary.addStringField(R.id.tvStatus, new StringExtractor<Surat>() {
                            @Override
                            public String getStringValue(Surat item, int position) {
                                return "Hubungan : " + item.hubungan;
                            }
                        });
                        // The adapter reads tanggunganArrayList, which is replaced with the server's
                        // list on every response.
                        adapter = new FunDapter(LayananSuratKeteranganPenghasilanDetailActivity.this, tanggunganArrayList, R.layout.layout_list_penghasilan_tanggungan, dictionary);


                        lvTanggungan.setAdapter(adapter);
                    }
                });

                // execute starts the POST to this endpoint, and processFinish above runs with the
                // returned text.
                taskTanggungan.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_penghasilan_tanggungan.php");


            }
        });




        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();
                // Each value is URL encoded before it is appended. A null field becomes the text
                // "null", including substr and the header fields before getData() finishes.
                String url = "https://smartdesa.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_penghasilan.php?nomor_surat=" + Uri.encode(surat.nomor_surat) + "&idupload=" + Uri.encode(surat.idupload) + "&kk=" + Uri.encode(surat.kk) + "&nik=" + Uri.encode(surat.nik) + "&nama="
                    + Uri.encode(surat.nama) + "&tempat_lahir=" + Uri.encode(surat.tempat_lahir) + "&tanggal_lahir=" + Uri.encode(surat.tanggal_lahir) + "&agama=" + Uri.encode(surat.agama) + "&alamat=" + Uri.encode(surat.alamat) +
                    "&jeniskelamin=" + Uri.encode(surat.jeniskelamin) + "&status=" + Uri.encode(surat.status) + "&kebangsaan=" + Uri.encode(surat.kebangsaan) + "&pekerjaan=" + Uri.encode(surat.pekerjaan) +
                    "&penghasilan=" + Uri.encode(surat.penghasilan) + "&tanggungan=" + Uri.encode(surat.tanggungan) + "&keperluan=" + Uri.encode(surat.keperluan) + "&tanggal_pengesah=" + Uri.encode(surat.tanggal_pengesah) +
                    "&qrcode=" + Uri.encode(substr) + "&desa=" + Uri.encode(surat.desa) + "&kecamatan=" + Uri.encode(surat.kecamatan) + "&kabkota=" + Uri.encode(surat.kabkota) + "&provinsi=" + Uri.encode(surat.provinsi) +
                    "&alamat_desa=" + Uri.encode(surat.alamat_desa) + "&kode_pos=" + Uri.encode(surat.kode_pos) + "&email_desa=" + Uri.encode(surat.email_desa) + "&telepon_desa=" + Uri.encode(surat.telepon_desa) +
                    "&jabatan_kepala_desa=" + Uri.encode(surat.jabatan_kepala_desa) + "&nama_kepala_desa=" + Uri.encode(surat.nama_kepala_desa) + "&logo_desa=" + Uri.encode(pLogo) + "&udesa=" + Uri.encode(pUDesa) +
                    "&ukecamatan=" + Uri.encode(pUKecamatan) + "&ukabkota=" + Uri.encode(pUKabKota);

                // ACTION_VIEW with an https URI lets the system open the print page in an app that
                // handles web links.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });


    }

    private void getData() {
        // The progress dialog cannot be cancelled; the success and error listeners both dismiss
        // it, so it closes however the request ends.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // nik is appended as stored, without encoding; with no session value the URL ends in
        // "?ktp=".
        String url = "https://smartdesa.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp="+nik;


        StringRequest stringRequest = new StringRequest(url,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    loading.dismiss();
                    showJSON(response);
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    loading.dismiss();
                    Toast.makeText(LayananSuratKeteranganPenghasilanDetailActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
                }
            });

        // A new Volley queue is made on each call; Volley delivers both listeners on the main
        // thread, which lets them dismiss the dialog and show toasts.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Reads only the first element of "result"; an empty array, a missing key or non-JSON text
     * throws JSONException, which shows a toast. Keys read before the failure keep their values.
     * Example:
     * {"result":[{"id_kel":"1","text_kabkota":"A","text_kec":"B","text_desa":"C","logo_surat2":"D"}]}
     * gives pUDesa "C" and pLogo "D".
     */
    private void showJSON(String response) {
        ktp_IdKel = "";
        text_kab = "";
        text_kec = "";
        text_desa = "";
        logo_surat2 = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject jo = result.getJSONObject(0);
            ktp_IdKel = jo.getString("id_kel");
            text_kab = jo.getString("text_kabkota");
            text_kec = jo.getString("text_kec");
            text_desa = jo.getString("text_desa");
            logo_surat2 = jo.getString("logo_surat2");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(LayananSuratKeteranganPenghasilanDetailActivity.this, "Gagal memuat data desa", Toast.LENGTH_LONG).show();
        }
        // These copies run after the try block, so they happen on success and on failure alike.
        pUDesa = text_desa;
        pUKecamatan = text_kec;
        pUKabKota = text_kab;
        pLogo = logo_surat2;
    }

}
