/*
 * Shows one letter passed in by the list screen and lets the admin view its attachments, or
 * approve or reject it. The approve and reject buttons only set status_surat and call getData. The
 * Volley response goes to showJSON, which derives the next letter number from the last one the
 * server reports, hashes it with md5, renders that hash as a QR code and posts everything with the
 * chosen status to the update endpoint. status_surat is shared state that must be set before
 * getData runs, and the same value later picks which list screen opens after a successful update.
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

public class AdminKelolaLSOSKUDiprosesDetailActivity extends AppCompatActivity {
    private ListView lvGaleriFoto;
    private FunDapter<GaleriFoto> adapter;
    private ArrayList<GaleriFoto> galeriFotoArrayList;

    final String LOG = "PROSES";
    SharedPreferences pref;

    private Surat surat;
    TextView tv_StatusSurat, tv_Nik, tv_Nama, tv_NamaUsaha, tv_LokasiUsaha, tv_TempatLahir, tv_TanggalLahir, tv_Agama, tv_Alamat;
    Button btnSetujui, btnTolak;
    LinearLayout llAnak;
    /**
     * status_surat is written by the two buttons and read both when posting and in the success
     * callback; idkel comes from the session and keys the number lookup.
     */
    String status_surat, no_surat, idkel;
    /**
     * Parts of the last letter number as returned by the server, plus H_NOMOR, the next sequence
     * number padded to six digits.
     */
    String NOMOR, TAHUN, BULAN, H_NOMOR;

    /**
     * Base64 text of the QR bitmap, sent as txtImageQrcode.
     */
    String encodedImage;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskudiproses_detail);

        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog only covers the screen, and onCreate keeps running. Its single button
        // finishes this activity and relaunches it with the same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKUDiprosesDetailActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();

        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("idkel", ""));
        idkel = pref.getString("idkel", "");

        // Null when the activity is started without the "surat" extra; that case is handled below.
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = findViewById(R.id.tv_StatusSurat);
        tv_Nik = findViewById(R.id.tv_Nik);
        tv_Nama = findViewById(R.id.tv_Nama);
        tv_TempatLahir = findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = findViewById(R.id.tv_TanggalLahir);
        tv_Agama = findViewById(R.id.tv_Agama);
        tv_Alamat = findViewById(R.id.tv_Alamat);
        tv_NamaUsaha = findViewById(R.id.tv_NamaUsaha);
        tv_LokasiUsaha = findViewById(R.id.tv_LokasiUsaha);
        btnSetujui = findViewById(R.id.btnSetujui);
        btnTolak = findViewById(R.id.btnTolak);

        // The image loader is set up here so that the photo dialog can call displayImage later.
        ImageLoader.getInstance().init(UILConfig.config(this));

        Button btnLihatFile = findViewById(R.id.btnLihatFile);

        if (surat != null) {
            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Agama.setText(surat.agama);
            tv_Alamat.setText(surat.alamat);
            tv_NamaUsaha.setText(surat.usaha);
            tv_LokasiUsaha.setText(surat.lokasi_usaha);
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT);
            toast.show();

            Intent intent = new Intent(AdminKelolaLSOSKUDiprosesDetailActivity.this, AdminKelolaLSOSKUDiprosesActivity.class);
            startActivity(intent);
            finish();
            return;

        }

        btnLihatFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // findViewById on the dialog is called only after show(), because the views of the
                // custom layout are created when the dialog is shown.
                final AlertDialog dialogL = new AlertDialog.Builder(AdminKelolaLSOSKUDiprosesDetailActivity.this)
                        .setView(R.layout.layout_lihat_foto).create();
                dialogL.show();

                ImageButton bt_close = dialogL.findViewById(R.id.bt_close);
                bt_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogL.dismiss();
                    }
                });

                lvGaleriFoto = dialogL.findViewById(R.id.lvgalerifoto);

                // The letter's attachment value goes in as txtFoto, and the endpoint's JSON answer
                // is converted into a GaleriFoto list.
                HashMap txtFoto = new HashMap();
                txtFoto.put("txtFoto", surat.lampiran + "");
                new PostResponseAsyncTask(AdminKelolaLSOSKUDiprosesDetailActivity.this, txtFoto,
                        new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {

                                //Json Convert
                                JsonConverter<GaleriFoto> converter = new JsonConverter<>();
                                galeriFotoArrayList = converter.toArrayList(s, GaleriFoto.class);

                                //Adapter
                                BindDictionary<GaleriFoto> dictionary = new BindDictionary<>();

                                // Each row's image view is filled from link_foto by the Universal
                                // Image Loader; padding is cleared and view bounds are adjusted so
                                // the picture keeps its aspect ratio.
                                dictionary.addDynamicImageField(R.id.ivGaleriFoto, new StringExtractor<GaleriFoto>() {
                                    @Override
                                    public String getStringValue(GaleriFoto galeriFoto, int position) {
                                        return galeriFoto.link_foto;
                                    }
                                }, new DynamicImageLoader() {
                                    @Override
                                    public void loadImage(String url, ImageView imageView) {
                                        ImageLoader.getInstance().displayImage(url, imageView);
                                        imageView.setPadding(0, 0, 0, 0);
                                        imageView.setAdjustViewBounds(true);
                                    }
                                });


                                adapter = new FunDapter<>(AdminKelolaLSOSKUDiprosesDetailActivity.this, galeriFotoArrayList, R.layout.layout_list_foto, dictionary);
                                // lvGaleriFoto is reassigned on every click to the list in the
                                // newest dialog, so this callback binds to that dialog's list.
                                lvGaleriFoto.setAdapter(adapter);

                            }
                        })
                        .execute("https://api.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_usaha_file.php");


            }
        });


        btnSetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status must be set before getData, since showJSON and its callback read it.
                status_surat = "DISETUJUI";
                getData();
            }
        });

        btnTolak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status_surat = "DITOLAK";
                getData();
            }
        });

    }

    /**
     * Returns the MD5 of the input's bytes, taken in the platform default charset, as lowercase
     * hex with two digits per byte, so 32 characters; returns null if MD5 is unavailable.
     */
    private String md5(String input)
    {
        try
        {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.reset();
            digest.update(input.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder(messageDigest.length << 1);
            int len = messageDigest.length;
            for (int i = 0; i < len; i++)
            {
                // The masks keep only the high or the low four bits, so negative bytes do not
                // sign-extend; for byte 0xA3 this appends 'a' and then '3'.
                hexString.append(Character.forDigit((messageDigest[i] & 0xf0) >> 4, 16));
                hexString.append(Character.forDigit((messageDigest[i] & 0x0f), 16));
            }
            return hexString.toString();
        }
        catch (NoSuchAlgorithmException exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private ProgressDialog loading;

    private void getData() {
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // idkel is URL-encoded; the response is read for the latest NOMOR, TAHUN and BULAN.
        String url = "https://api.example/ic/smartvillage-android/smartdesa/lihat_sku.php?idkel=" + Uri.encode(idkel);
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
                Toast.makeText(AdminKelolaLSOSKUDiprosesDetailActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }


    private void showJSON(String response) {
        // Cleared first so a failed parse cannot reuse values from an earlier button press.
        NOMOR = "";
        TAHUN = "";
        BULAN = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first record counts; any JSON error shows the failure toast and stops
            // before anything is posted.
            JSONObject data = result.getJSONObject(0);
            NOMOR = data.getString("NOMOR");
            TAHUN = data.getString("TAHUN");
            BULAN = data.getString("BULAN");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKUDiprosesDetailActivity.this, "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_SHORT).show();
            return;
        }

        // A JSON null comes back from getString as the text "null", meaning there is no earlier
        // number, so numbering starts at 000001. Otherwise the number is incremented and
        // zero-padded: NOMOR "41" gives 42 and H_NOMOR "000042".
        if (NOMOR.equals("null")){
            H_NOMOR = "000001";
            Log.d(LOG, "showJSON1: "+ H_NOMOR);
        }else{
            int NOMOR_PLUS = Integer.parseInt(NOMOR)+1;
            H_NOMOR = String.format("%06d", NOMOR_PLUS);
            Log.d(LOG, "showJSON2: "+ H_NOMOR);
        }

        // The pattern is TAHUN, BULAN and H_NOMOR run together, then "/SKU/", BULAN, "/" and
        // TAHUN; with TAHUN T, BULAN B and H_NOMOR 000042 it reads TB000042/SKU/B/T.
        no_surat = TAHUN + BULAN + H_NOMOR + "/SKU/" + BULAN + "/" + TAHUN;

        // The QR code carries this 32-character hash rather than the letter number itself, and the
        // same hash is posted as txtNomorSuratQrcode.
        String md5= md5(no_surat);

        // QR code size
        int width = 200;
        int height = 200;

        // UTF-8 charset and no added quiet-zone margin around the code in the 200 by 200 bitmap.
        Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hintMap.put(EncodeHintType.MARGIN, 0);

        // Generate barcode as a bitmap
        MultiFormatWriter writer = new MultiFormatWriter();
        try{
            BitMatrix matrix = writer.encode(md5, BarcodeFormat.QR_CODE, width, height, hintMap);
            bitmap = new BarcodeEncoder().createBitmap(matrix);
            // The bitmap is turned into Base64 text so that it can travel as an ordinary form
            // field.
            encodedImage = ImageBase64.encode(bitmap);
            Log.d(LOG, encodedImage);
        }catch (WriterException e){
            e.printStackTrace();
        }


        // Appending "" turns each value into a String; a null would become the text "null".
        HashMap update_sk = new HashMap();
        update_sk.put("txtId", surat.id + "");
        update_sk.put("txtStatusSurat", status_surat + "");
        update_sk.put("txtNomorSurat", no_surat + "");
        update_sk.put("txtNomorSuratQrcode", md5);
        update_sk.put("txtImageQrcode", encodedImage);
        update_sk.put("mobile", "android");

        new PostResponseAsyncTask(AdminKelolaLSOSKUDiprosesDetailActivity.this, update_sk,
            new AsyncResponse() {
                @Override
                public void processFinish(String s) {

                    Log.d(LOG, s);
                    // Any reply that contains the word success counts as done, and the status
                    // chosen earlier then decides whether the approved or the rejected list opens.
                    if (s.contains("success")) {
                        Toast toast = Toast.makeText(AdminKelolaLSOSKUDiprosesDetailActivity.this, "Berhasil, ...", Toast.LENGTH_SHORT);
                        toast.show();

                        if (status_surat.equals("DISETUJUI")) {
                            Intent mainIntent = new Intent(AdminKelolaLSOSKUDiprosesDetailActivity.this, AdminKelolaLSOSKUDisetujuiActivity.class);
                            startActivity(mainIntent);
                        } else {
                            Intent mainIntent = new Intent(AdminKelolaLSOSKUDiprosesDetailActivity.this, AdminKelolaLSOSKUDitolakActivity.class);
                            startActivity(mainIntent);
                        }
                    } else{
                        Toast toast = Toast.makeText(AdminKelolaLSOSKUDiprosesDetailActivity.this, "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_SHORT);
                        toast.show();
                    }

                }
            })
            .execute("https://api.example/ic/smartvillage-android/smartdesa/update_surat_keterangan_usaha_v2.php");


    }

}
