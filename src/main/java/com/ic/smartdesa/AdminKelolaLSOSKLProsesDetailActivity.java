/*
 * Shows one Surat passed in through the launching Intent and lets an admin view its attached
 * photos and then approve or reject it. Either button stores the chosen status in status_surat and
 * calls getData, which fetches the latest NOMOR, TAHUN and BULAN for the session's idkel through
 * the shared Volley queue. showJSON turns these into the next letter number, hashes it with MD5,
 * draws the hash as a QR bitmap and posts number, hash, Base64 image and status to the update
 * endpoint. The callbacks share state through fields: surat is set in onCreate, status_surat by a
 * button, and the number parts by showJSON.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public class AdminKelolaLSOSKLProsesDetailActivity extends AppCompatActivity {

    /**
     * Each view shows one Surat field, filled one-to-one in onCreate.
     */
    TextView tv_StatusSurat, tv_NikAyah, tv_NikIbu, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Kebangsaan, tv_JenisKelamin,
            tv_AnakKe, tv_Agama, tv_Alamat, tv_Kembar, tv_JikaKembar, tv_LokasiKelahiran, tv_PenolongKelahiran, tv_NamaPenolongKelahiran;

    Button btnSetujui, btnTolak;

    private ProgressDialog loading;

    /**
     * idkel comes from the session preferences and filters the getData query; NOMOR, TAHUN and
     * BULAN are filled by showJSON; H_NOMOR is the six-digit sequence, no_surat the full number,
     * and encodedImage the Base64 QR image.
     */
    String idkel, NOMOR, TAHUN, BULAN, H_NOMOR, no_surat, encodedImage, status_surat;
    final String LOG = "PROSES";
    SharedPreferences pref;

    private ListView lvGaleriFoto;
    private FunDapter<GaleriFoto> adapter;
    private Surat surat;

    Bitmap bitmap;
    private ArrayList<GaleriFoto> galeriFotoArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsosklproses_detail);

        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show up navigation arrow
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // With no network, shows a dialog that can't be dismissed; its only button finishes this
        // screen and relaunches the same Intent, so the "surat" extra is passed again.
        if(!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKLProsesDetailActivity.this)){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(AdminKelolaLSOSKLProsesDetailActivity.this);
            alertDialog.setTitle("Informasi");
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);

        Log.d(LOG, pref.getString("idkel", ""));

        idkel = pref.getString("idkel", "");

        // Comes back as null when the extra is absent, and the branch at the null check handles
        // that case.
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_NikAyah = (TextView) findViewById(R.id.tv_NikAyah);
        tv_NikIbu = (TextView) findViewById(R.id.tv_NikIbu);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Kebangsaan = (TextView) findViewById(R.id.tv_Kebangsaan);
        tv_JenisKelamin = (TextView) findViewById(R.id.tv_JenisKelamin);
        tv_AnakKe = (TextView) findViewById(R.id.tv_AnakKe);
        tv_Agama = (TextView) findViewById(R.id.tv_Agama);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);
        tv_Kembar = (TextView) findViewById(R.id.tv_Kembar);
        tv_JikaKembar = (TextView) findViewById(R.id.tv_JikaKembar);
        tv_LokasiKelahiran = (TextView) findViewById(R.id.tv_LokasiKelahiran);
        tv_PenolongKelahiran = (TextView) findViewById(R.id.tv_PenolongKelahiran);
        tv_NamaPenolongKelahiran = (TextView) findViewById(R.id.tv_NamaPenolongKelahiran);

        btnSetujui = (Button)findViewById(R.id.btnSetujui);
        btnTolak = (Button)findViewById(R.id.btnTolak);

        // The loader must be initialised before the gallery dialog calls displayImage on it.
        ImageLoader.getInstance().init(UILConfig.config(this));

        Button btnLihatFile = (Button) findViewById(R.id.btnLihatFile);

        // Copies each Surat field into its matching view.
        if (surat != null) {
            tv_StatusSurat.setText(surat.status_surat);
            tv_NikAyah.setText(surat.nik_ayah);
            tv_NikIbu.setText(surat.nik_ibu);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Kebangsaan.setText(surat.kebangsaan);
            tv_JenisKelamin.setText(surat.jeniskelamin);
            tv_AnakKe.setText(surat.anak_ke);
            tv_Agama.setText(surat.agama);
            tv_Alamat.setText(surat.alamat);
            tv_Kembar.setText(surat.kembar);
            tv_JikaKembar.setText(surat.jika_kembar_anak_ke);
            tv_LokasiKelahiran.setText(surat.lokasi_kelahiran);
            tv_PenolongKelahiran.setText(surat.penolong_kelahiran);
            tv_NamaPenolongKelahiran.setText(surat.nama_penolong_kelahiran);
        }else{
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(AdminKelolaLSOSKLProsesDetailActivity.this, AdminKelolaLSOSKLProsesActivity.class));
            finish();
            return;
        }

        btnLihatFile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog is shown before its views are looked up, since AlertDialog only
                // inflates its content view when shown; a lookup before show would find nothing.
                AlertDialog dialogL = new AlertDialog.Builder(AdminKelolaLSOSKLProsesDetailActivity.this).setView(R.layout.layout_lihat_foto).create();
                dialogL.show();

                ImageButton btnClose= (ImageButton) dialogL.findViewById(R.id.bt_close);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialogL.dismiss();
                    }
                });

                lvGaleriFoto = (ListView) dialogL.findViewById(R.id.lvgalerifoto);

                // String concatenation turns lampiran into a string, so a null value is sent as
                // the text "null".
                HashMap postData = new HashMap();
                postData.put("txtFoto", "" + surat.lampiran);

                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLSOSKLProsesDetailActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {

                        // The response is converted to a list of GaleriFoto; each row's
                        // ivGaleriFoto gets that item's link_foto, which ImageLoader loads
                        // asynchronously.
                        galeriFotoArrayList = new JsonConverter<GaleriFoto>().toArrayList(s, GaleriFoto.class);
                        BindDictionary<GaleriFoto> dictionary = new BindDictionary<GaleriFoto>();
                        dictionary.addDynamicImageField(R.id.ivGaleriFoto, new StringExtractor<GaleriFoto>()
                        {

                            @Override
                            public String getStringValue(GaleriFoto item, int position)
                            {
                                return item.link_foto;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView imageView) {

                                ImageLoader.getInstance().displayImage(url, imageView);
                                // Zero padding and adjustViewBounds let the image fill the row
                                // while keeping its aspect ratio.
                                imageView.setPadding(0, 0, 0, 0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });

                        adapter = new FunDapter<GaleriFoto>(AdminKelolaLSOSKLProsesDetailActivity.this, galeriFotoArrayList,
                                R.layout.layout_list_foto, dictionary);

                        lvGaleriFoto.setAdapter(adapter);
                    }
                });

                task.execute("https://server.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_lahir_file.php");
            }
        });

        // Both buttons take the same path; only the status set here differs, and it must be set
        // before getData because showJSON and its post callback read it later.
        btnSetujui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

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
     * Hashes the string's bytes in the platform default charset and writes each of the 16 digest
     * bytes as two lowercase hex digits, giving 32 characters (len << 1 sizes the builder). The
     * masks split a byte into its high and low nibble: for a byte of -1 (0xff), (0xf0 & 0xff) >> 4
     * is 15 and 0x0f & 0xff is 15, so it appends "ff". Returns null only when the runtime has no
     * MD5 algorithm.
     */
    private String md5(String s) {

        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(s.getBytes());
            byte[] hash = digest.digest();
            int len = hash.length;
            StringBuilder sb = new StringBuilder(len << 1);
            for (int i = 0; i < len; i++) {
                sb.append(Character.forDigit((hash[i] & 0xf0) >> 4, 16));
                sb.append(Character.forDigit(hash[i] & 0x0f, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows a blocking progress dialog that can't be cancelled, then sends a GET request with
     * idkel URI-encoded in the query. Both the success and error listeners dismiss the dialog;
     * only success goes on to showJSON. The request runs on the app-wide queue held by
     * AppSingleton.
     */
    private void getData(){
        loading = ProgressDialog.show(this,"Mohon tunggu","...",false,false);
        String url = "https://server.example/ic/smartvillage-android/smartdesa/lihat_skl.php?idkel=" + Uri.encode(idkel);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(AdminKelolaLSOSKLProsesDetailActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Fields are reset first so values from an earlier run aren't reused. Reads only the first
     * element of the "result" array; a missing key, an empty array or bad JSON ends in a toast and
     * a return, so no update is posted.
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
            Toast.makeText(AdminKelolaLSOSKLProsesDetailActivity.this, "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_SHORT).show();
            return;
        }

        // org.json's getString gives the text "null" for a JSON null, which here means no earlier
        // number, so numbering starts at 000001.
        if(NOMOR.equals("null")){
            H_NOMOR = "000001";
            Log.d(LOG, "showJSON1: " + H_NOMOR);
        }else{
            // Increments and zero-pads to six digits: NOMOR "41" becomes 42 and then "000042".
            H_NOMOR = String.format("%06d", Integer.parseInt(NOMOR) + 1);
            Log.d(LOG, "showJSON2: " + H_NOMOR);
        }

        // The number is TAHUN, BULAN and H_NOMOR run together, then "/SKL/", BULAN, "/" and TAHUN
        // again; with H_NOMOR "000042" it reads TAHUN + BULAN + "000042/SKL/" + BULAN + "/" +
        // TAHUN.
        no_surat = TAHUN + BULAN + H_NOMOR + "/SKL/" + BULAN + "/" + TAHUN;

        String nomor_hash_md5 = md5(no_surat);
        // The hints encode the text as UTF-8 with a margin of 0, so the 200 by 200 bitmap holds no
        // quiet-zone border; the QR carries the MD5 hash, not the number itself.
        Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hintMap.put(EncodeHintType.MARGIN, 0);

        MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
        try {
            BitMatrix matrix = qrCodeWriter.encode(nomor_hash_md5, BarcodeFormat.QR_CODE, 200, 200, hintMap);
            BarcodeEncoder encoder = new BarcodeEncoder();
            bitmap = encoder.createBitmap(matrix);

            // The bitmap is turned into Base64 text so it can be sent as an ordinary form field.
            encodedImage = ImageBase64.encode(bitmap);

            Log.d(LOG, encodedImage);

        } catch (WriterException e) {
            e.printStackTrace();
        }


        // Posts the Surat id, the chosen status, the readable number, its hash and the QR image;
        // the "" + prefixes turn values into strings.
        HashMap postData2 = new HashMap();
        postData2.put("txtId", "" + surat.id);
        postData2.put("txtStatusSurat", "" + status_surat);
        postData2.put("txtNomorSurat", "" + no_surat);
        postData2.put("txtNomorSuratQrcode", nomor_hash_md5);
        postData2.put("txtImageQrcode", encodedImage);
        postData2.put("mobile", "android");

        PostResponseAsyncTask task2 = new PostResponseAsyncTask(this, postData2, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);
                // Success is detected by the substring "success" anywhere in the response body.
                if (s.contains("success")) {
                    Toast.makeText(AdminKelolaLSOSKLProsesDetailActivity.this, "Berhasil, ...", Toast.LENGTH_SHORT).show();
                    // After a success, opens the list screen that matches the status just sent,
                    // either DISETUJUI or DITOLAK.
                    if(status_surat.equals("DISETUJUI")){
                        Intent intent = new Intent(AdminKelolaLSOSKLProsesDetailActivity.this, AdminKelolaLSOSKLDisetujuiActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(AdminKelolaLSOSKLProsesDetailActivity.this, AdminKelolaLSOSKLDitolakActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // Any other response shows an error toast and leaves the admin on this screen.
                    Toast.makeText(AdminKelolaLSOSKLProsesDetailActivity.this, "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        task2.execute("https://server.example/ic/smartvillage-android/smartdesa/update_surat_keterangan_lahir_v2.php");

    }
}
