/*
 * Shows one pending Surat, taken from the intent extra "surat", and lets an admin approve or
 * reject it. onCreate fills the labels once. The view-file button posts the Surat's lampiran to a
 * server script and lists the returned photos in a dialog. Approve and reject only set
 * status_surat and call getData, which fetches the latest letter counter for the session's idkel.
 * showJSON then derives the next letter number, hashes it with md5, renders that hash as a QR
 * bitmap and posts the number, hash, Base64 image and status to the update script. status_surat
 * stays shared state: the update callback reads it again to pick the next screen.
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

public class AdminKelolaLSOSKBPKDiprosesDetailActivity extends AppCompatActivity {

    /**
     * Labels filled once from the Surat in onCreate and never refreshed afterwards.
     */
    TextView tv_StatusSurat,
            tv_Nik,
            tv_Nama,
            tv_TempatLahir,
            tv_TanggalLahir,
            tv_Pekerjaan,
            tv_Agama,
            tv_JenisKelamin,
            tv_Alamat;
    LinearLayout llAnak;
    private Surat surat;
    /**
     * Adapter and list for the photo dialog; they are rebuilt each time the view-file button gets
     * a response.
     */
    private FunDapter<GaleriFoto> adapter;
    private ProgressDialog loading;
    private ListView lvGaleriFoto;
    /**
     * Photos parsed from the latest file response, one GaleriFoto per row.
     */
    private ArrayList<GaleriFoto> galeriFotoArrayList;

    Button btnSetujui,btnTolak;
    /**
     * Set to DISETUJUI or DITOLAK by the button that started the update; read by showJSON when it
     * builds the request and again by the response callback.
     */
    String status_surat;
    /**
     * Full letter number built in showJSON from TAHUN, BULAN and H_NOMOR.
     */
    String no_surat;

    /**
     * QR image of the hashed letter number and its Base64 text, both filled in showJSON.
     */
    Bitmap bitmap;
    String encodedImage;
    SharedPreferences pref;
    /**
     * Counter fields from the first row of the lihat_skbpk response, reset to empty before each
     * parse.
     */
    String NOMOR;
    String TAHUN;
    String BULAN;
    /**
     * Six-digit, zero-padded sequence part of the letter number.
     */
    String H_NOMOR;
    /**
     * Session value that scopes the counter lookup in getData.
     */
    String idkel;

    final String LOG = "PROSES";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskbpkdiproses_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The dialog can only be closed by its button, which finishes this screen and relaunches
        // it with the same intent; onCreate still runs on below while the dialog is up.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("idkel", ""));
        idkel = pref.getString("idkel", "");
        // Null when the extra is absent, which is handled below.
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);


        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Pekerjaan = (TextView) findViewById(R.id.tv_Pekerjaan);
        tv_Agama = (TextView) findViewById(R.id.tv_Agama);
        tv_JenisKelamin = (TextView) findViewById(R.id.tv_JenisKelamin);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);

        btnSetujui = (Button)findViewById(R.id.btnSetujui);
        btnTolak = (Button)findViewById(R.id.btnTolak);

        // The image loader has to be initialised before the photo list asks it to display any URL.
        ImageLoader.getInstance().init(UILConfig.config(this));
        Button btnLihat = (Button)findViewById(R.id.btnLihatFile) ;
        if (surat != null) {

            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Pekerjaan.setText(surat.pekerjaan);
            tv_Agama.setText(surat.agama);
            tv_JenisKelamin.setText(surat.jenis_kelamin);
            tv_Alamat.setText(surat.alamat);


        } else {
            // Without a Surat the screen goes back to the pending list and stops here, so none of
            // the button listeners below are attached.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(AdminKelolaLSOSKBPKDiprosesDetailActivity.this, AdminKelolaLSOSKBPKDiprosesActivity.class));
            finish();
            return;
        }


        btnLihat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before findViewById is called on it, because its content
                // views exist only once it has been shown.
                final AlertDialog dialogL = new AlertDialog.Builder(AdminKelolaLSOSKBPKDiprosesDetailActivity.this)
                        .setView(R.layout.layout_lihat_foto).create();
                dialogL.show();
                ImageButton bt_close = (ImageButton) dialogL.findViewById(R.id.bt_close);
                bt_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogL.dismiss();
                    }
                });


                lvGaleriFoto = (ListView) dialogL.findViewById(R.id.lvgalerifoto);

                HashMap<String, String> params = new HashMap<>();
                // The string concatenation turns a null lampiran into the text "null" instead of
                // failing.
                params.put("txtFoto", ""+surat.lampiran);


                // The activity is the context for this task, and the anonymous listener receives
                // the photo list response.
                com.ic.genasync12.PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLSOSKBPKDiprosesDetailActivity.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {

                        com.ic.json.JsonConverter<GaleriFoto> converter = new com.ic.json.JsonConverter<GaleriFoto>();
                        // The response is expected to be a JSON array convertible to GaleriFoto;
                        // each element becomes one row.
                        galeriFotoArrayList = converter.toArrayList(s, GaleriFoto.class);

                        BindDictionary<GaleriFoto> galeriFotoBindDictionary = new BindDictionary<>();
                        galeriFotoBindDictionary.addDynamicImageField(R.id.ivGaleriFoto, new StringExtractor<GaleriFoto>() {
                            @Override
                            public String getStringValue(GaleriFoto GaleriFoto, int position) {
                                return GaleriFoto.link_foto;
                            }
                        }, new DynamicImageLoader() {

                            @Override
                            public void loadImage(String url, ImageView imageView) {

                                // Each row image is fetched from that photo's link_foto and drawn
                                // without padding, and the view bounds follow the image's aspect
                                // ratio.
                                ImageLoader.getInstance().displayImage(url, imageView);
                                imageView.setPadding(0, 0, 0, 0);
                                imageView.setAdjustViewBounds(true);

                            }
                        });
                        adapter = new FunDapter<>(AdminKelolaLSOSKBPKDiprosesDetailActivity.this, galeriFotoArrayList, R.layout.layout_list_foto, galeriFotoBindDictionary);
                        lvGaleriFoto.setAdapter(adapter);


                    }
                });

                task.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_belum_pernah_kawin_file.php");

            }
        });

        // Approve and reject differ only in the status they store before starting the same
        // two-step update.
        btnSetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must be set before getData, because showJSON and its callback read it later.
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
     * Returns the lowercase hex MD5 digest of arg, or null if the platform has no MD5; the input
     * bytes use the platform default charset.
     */
    private String md5(String arg) {

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");

            digest.reset();
            digest.update(arg.getBytes());
            byte []bytes = digest.digest();
            final int m=bytes.length;
            // MD5 gives 16 bytes and each is written as two hex digits, so the capacity is 32.
            StringBuilder s = new StringBuilder(m<<1);

            for(int i=0;i<m;i++)
            {
                // The high nibble goes first, so byte 0xA3 yields 'a' then '3'; masking with 0xf0
                // before the shift keeps negative bytes from sign-extending.
                s.append(Character.forDigit((bytes[i]&0xf0)>>4, 16));
                s.append(Character.forDigit(bytes[i]&0x0f, 16));
            }
            return s.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
    private void getData() {
        // Non-cancelable progress dialog; the success and error listeners both dismiss it.
        loading = ProgressDialog.show(AdminKelolaLSOSKBPKDiprosesDetailActivity.this, "Mohon tunggu", "...", false, false);

        // idkel is percent-encoded so reserved characters cannot break the query string.
        String url = "https://smartdesa.example/ic/smartvillage-android/smartdesa/lihat_skbpk.php?idkel="+Uri.encode(idkel);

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
                        Toast.makeText(AdminKelolaLSOSKBPKDiprosesDetailActivity.this,"Masalah Koneksi Internet",Toast.LENGTH_LONG).show();
                    }
                });

        // The request goes on the shared Volley queue, whose listeners run on the main thread, so
        // showJSON may touch views and start activities.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }


    private void showJSON(String response) {
        // Clears the counter values left from an earlier approve or reject press.
        NOMOR="";
        TAHUN="";
        BULAN="";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first row is read; an empty result array throws JSONException and ends up
            // in the catch.
            JSONObject data = result.getJSONObject(0);
            NOMOR = data.getString("NOMOR");
            TAHUN = data.getString("TAHUN");
            BULAN = data.getString("BULAN");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKBPKDiprosesDetailActivity.this, "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_SHORT).show();
            // Returning here means no update is posted after a bad counter response.
            return;
        }
        // getString renders a JSON null as the text "null", which means no letter has a number
        // yet, so the sequence starts at 000001.
        if (NOMOR.equals("null")){
            H_NOMOR = "000001";
            Log.d(LOG, "showJSON1: "+H_NOMOR);
        } else {
            // Otherwise the stored counter is incremented and zero-padded to six digits: NOMOR
            // "41" gives "000042".
            H_NOMOR = String.format("%06d", Integer.parseInt(NOMOR)+1);
            Log.d(LOG, "showJSON2: "+H_NOMOR);
        }
        // With H_NOMOR 000042, the number is TAHUN, BULAN and 000042 run together, then /SKBPK/,
        // BULAN, a slash and TAHUN.
        no_surat = TAHUN+BULAN+H_NOMOR+"/SKBPK/"+BULAN+"/"+TAHUN;
        // The QR code carries this hash, not the readable number; the same hash is posted as
        // txtNomorSuratQrcode.
        String md5 = md5(no_surat);
        Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of 0 leaves no blank border around the code.
        hintMap.put(EncodeHintType.MARGIN, 0);

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            //generate a 200X200 QR code
            BitMatrix bitMatrix = multiFormatWriter.encode(md5, BarcodeFormat.QR_CODE, 200, 200,hintMap);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);

            // Base64 text of the QR bitmap, sent as txtImageQrcode.
            encodedImage = ImageBase64.encode(bitmap);
            Log.d(LOG, encodedImage);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        //==================Pengaksesan URL pada PHP=======================
        HashMap<String, String> params2 = new HashMap<>();
        // The Surat id tells the server which letter gets the status, number and QR image.
        params2.put("txtId",""+surat.id);
        params2.put("txtStatusSurat",""+status_surat);
        params2.put("txtNomorSurat",""+no_surat);
        params2.put("txtNomorSuratQrcode",md5);
        params2.put("txtImageQrcode",encodedImage);
        params2.put("mobile", "android");

        PostResponseAsyncTask task = new PostResponseAsyncTask(this, params2, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);
                // Any reply that contains the word success counts as accepted, and the next screen
                // follows the status that was submitted.
                if (s.contains("success")) {
                    Toast.makeText(AdminKelolaLSOSKBPKDiprosesDetailActivity.this, "Berhasil, ...", Toast.LENGTH_SHORT).show();
                    if (status_surat.equals("DISETUJUI")){
                        Intent intent = new Intent(AdminKelolaLSOSKBPKDiprosesDetailActivity.this, AdminKelolaLSOSKBPKDiSetujuiActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(AdminKelolaLSOSKBPKDiprosesDetailActivity.this, AdminKelolaLSOSKBPKDitolakActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(AdminKelolaLSOSKBPKDiprosesDetailActivity.this, "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        task.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/update_surat_keterangan_belum_pernah_kawin_v2.php");

    }

}
