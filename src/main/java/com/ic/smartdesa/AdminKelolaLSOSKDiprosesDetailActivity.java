/*
 * Shows one pending letter request passed in as a Serializable "surat" extra, lets the admin view
 * its attachments, and approves or rejects it. Either button sets status_surat and calls getData,
 * which fetches the latest letter number for the session's idkel. showJSON then builds the next
 * number, hashes it with md5, draws that hash as a QR bitmap encoded to Base64, and posts it all
 * to the update endpoint. On a reply containing "success" it opens the approved or rejected list,
 * chosen by status_surat. The fields status_surat, NOMOR, TAHUN, BULAN, no_surat and encodedImage
 * carry state between these asynchronous steps.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.Context;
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

public class AdminKelolaLSOSKDiprosesDetailActivity extends AppCompatActivity{
    // ---------- INSTANCE ----------
    private Surat surat;
    /**
     * Filled once from surat in onCreate; nothing in this class rewrites them after an approve or
     * reject.
     */
    TextView tv_StatusSurat, tv_Kk,tv_Nik, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Agama, tv_Alamat, tv_JenisKelamin, tv_Status, tv_Pekerjaan, tv_Tujuan, tv_Keperluan,tv_Keterangan;
    Button btnSetujui, btnTolak;

    /**
     * Area id from the session, or empty if the key is absent; it selects whose latest letter
     * number lihat_sk returns.
     */
    String idkel;
    // ---------- INSTANCE SHARED PREFERENCES  ----------
    SharedPreferences pref;

    // ---------- INSTANCE FOTO ----------
    private ArrayList<GaleriFoto> galeriFotoArrayList;
    /**
     * Rebuilt every time an attachment request returns, so each opened dialog gets a fresh
     * adapter.
     */
    private FunDapter<GaleriFoto> adapter2;
    /**
     * Points at the list inside the most recently opened attachment dialog, which the async
     * callback fills.
     */
    private ListView lvGaleriFoto;

    // ---------- INSTANCE LOADING ----------
    private ProgressDialog loading;

    final String LOG = "PROSES";

    /**
     * NOMOR, TAHUN and BULAN hold raw strings from lihat_sk; H_NOMOR is the zero-padded next
     * sequence; no_surat is the full composed letter number.
     */
    String no_surat, NOMOR,H_NOMOR,TAHUN,BULAN;
    Bitmap bitmap;
    /**
     * status_surat is set by a button before getData and read again in the post callback, so its
     * value at reply time decides which list opens next.
     */
    String status_surat,encodedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskdiproses_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The support action bar exists here because the toolbar was installed on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // ---------- JARINGAN ----------
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKDiprosesDetailActivity.this)) {
            // Onboarding continues past this dialog; it only offers a restart while offline.
            AlertDialog.Builder dialog = new AlertDialog.Builder(AdminKelolaLSOSKDiprosesDetailActivity.this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and relaunching the same intent reruns onCreate, including this
                    // network check, with the same "surat" extra.
                    AdminKelolaLSOSKDiprosesDetailActivity.this.finish();
                    startActivity(getIntent());
                }
            });
            // Not cancelable, so the retry button is the only way to leave the dialog.
            dialog.setCancelable(false);
            dialog.show();
        }

        // ---------- SHARED PREFERENCES ----------
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("idkel", ""));
        idkel = pref.getString("idkel", "");

        // ---------- KONFIGURASI ----------
        Intent i = getIntent();
        // Null when the extra is missing, which sends control to the else branch below.
        surat = (Surat) i.getSerializableExtra("surat");
        tv_StatusSurat = findViewById(R.id.tv_StatusSurat);
        tv_Kk = findViewById(R.id.tv_Kk);
        tv_Nik = findViewById(R.id.tv_Nik);
        tv_Nama = findViewById(R.id.tv_Nama);
        tv_TempatLahir = findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = findViewById(R.id.tv_TanggalLahir);
        tv_Agama = findViewById(R.id.tv_Agama);
        tv_Alamat = findViewById(R.id.tv_Alamat);
        tv_JenisKelamin = findViewById(R.id.tv_JenisKelamin);
        tv_Status = findViewById(R.id.tv_Status);
        tv_Pekerjaan = findViewById(R.id.tv_Pekerjaan);
        tv_Tujuan = findViewById(R.id.tv_Tujuan);
        tv_Keperluan = findViewById(R.id.tv_Keperluan);
        tv_Keterangan = findViewById(R.id.tv_Keterangan);
        btnSetujui = findViewById(R.id.btnSetujui);
        btnTolak = findViewById(R.id.btnTolak);

        // The image loader must be initialised before the gallery's DynamicImageLoader calls
        // displayImage.
        ImageLoader.getInstance().init(UILConfig.config(this));

        Button btnLihatFile = findViewById(R.id.btnLihatFile);

        if(surat!=null){
            // Concatenating with "" turns a null field into the text "null" instead of throwing.
            tv_StatusSurat.setText(""+surat.status_surat);
            tv_Kk.setText(""+surat.kk);
            tv_Nik.setText(""+surat.nik);
            tv_Nama.setText(""+surat.nama);
            tv_TempatLahir.setText(""+surat.tempat_lahir);
            tv_TanggalLahir.setText(""+surat.tanggal_lahir);
            tv_Agama.setText(""+surat.agama);
            tv_Alamat.setText(""+surat.alamat);
            tv_JenisKelamin.setText(""+surat.jeniskelamin);
            tv_Status.setText(""+surat.status);
            tv_Pekerjaan.setText(""+surat.pekerjaan);
            tv_Tujuan.setText(""+surat.tujuan);
            tv_Keperluan.setText(""+surat.keperluan);
            tv_Keterangan.setText(""+surat.keterangan);
        }
        // ---------- JIKA TIDAK ADA ID SURAT ----------
        else{
            // Returning here skips the button wiring, whose listeners all dereference surat.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, AdminKelolaLSOSKDiprosesActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        btnLihatFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's views exist only once it is shown, so show() must precede the
                // findViewById calls below.
                final AlertDialog dialogL = new AlertDialog.Builder(AdminKelolaLSOSKDiprosesDetailActivity.this)
                        .setView(R.layout.layout_lihat_foto)
                        .create();
                dialogL.show();
                final ImageButton btnClose = dialogL.findViewById(R.id.bt_close);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogL.dismiss();
                    }
                });
                lvGaleriFoto = dialogL.findViewById(R.id.lvgalerifoto);
                HashMap<String,String> dataLG = new HashMap<String, String>();
                // The letter's attachment value is posted as txtFoto; the reply is expected to be
                // a JSON array of GaleriFoto.
                dataLG.put("txtFoto", ""+surat.lampiran);
                PostResponseAsyncTask listSuratFoto = new PostResponseAsyncTask(AdminKelolaLSOSKDiprosesDetailActivity.this, dataLG,new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        galeriFotoArrayList = new JsonConverter<GaleriFoto>().toArrayList(s, GaleriFoto.class);
                        BindDictionary<GaleriFoto> dict = new BindDictionary<GaleriFoto>();
                        // Each row's ivGaleriFoto is loaded from that item's link_foto URL through
                        // the loader below.
                        dict.addDynamicImageField(R.id.ivGaleriFoto, new StringExtractor<GaleriFoto>() {
                            @Override
                            public String getStringValue(GaleriFoto pf, int position) {
                                return pf.link_foto;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView imageView) {
                                ImageLoader.getInstance().displayImage(url, imageView);
                                // Zero padding and adjustViewBounds let the image fill the row
                                // width and keep its aspect ratio.
                                imageView.setPadding(0, 0, 0, 0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });
                        adapter2 = new FunDapter<GaleriFoto>(AdminKelolaLSOSKDiprosesDetailActivity.this, galeriFotoArrayList, R.layout.layout_list_foto, dict);
                        lvGaleriFoto.setAdapter(adapter2);
                    }
                });
                // Posts dataLG to this endpoint; processFinish above runs with the response text.
                listSuratFoto.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_umum_file.php");
            }
        });

        // Set OnClick Button SETUJUI
        btnSetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the outcome before getData so showJSON posts it and the callback routes on
                // it.
                status_surat = "DISETUJUI";
                getData();
            }
        });

        // Set OnClick Button TOLAK
        btnTolak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status_surat = "DITOLAK";
                getData();
            }
        });
    }

    /**
     * Returns the MD5 digest of s as 32 lowercase hex characters, or null if the platform lacks
     * MD5.
     */
    private String md5(final String s) {
        final String MD5 = "MD5";
        try {
            MessageDigest digest = MessageDigest.getInstance(MD5);
            digest.reset();
            // Uses the platform default charset for the bytes.
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            int length = messageDigest.length;

            // Create Hex String
            StringBuilder hexString = new StringBuilder(length << 1);

            for (int i = 0; i < length; i++) {
                // High nibble first, then low nibble; byte 0x0F becomes "0f", keeping the leading
                // zero a plain toHexString would drop.
                hexString.append(Character.forDigit((messageDigest[i] & 0xf0) >> 4, 16));
                hexString.append(Character.forDigit(messageDigest[i] & 0x0f, 16));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Ambil nomor surat terakhir, lalu simpan status surat
    private void getData() {
        // Non-cancelable; both the success and error listeners dismiss it.
        loading = ProgressDialog.show(AdminKelolaLSOSKDiprosesDetailActivity.this, "Mohon tunggu", "...",false,false);
        // Uri.encode escapes idkel so characters like spaces or & cannot break the query.
        String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/lihat_sk.php?idkel="+Uri.encode(idkel);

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
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(AdminKelolaLSOSKDiprosesDetailActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
                    }
                });

        // Queued on the app-wide Volley queue; the listeners then run on the main thread.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response) {
        // Reset first so a failed parse never reuses values from an earlier click.
        NOMOR = "";
        TAHUN = "";
        BULAN = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first result row is read; an empty array throws JSONException and lands in
            // the catch.
            JSONObject collectData = result.getJSONObject(0);
            NOMOR = collectData.getString("NOMOR");
            TAHUN = collectData.getString("TAHUN");
            BULAN = collectData.getString("BULAN");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKDiprosesDetailActivity.this, "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_SHORT).show();
            // Returning stops before numbering, so nothing is posted when the response can't be
            // parsed.
            return;
        }
        // org.json's getString yields the text "null" for a JSON null, meaning no earlier letter
        // exists, so numbering starts at 000001.
        if(NOMOR.equals("null")){
            H_NOMOR = "000001";
            Log.d(LOG, "showJSON1: "+H_NOMOR);
        }else{
            // Example: NOMOR "41" becomes 42 and formats as "000042"; from 999999 the result has
            // seven digits since %06d only pads. A non-numeric NOMOR throws NumberFormatException,
            // which is not caught here.
            H_NOMOR = String.format("%06d", Integer.parseInt(NOMOR)+1);
            Log.d(LOG, "showJSON2: "+H_NOMOR);
        }

        // Example: TAHUN "T", BULAN "B", H_NOMOR "000042" give "TB000042/SK/B/T".
        no_surat = TAHUN+BULAN+H_NOMOR+"/"+"SK"+"/"+BULAN+"/"+TAHUN;
        // The QR code encodes this hash, not the readable number, and both are posted.
        String hashNomorSurat = md5(no_surat);

        //QR CODE
        Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Margin 0 removes the quiet zone, so the 200x200 bitmap is all code modules.
        hintMap.put(EncodeHintType.MARGIN,0);

        MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = qrCodeWriter.encode(hashNomorSurat, BarcodeFormat.QR_CODE, 200, 200, hintMap);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);
            // The Base64 text is what the server receives as txtImageQrcode.
            encodedImage = ImageBase64.encode(bitmap);
            Log.d(LOG, encodedImage);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // ---------- DATA POST ----------
        HashMap<String,String> dataLT = new HashMap<String, String>();
        dataLT.put("txtId", ""+surat.id);
        dataLT.put("txtStatusSurat", ""+status_surat);
        dataLT.put("txtNomorSurat", ""+no_surat);
        dataLT.put("txtNomorSuratQrcode", hashNomorSurat);
        dataLT.put("txtImageQrcode", encodedImage);
        // Every request also sends mobile=android alongside the letter fields.
        dataLT.put("mobile", "android");

        PostResponseAsyncTask lsuratumum = new PostResponseAsyncTask(AdminKelolaLSOSKDiprosesDetailActivity.this, dataLT,new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);
                // Success is judged by a substring anywhere in the reply, not by parsing it.
                if (s.contains("success")) {
                    Toast.makeText(AdminKelolaLSOSKDiprosesDetailActivity.this, "Berhasil, ...", Toast.LENGTH_SHORT).show();
                    // status_surat is read at reply time and picks the approved or rejected list
                    // to open.
                    if(status_surat.equals("DISETUJUI")){
                        Intent intent = new Intent(AdminKelolaLSOSKDiprosesDetailActivity.this, AdminKelolaLSOSKDisetujuiActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(AdminKelolaLSOSKDiprosesDetailActivity.this, AdminKelolaLSOSKDitolakActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(AdminKelolaLSOSKDiprosesDetailActivity.this, "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Posts dataLT; the callback above handles the reply.
        lsuratumum.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/update_surat_keterangan_umum.php");
    }
}
