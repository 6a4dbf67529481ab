/*
 * Shows one letter passed from the list screen and lets the admin approve or reject it, giving it
 * a running letter number and a QR image along the way. onCreate fills the text views from the
 * Surat extra and wires three buttons. The file button posts the letter's attachment value and
 * shows the returned photos in a dialog list. Approve and reject each store a status in
 * status_surat and then call getData, which fetches the latest number record for the session's
 * idkel. showJSON derives the next number, builds the letter number and its MD5 QR code, and posts
 * the update; on a reply containing "success" it opens the approved or rejected list.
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

import androidx.appcompat.app.ActionBar;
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

public class AdminKelolaLSOSKMProsesDetailActivity extends AppCompatActivity {

    final String LOG = "PROSES";

    //ACTIVITY
    TextView tv_StatusSurat, tv_Nik, tv_NKK, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Agama, tv_JenisKelamin, tv_Alamat, tv_TanggalMeninggal, tv_TempatMeninggal, tv_SebabMeninggal, tv_MenentukanMeninggal;
    Button btnSetujui, btnTolak;

    //ACTIVITY LIHAT FILE
    private ListView lvGaleriFoto;
    /**
     * Rebuilt on each file-dialog reply and attached to lvGaleriFoto, which points into the most
     * recently shown dialog.
     */
    private FunDapter<GaleriFoto> adapter;
    private ArrayList<GaleriFoto> galeriFotoArrayList;

    //surat
    private Surat surat;

    //QR CODE
    String encodedImage;
    /**
     * The QR bitmap and its Base64 text in encodedImage are kept as fields between showJSON runs.
     * If encoding fails, encodedImage keeps its previous value, which is null on the first
     * attempt.
     */
    Bitmap bitmap;

    //session
    SharedPreferences pref;

    //LOADING
    private ProgressDialog loading;

    //id kelurahan from session
    String idkel;

    //H_NOMOR
    String NOMOR, TAHUN, BULAN;
    /**
     * H_NOMOR is the six-digit running number and no_surat the full letter number built from it.
     * status_surat is the decision set by the approve or reject button before getData runs.
     */
    String H_NOMOR, no_surat, status_surat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskmproses_detail);

        // With portrait locked, rotating the device does not recreate the activity, so fields such
        // as status_surat survive while a request is in flight.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        //CEK KONEKSI INTERNET
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKMProsesDetailActivity.this)) {
            AlertDialog.Builder konfirmasi = new AlertDialog.Builder(this);
            konfirmasi.setTitle("Informasi");
            konfirmasi.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            konfirmasi.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            konfirmasi.setCancelable(false);
            konfirmasi.show();
        }

        //load session
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("idkel", ""));
        // Empty string if absent; getData still sends it as the idkel query value.
        idkel = pref.getString("idkel", "");

        // Null when the activity is opened without a Surat extra, which the else branch below
        // handles.
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_NKK = (TextView) findViewById(R.id.tv_NKK);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Agama = (TextView) findViewById(R.id.tv_Agama);
        tv_JenisKelamin = (TextView) findViewById(R.id.tv_JenisKelamin);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);
        tv_TanggalMeninggal = (TextView) findViewById(R.id.tv_TanggalMeninggal);
        tv_TempatMeninggal = (TextView) findViewById(R.id.tv_TempatMeninggal);
        tv_SebabMeninggal = (TextView) findViewById(R.id.tv_SebabMeninggal);
        tv_MenentukanMeninggal = (TextView) findViewById(R.id.tv_MenentukanMeninggal);

        btnSetujui = findViewById(R.id.btnSetujui);
        btnTolak = findViewById(R.id.btnTolak);

        // Sets up the shared image loader that the photo dialog's loadImage calls rely on through
        // ImageLoader.getInstance().
        ImageLoader.getInstance().init(UILConfig.config(this));

        Button bt_Lihatfile = (Button) findViewById(R.id.btnLihatFile);

        if (surat != null) {
            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_NKK.setText(surat.kk);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Agama.setText(surat.agama);
            tv_JenisKelamin.setText(surat.jenis_kelamin);
            tv_Alamat.setText(surat.alamat);
            tv_TanggalMeninggal.setText(surat.tanggal_meninggal);
            tv_TempatMeninggal.setText(surat.tempat_meninggal);
            tv_SebabMeninggal.setText(surat.sebab_meninggal);
            tv_MenentukanMeninggal.setText(surat.yang_menentukan);
        } else {
            Toast.makeText(getApplicationContext(),"Gagal Lihat Detail",Toast.LENGTH_SHORT).show();
            //back to the list of letters in process
            startActivity(new Intent(AdminKelolaLSOSKMProsesDetailActivity.this, AdminKelolaLSOSKMProsesActivity.class));
            finish();
            // Returning stops onCreate before the button listeners are attached, because each of
            // them reads surat.
            return;
        }

        bt_Lihatfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog dialogL = new AlertDialog.Builder(AdminKelolaLSOSKMProsesDetailActivity.this)
                        .setView(R.layout.layout_lihat_foto)
                        .create();
                dialogL.show();

                // The dialog's views are looked up only after show(), once the layout passed to
                // setView has been inflated into the dialog.
                ImageButton btn_close = (ImageButton) dialogL.findViewById(R.id.bt_close);
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogL.dismiss();
                    }
                });

                lvGaleriFoto = dialogL.findViewById(R.id.lvgalerifoto);

                HashMap<String, String> params = new HashMap<>();

                // Concatenating with "" turns a null lampiran into the text "null" instead of
                // leaving the parameter out.
                params.put("txtFoto", "" + surat.lampiran);

                PostResponseAsyncTask taskLihatData = new PostResponseAsyncTask(AdminKelolaLSOSKMProsesDetailActivity.this, params, new AsyncResponse() {

                    @Override
                    public void processFinish(String s) {

                        // Each GaleriFoto's link_foto is handed to the image loader as a URL. The
                        // row image then drops its padding and adjusts its bounds to the picture.
                        galeriFotoArrayList = new JsonConverter<GaleriFoto>().toArrayList(s, GaleriFoto.class);
                        BindDictionary<GaleriFoto> bindImage = new BindDictionary<>();
                        bindImage.addDynamicImageField(R.id.ivGaleriFoto, new StringExtractor<GaleriFoto>() {
                            @Override
                            public String getStringValue(GaleriFoto galerifoto, int position) {
                                return galerifoto.link_foto;
                            }
                        }, new DynamicImageLoader() {

                            @Override
                            public void loadImage(String url, ImageView img) {
                                ImageLoader.getInstance().displayImage(url, img);
                                img.setPadding(0, 0, 0, 0);
                                img.setAdjustViewBounds(true);
                            }
                        });

                        adapter = new FunDapter<GaleriFoto>(AdminKelolaLSOSKMProsesDetailActivity.this, galeriFotoArrayList,
                                R.layout.layout_list_foto, bindImage);
                        lvGaleriFoto.setAdapter(adapter);
                    }

                });

                taskLihatData.execute("https://server.example/smartdesa/list_surat_keterangan_meninggal_file.php");
            }
        });

        btnSetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The status must be stored before getData, because showJSON reads status_surat
                // when the number request returns. It uses it both for the update and to pick
                // which list to open.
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
     * Returns the MD5 of s as 32 lowercase hex characters, or null if no MD5 provider exists. Each
     * of the 16 digest bytes becomes two digits, high nibble first, so the byte 0xA3 yields "a"
     * then "3". getBytes uses the platform default charset.
     */
    private String md5(String s) {
        String digest = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(s.getBytes());
            byte[] digestBytes = messageDigest.digest();
            // The capacity is the byte count shifted left once, which is 32 for MD5: two hex
            // digits per byte.
            StringBuilder hexString = new StringBuilder(digestBytes.length << 1);

            for (int i = 0; i < digestBytes.length; ++i) {
                hexString.append(Character.forDigit((digestBytes[i] & 240) >> 4, 16));
                hexString.append(Character.forDigit((digestBytes[i] & 15), 16));
            }

            digest = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return digest;
    }

    private void getData() {

        loading = ProgressDialog.show(AdminKelolaLSOSKMProsesDetailActivity.this, "Mohon tunggu", "...", false, false);
        // idkel is URL-encoded, so characters in the session value do not break the query string.
        String url = "https://server.example/smartdesa/lihat_skm.php?idkel=" + Uri.encode(idkel);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(AdminKelolaLSOSKMProsesDetailActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }

    private void showJSON(String response) {

        // Cleared first; on a parse failure the method returns before any of them is used.
        NOMOR = "";
        TAHUN = "";
        BULAN = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first row counts. An empty result array throws JSONException and ends the
            // update with a toast.
            JSONObject jo = result.getJSONObject(0);

            NOMOR = jo.getString("NOMOR");
            TAHUN = jo.getString("TAHUN");
            BULAN = jo.getString("BULAN");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKMProsesDetailActivity.this, "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_SHORT).show();
            return;
        }

        // org.json returns the text "null" for a JSON null, which here means there is no earlier
        // number, so the sequence starts at 000001.
        if (NOMOR.equals("null")) {
            H_NOMOR = "000001";
            Log.d(LOG, "showJSON1: " + H_NOMOR);

        } else {
            // Otherwise the stored number is incremented and zero-padded to six digits, so NOMOR
            // "41" gives H_NOMOR "000042". NOMOR must parse as an int, because parseInt sits
            // outside the try.
            int nomor = Integer.parseInt(NOMOR);
            nomor += 1;
            H_NOMOR = String.format("%06d", nomor);
            Log.d(LOG, "showJSON2: " + H_NOMOR);
        }

        // With TAHUN "Y", BULAN "M" and H_NOMOR "000042", no_surat becomes "YM000042/SKM/M/Y".
        no_surat = TAHUN + BULAN + H_NOMOR + "/SKM/" + BULAN + "/" + TAHUN;
        String no_surat_qrcode = md5(no_surat);

        // The encoder hints request UTF-8 text and a margin of 0, so the encoder adds no
        // quiet-zone border inside the 200x200 bitmap.
        Map hintMap = new EnumMap(EncodeHintType.class);
        hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hintMap.put(EncodeHintType.MARGIN, 0);
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {

            // The QR payload is the MD5 hex of the letter number, not the number itself.
            BitMatrix bitMatrix = multiFormatWriter.encode(no_surat_qrcode, BarcodeFormat.QR_CODE, 200, 200, hintMap);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);

            //image encoder to base64
            encodedImage = ImageBase64.encode(bitmap);
            Log.d(LOG, encodedImage);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // Most values go through "" +, so nulls are sent as the text "null". The QR hash and image
        // are put as they are.
        HashMap<String, String> params = new HashMap<>();

        params.put("txtId", "" + surat.id);
        params.put("txtStatusSurat", "" + status_surat);
        params.put("txtNomorSurat", "" + no_surat);
        params.put("txtNomorSuratQrcode", no_surat_qrcode);
        params.put("txtImageQrcode", encodedImage);
        params.put("mobile", "android");

        // The outcome depends only on whether the reply text contains "success". Any other reply
        // shows the failure toast and leaves this screen open.
        PostResponseAsyncTask taskUpdate = new PostResponseAsyncTask(AdminKelolaLSOSKMProsesDetailActivity.this, params, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);

                if (s.contains("success")) {
                    Toast.makeText(AdminKelolaLSOSKMProsesDetailActivity.this, "Berhasil, ...", Toast.LENGTH_SHORT).show();
                    Intent i;
                    // DISETUJUI opens the approved list, and any other status opens the rejected
                    // list.
                    if (status_surat.equals("DISETUJUI")) {
                        i = new Intent(AdminKelolaLSOSKMProsesDetailActivity.this,
                                AdminKelolaLSOSKMDisetujuiActivity.class);
                        startActivity(i);
                    } else {
                        i = new Intent(AdminKelolaLSOSKMProsesDetailActivity.this,
                                AdminKelolaLSOSKMDitolakActivity.class);
                        startActivity(i);
                    }
                } else {
                    Toast.makeText(AdminKelolaLSOSKMProsesDetailActivity.this, "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_SHORT).show();
                }
            }

        });

        taskUpdate.execute("https://server.example/smartdesa/update_surat_keterangan_meninggal_v2.php");
    }


}
