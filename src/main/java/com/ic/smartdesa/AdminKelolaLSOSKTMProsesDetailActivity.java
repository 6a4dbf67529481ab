/*
 * Shows one pending SKTM letter request to an admin and lets the admin approve or reject it.
 * onCreate fills the views from the Surat passed in the intent, and a file button loads the
 * attachment photos into a dialog list through a POST. Either decision button stores the chosen
 * status in status_surat and calls getData, which fetches the latest letter number for the village
 * id kept in the session. showJSON then builds the next letter number, its MD5 hex and a QR bitmap
 * of that hash, and posts them with the status. On a reply containing "success" it opens the
 * approved or rejected list, depending on the status.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.weldato.fundapter.interfaces.DynamicImageLoader;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.photoutil.ImageBase64;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminKelolaLSOSKTMProsesDetailActivity extends AppCompatActivity {

    final String LOG = "PROSES";
    /**
     * adapter and galeriFotoArrayList are rebuilt each time the attachment dialog gets its
     * response, binding each GaleriFoto's link_foto to an image row in layout_list_foto.
     */
    private FunDapter<GaleriFoto> adapter;
    private ArrayList<GaleriFoto> galeriFotoArrayList;
    private ListView lvGaleriFoto;
    /**
     * Progress dialog shown by getData; both the success and the error callback dismiss it.
     */
    private ProgressDialog loading;
    private Surat surat;
    SharedPreferences pref;
    /**
     * idkel comes from the session preferences and filters the number lookup; status_surat is
     * written by the approve or reject button just before getData and is read later by showJSON
     * and its POST callback, so it must be set first; no_surat holds the number built in showJSON.
     */
    String idkel, status_surat, no_surat;
    /**
     * NOMOR, TAHUN and BULAN are copied from the first entry of the lookup response; H_NOMOR is
     * the six-digit sequence part derived from NOMOR.
     */
    String NOMOR, TAHUN, BULAN, H_NOMOR;
    /**
     * QR bitmap of the letter number's MD5 hex, and its Base64 text, which is posted as
     * txtImageQrcode.
     */
    Bitmap bitmap;
    String encodedImage;

    TextView tv_StatusSurat, tv_JenisKategoriKeperluan, tv_Nik, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Pekerjaan,
            tv_Agama, tv_JenisKelamin, tv_Alamat, tv_NikAnak, tv_NamaAnak, tv_TempatLahirAnak, tv_TanggalLahirAnak,
            tv_JenisKelaminAnak, tv_AlamatAnak;
    Button btnSetujui, btnTolak;
    LinearLayout llAnak;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsosktmproses_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Cek koneksi
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            // Jika user tidak terkoneksi ke internet ..
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // The session preferences file is named by a string resource; an absent idkel gives an
        // empty string, which getData still sends.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("idkel", ""));
        idkel = pref.getString("idkel", "");

        // The request under review arrives as a Serializable extra under "surat"; it is null when
        // that extra is missing, which is handled below.
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_JenisKategoriKeperluan = (TextView) findViewById(R.id.tv_JenisKategoriKeperluan);
        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Pekerjaan = (TextView) findViewById(R.id.tv_Pekerjaan);
        tv_Agama = (TextView) findViewById(R.id.tv_Agama);
        tv_JenisKelamin = (TextView) findViewById(R.id.tv_JenisKelamin);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);
        tv_NikAnak = (TextView) findViewById(R.id.tv_NikAnak);
        tv_NamaAnak = (TextView) findViewById(R.id.tv_NamaAnak);
        tv_TempatLahirAnak = (TextView) findViewById(R.id.tv_TempatLahirAnak);
        tv_TanggalLahirAnak = (TextView) findViewById(R.id.tv_TanggalLahirAnak);
        tv_JenisKelaminAnak = (TextView) findViewById(R.id.tv_JenisKelaminAnak);
        tv_AlamatAnak = (TextView) findViewById(R.id.tv_AlamatAnak);

        btnSetujui = (Button) findViewById(R.id.btnSetujui);
        btnTolak = (Button) findViewById(R.id.btnTolak);

        llAnak = (LinearLayout) findViewById(R.id.llAnak);

        // Universal Image Loader must be initialised before the attachment dialog's image loader
        // calls displayImage.
        ImageLoader.getInstance().init(UILConfig.config(this));

        Button btnLihatFile = (Button) findViewById(R.id.btnLihatFile);

        if (surat != null) {
            tv_StatusSurat.setText(surat.status_surat);
            tv_JenisKategoriKeperluan.setText(surat.kategori);
            tv_Nik.setText(surat.nik);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Pekerjaan.setText(surat.pekerjaan);
            tv_Agama.setText(surat.agama);
            tv_JenisKelamin.setText(surat.jenis_kelamin);
            tv_Alamat.setText(surat.alamat);
            tv_NikAnak.setText(surat.nik_anak);
            tv_NamaAnak.setText(surat.nama_anak);
            tv_TempatLahirAnak.setText(surat.tempat_lahir_anak);
            tv_TanggalLahirAnak.setText(surat.tanggal_lahir_anak);
            tv_JenisKelaminAnak.setText(surat.jenis_kelamin_anak);
            tv_AlamatAnak.setText(surat.alamat_anak);

            // Requests whose category contains "RUMAH SAKIT" hide the child section; every other
            // category shows it.
            if (surat.kategori.contains("RUMAH SAKIT")) {
                llAnak.setVisibility(View.GONE);
            } else {
                llAnak.setVisibility(View.VISIBLE);
            }

        } else {
            // Without a Surat nothing can be shown or updated, so the screen goes to the SKTM
            // process list and returns here, before any button listener is set.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(AdminKelolaLSOSKTMProsesDetailActivity.this, AdminKelolaLSOSKTMProsesActivity.class);
            startActivity(i);
            finish();
            return;
        }

        btnLihatFile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is shown before the findViewById calls below, since its content view
                // is inflated when it is shown.
                final AlertDialog b = new AlertDialog.Builder(AdminKelolaLSOSKTMProsesDetailActivity.this)
                        .setView(R.layout.layout_lihat_foto)
                        .create();
                b.show();

                ImageButton bt_close = (ImageButton) b.findViewById(R.id.bt_close);
                bt_close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        b.dismiss();                    }
                });

                lvGaleriFoto = (ListView) b.findViewById(R.id.lvgalerifoto);

                HashMap<String, String> postData = new HashMap<String, String>();
                // The "" + prefix turns a null lampiran into the text "null" rather than failing.
                postData.put("txtFoto", "" + surat.lampiran);

                PostResponseAsyncTask taskRead = new PostResponseAsyncTask(AdminKelolaLSOSKTMProsesDetailActivity.this, postData, new AsyncResponse() {

                    @Override
                    public void processFinish(String s) {
                        JsonConverter<GaleriFoto> converter = new JsonConverter<GaleriFoto>();
                        // The response is parsed as a JSON list of GaleriFoto; each item's
                        // link_foto is handed to the image loader as a URL when its row is drawn.
                        galeriFotoArrayList = converter.toArrayList(s, GaleriFoto.class);

                        BindDictionary<GaleriFoto> dictionary = new BindDictionary<GaleriFoto>();

                        dictionary.addDynamicImageField(R.id.ivGaleriFoto, new StringExtractor<GaleriFoto>() {
                            @Override
                            public String getStringValue(GaleriFoto galeriFoto, int position) {
                                return galeriFoto.link_foto;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView imageView) {
                                ImageLoader.getInstance().displayImage(url, imageView);
                                // Padding is cleared and bounds adjusted so each photo fills its
                                // row while keeping its aspect ratio.
                                imageView.setPadding(0, 0, 0, 0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });

                        adapter = new FunDapter<GaleriFoto>(AdminKelolaLSOSKTMProsesDetailActivity.this, galeriFotoArrayList, R.layout.layout_list_foto, dictionary);

                        lvGaleriFoto.setAdapter(adapter);
                    }
                });

                taskRead.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_tidak_mampu_file.php");
            }
        });

        btnSetujui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The status must be set before getData, because showJSON posts it and its
                // callback uses it to choose the next screen.
                status_surat = "DISETUJUI";
                getData();
            }
        });

        btnTolak.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                status_surat = "DITOLAK";
                getData();
            }
        });
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, so 16
     * digest bytes become 32 characters; returns null if MD5 is unavailable.
     */
    private String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.reset();
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder(messageDigest.length << 1);
            for (int i = 0; i < messageDigest.length; i++) {
                // Each byte yields two hex digits, high nibble first; masking drops sign
                // extension, so byte 0xA7 (-89) gives nibbles 10 and 7, appended as "a7".
                hexString.append(Character.forDigit((messageDigest[i] & 0xF0) >> 4, 16));
                hexString.append(Character.forDigit(messageDigest[i] & 0xF, 16));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void getData() {
        // The dialog is not cancelable, so the admin cannot act again until the lookup answers.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // idkel is URL-encoded so characters such as spaces or & cannot break the query string.
        String url = "https://smartdesa.example/ic/smartvillage-android/smartdesa/lihat_sktm.php?idkel=" + Uri.encode(idkel);

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    /**
                     * Called when a response is received.
                     */
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing so the dialog closes even when showJSON returns
                        // early on bad JSON.
                        loading.dismiss();
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    /**
                     * Callback method that an error has been
                     * occurred with the provided error code and optional
                     * user-readable message.
                     */
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(AdminKelolaLSOSKTMProsesDetailActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
                    }
                });

        // Sent through the app-wide Volley queue; Volley delivers the callbacks on the main
        // thread, so showJSON and the toasts may touch the UI.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects {"result":[{"NOMOR":...,"TAHUN":...,"BULAN":...}]}; a parse error or an empty result
     * array shows an error toast and posts nothing.
     */
    private void showJSON(String response){

        NOMOR = "";
        TAHUN = "";
        BULAN = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject data = result.getJSONObject(0);
            NOMOR = data.getString("NOMOR");
            TAHUN = data.getString("TAHUN");
            BULAN = data.getString("BULAN");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKTMProsesDetailActivity.this, "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_SHORT).show();
            return;
        }

        // A JSON null NOMOR, read by getString as the text "null", starts numbering at 000001;
        // otherwise the number is incremented and zero-padded to six digits, so "41" gives
        // "000042".
        if (NOMOR.equals("null")) {
            H_NOMOR = "000001";
            Log.d(LOG, "showJSON1: "+H_NOMOR);
        } else {
            H_NOMOR = String.format("%06d", Integer.parseInt(NOMOR) + 1);
            Log.d(LOG, "showJSON2: "+ H_NOMOR);
        }

        // With H_NOMOR "000042" the result is TAHUN, BULAN and 000042 run together, then "/SKTM/",
        // BULAN, "/" and TAHUN.
        no_surat = TAHUN + BULAN + H_NOMOR + "/SKTM/" + BULAN + "/" + TAHUN;

        // The QR code encodes this hash rather than the readable number, and the same hash is
        // posted as txtNomorSuratQrcode.
        String md5 = md5(no_surat);

        // qrcode
        Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Zero margin drops the quiet zone around the 200 by 200 QR; the text is encoded as UTF-8.
        hintMap.put(EncodeHintType.MARGIN, 0);
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            BitMatrix matrix = writer.encode(md5, BarcodeFormat.QR_CODE, 200, 200, hintMap);
            BarcodeEncoder encoder = new BarcodeEncoder();
            bitmap = encoder.createBitmap(matrix);

            encodedImage = ImageBase64.encode(bitmap);
            Log.d(LOG, encodedImage);

        } catch (WriterException w) {
            w.printStackTrace();
        }

        // The "" + prefixes turn null values into the text "null"; the md5 and image fields are
        // put as they are.
        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("txtId", "" + surat.id);
        postData.put("txtStatusSurat", "" + status_surat);
        postData.put("txtNomorSurat", "" + no_surat);
        postData.put("txtNomorSuratQrcode", md5);
        postData.put("txtImageQrcode", encodedImage);
        postData.put("mobile", "android");

        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLSOSKTMProsesDetailActivity.this, postData, new AsyncResponse() {

            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);
                // Success is judged by the reply containing "success" anywhere; any other reply
                // shows the failure toast and stays on this screen.
                if (s.contains("success")) {
                    Toast.makeText(AdminKelolaLSOSKTMProsesDetailActivity.this, "Berhasil, ...", Toast.LENGTH_SHORT).show();

                    // Approved requests go to the approved list and rejected ones to the rejected
                    // list; this screen is not finished, so it stays on the back stack.
                    if (status_surat.equals("DISETUJUI")) {
                        Intent i = new Intent(AdminKelolaLSOSKTMProsesDetailActivity.this, AdminKelolaLSOSKTMDisetujuiActivity.class);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(AdminKelolaLSOSKTMProsesDetailActivity.this, AdminKelolaLSOSKTMDitolakActivity.class);
                        startActivity(i);
                    }

                } else {
                    Toast.makeText(AdminKelolaLSOSKTMProsesDetailActivity.this, "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        task.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/update_surat_keterangan_tidak_mampu_v2.php");
    }

}
