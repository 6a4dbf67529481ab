/*
 * Shows one letter request, the Surat passed in the launching Intent, and lets an admin approve or
 * reject it. Each button stores the chosen status in status_surat and calls getData, which fetches
 * the latest letter number for the session's idkel. showJSON then builds the next letter number,
 * hashes it with md5, draws the hash as a QR bitmap and posts the status, number, hash and Base64
 * image to the update endpoint. On success it opens the approved or the rejected list, depending
 * on status_surat. A separate button loads the request's attachments into a list inside a dialog.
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

public class AdminKelolaLSOSKDDiprosesDetailActivity extends AppCompatActivity {

    /**
     * Tag used by every Log.d call in this activity.
     */
    final String LOG = "PROSES";
    //SESSION
    SharedPreferences pref;
    /**
     * The adapter and list are created only inside the attachment dialog; lvGaleriFoto points at
     * the list of the most recently opened dialog.
     */
    private FunDapter<GaleriFoto> adapter;
    private ArrayList<GaleriFoto> galeriFotoArrayList;
    private ListView lvGaleriFoto;
    //DEKLARASI WIDGET
    TextView tv_Kk, tv_Nik, tv_Nama, tv_TempatLahir,tv_TanggalLahir,tv_JenisKelamin,tv_Agama,tv_AlamatAsal,tv_AlamatDomisili,tv_Keperluan,tv_Status,tv_Pekerjaan,tv_Tujuan;
    private ProgressDialog loading;
    String idkel;
    /**
     * These fields carry state through the approve/reject chain. A button sets status_surat before
     * getData runs. showJSON fills NOMOR, TAHUN, BULAN, H_NOMOR, no_surat and encodedImage and
     * posts them, and the upload callback reads status_surat again to choose the next screen.
     */
    String NOMOR,TAHUN,BULAN,H_NOMOR,no_surat,encodedImage,status_surat;
    Bitmap bitmap;
    TextView tv_StatusSurat;
    /**
     * Read from the Intent extra "surat"; when it is null, onCreate leaves early, so every click
     * handler registered afterwards can dereference it.
     */
    private Surat surat;
    Button btnSetujui, btnTolak;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskddiproses_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate, which goes on to set up the screen. Retry finishes
        // the activity and restarts it with getIntent(), so the "surat" extra is kept.
        if(!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKDDiprosesDetailActivity.this)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder
                    .setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !")
                    .setPositiveButton("Coba Kembali",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            finish();
                            startActivity(getIntent());
                        }
                    });
            alertDialogBuilder.setCancelable(false);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        //Get data session
        pref = getSharedPreferences(getString (R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("idkel", ""));
        // Defaults to an empty string when the session has no "idkel"; getData URL-encodes it into
        // its query.
        idkel = pref.getString("idkel", "");

        Intent iLihatDetailElSurat = getIntent();
        surat = (Surat)iLihatDetailElSurat.getSerializableExtra("surat");

        tv_StatusSurat = findViewById(R.id.tv_StatusSurat);
        tv_Kk = findViewById(R.id.tv_Kk);
        tv_Nik = findViewById(R.id.tv_Nik);
        tv_Nama= findViewById(R.id.tv_Nama);
        tv_TempatLahir = findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir= findViewById(R.id.tv_TanggalLahir);
        tv_Agama= findViewById(R.id.tv_Agama);
        tv_AlamatAsal= findViewById(R.id.tv_AlamatAsal);
        tv_AlamatDomisili= findViewById(R.id.tv_AlamatDomisili);
        tv_JenisKelamin= findViewById(R.id.tv_JenisKelamin);
        tv_Status= findViewById(R.id.tv_Status);
        tv_Pekerjaan= findViewById(R.id.tv_Pekerjaan);
        tv_Tujuan= findViewById(R.id.tv_Tujuan);
        tv_Keperluan= findViewById(R.id.tv_Keperluan);

        btnSetujui = findViewById(R.id.btnSetujui);
        btnTolak =findViewById(R.id.btnTolak);

        //KONFIGURASI UNIVERSAL IMAGE LOADER
        ImageLoader.getInstance().init(UILConfig.config(AdminKelolaLSOSKDDiprosesDetailActivity.this));

        // The "" + prefix turns a null field into the text "null" instead of passing null to
        // setText.
        if (surat != null) {
            tv_StatusSurat.setText("" + surat.status_surat);
            tv_Kk.setText("" + surat.kk);
            tv_Nik.setText("" + surat.nik);
            tv_Nama.setText("" + surat.nama);
            tv_TempatLahir.setText("" + surat.tempat_lahir);
            tv_TanggalLahir.setText("" +surat.tanggal_lahir);
            tv_Agama.setText("" + surat.agama);
            tv_AlamatAsal.setText("" + surat.alamat_asal);
            tv_AlamatDomisili.setText("" + surat.alamat_domisili);
            tv_JenisKelamin.setText("" + surat.jeniskelamin);
            tv_Status.setText("" + surat.status);
            tv_Pekerjaan.setText("" + surat.pekerjaan);
            tv_Tujuan.setText("" + surat.tujuan);
            tv_Keperluan.setText("" + surat.keperluan);
        }else{
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            // Opens the list screen and finishes this activity.
            startActivity(new Intent(AdminKelolaLSOSKDDiprosesDetailActivity.this, AdminKelolaLSOSKDDiprosesActivity.class));
            finish();
            // Returning here skips registering the listeners, all of which read surat.
            return;
        }

        Button btnLihatFile = (Button) findViewById(R.id.btnLihatFile);
        btnLihatFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before findViewById because an AlertDialog's custom view is
                // only inflated once it is created and shown.
                final AlertDialog dialogFOTO = new AlertDialog.Builder(AdminKelolaLSOSKDDiprosesDetailActivity.this)
                        .setView(R.layout.layout_lihat_foto)
                        .create();
                dialogFOTO.show();
                ImageButton bt_close = (ImageButton) dialogFOTO.findViewById(R.id.bt_close);
                bt_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogFOTO.dismiss();
                    }
                });
                lvGaleriFoto = (ListView) dialogFOTO.findViewById(R.id.lvgalerifoto);

                HashMap<String, String> dataLihat = new HashMap<>();
                // The request's lampiran value is posted as txtFoto; the response is parsed as a
                // JSON array of GaleriFoto rows.
                dataLihat.put("txtFoto", "" + surat.lampiran);
                String urlLihat = "https://village-server.example/smartdesa/list_surat_keterangan_domisili_file.php";

                PostResponseAsyncTask taskLihat = new PostResponseAsyncTask(AdminKelolaLSOSKDDiprosesDetailActivity.this, dataLihat, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        galeriFotoArrayList = new JsonConverter<GaleriFoto>().toArrayList(s, GaleriFoto.class);

                        BindDictionary<GaleriFoto> dictionaryLihat = new BindDictionary<>();
                        // Each row's image comes from that row's link_foto URL. Clearing the
                        // padding and enabling adjustViewBounds lets the image fill its width and
                        // keep its aspect ratio.
                        dictionaryLihat.addDynamicImageField(R.id.ivGaleriFoto, new StringExtractor<GaleriFoto>() {
                            @Override
                            public String getStringValue(GaleriFoto galeriFoto, int position) {
                                return galeriFoto.link_foto;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String imageUrl, ImageView imageView) {
                                // use this method to load image from dynamically provided url to an ImageView
                                ImageLoader.getInstance().displayImage(imageUrl, imageView);
                                imageView.setPadding(0, 0, 0, 0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });

                        adapter = new FunDapter<GaleriFoto>(
                                AdminKelolaLSOSKDDiprosesDetailActivity.this,
                                galeriFotoArrayList,
                                R.layout.layout_list_foto,
                                dictionaryLihat);

                        lvGaleriFoto.setAdapter(adapter);
                    }
                });
                taskLihat.execute(urlLihat);
            }
        });

        btnSetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status must be set before getData, because both showJSON and the upload
                // callback read this field afterwards.
                status_surat="DISETUJUI";
                getData();

            }
        });

        btnTolak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status_surat="DITOLAK";
                getData();
            }
        });


    }

    /**
     * Hashes the bytes of s, taken in the platform's default charset, with MD5 and returns them as
     * lowercase hex: 16 bytes give 32 characters. It returns null only if the MD5 algorithm is
     * unavailable.
     */
    private String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
            digest.reset();
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder(2 * messageDigest.length);
            for (byte aMessageDigest : messageDigest) {
                // The & 0xFF mask makes a signed byte unsigned before it is split into nibbles.
                // For example, byte -1 becomes 255, giving "ff", and 0xAB (171) gives high nibble
                // 10 → 'a' and low nibble 11 → 'b'.
                int h = aMessageDigest & 0xFF;
                hexString.append(Character.forDigit((h >>> 4) & 0x0F, 16));
                hexString.append(Character.forDigit(h & 0x0F, 16));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends a Volley GET for the latest number record of idkel. On success it dismisses the
     * progress dialog and passes the body to showJSON. On error it shows a toast and sends no
     * update.
     */
    private void getData() {
        loading = ProgressDialog.show(this,"Mohon tunggu","...",false,false);
        String url = "https://village-server.example/smartdesa/lihat_skd.php?idkel="+Uri.encode(idkel);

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
                Toast.makeText(AdminKelolaLSOSKDDiprosesDetailActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }


    /**
     * Expects {"result":[{"NOMOR":..,"TAHUN":..,"BULAN":..}]} and reads only the first row. If the
     * array is empty or a key is missing, a JSONException is thrown, a toast is shown and nothing
     * is posted.
     */
    private void showJSON(String response) {
        NOMOR="";
        TAHUN="";
        BULAN="";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");


            JSONObject dataNomor = result.getJSONObject(0);
            NOMOR = dataNomor.getString("NOMOR");
            TAHUN = dataNomor.getString("TAHUN");
            BULAN = dataNomor.getString("BULAN");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKDDiprosesDetailActivity.this, "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // org.json's getString returns the text "null" for a JSON null, which means no earlier
        // number exists, so numbering starts at "000001".
        if (NOMOR.equals("null")) {
            H_NOMOR ="000001";
            Log.d(LOG, "showJSON1: "+H_NOMOR);
        }else{
            // The number is incremented and zero-padded to six digits, for example NOMOR "41" → 42
            // → "000042".
            H_NOMOR = String.format("%06d",Integer.parseInt(NOMOR)+1);
            Log.d(LOG, "showJSON2: "+H_NOMOR);
        }

        // For example, TAHUN "T", BULAN "B" and H_NOMOR "000042" give "TB000042/SKD/B/T".
        no_surat = TAHUN + BULAN + H_NOMOR + "/SKD/" + BULAN + "/" + TAHUN;

        // The QR code encodes this hash rather than the letter number itself; both are posted.
        String nospmd5 = md5(no_surat);
        Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hintMap.put(EncodeHintType.CHARACTER_SET,"UTF-8");
        hintMap.put(EncodeHintType.MARGIN, 0);
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // This produces a 200×200 QR matrix with MARGIN 0, so no quiet-zone border is added
            // around the modules.
            BitMatrix bitMatrix = multiFormatWriter.encode(nospmd5, BarcodeFormat.QR_CODE,200,200,hintMap);
            BarcodeEncoder barcodeEncoder =  new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);
            // If encoding throws WriterException, encodedImage keeps whatever value it held
            // before.
            encodedImage = ImageBase64.encode(bitmap);
            Log.d(LOG, encodedImage);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // The "" + prefix makes each value a non-null string, so a null status or number is posted
        // as "null".
        HashMap<String,String> data = new HashMap<>();
        data.put("txtId", ""+surat.id );
        data.put("txtStatusSurat", ""+status_surat );
        data.put("txtNomorSurat", ""+no_surat );
        data.put("txtNomorSuratQrcode", nospmd5 );
        data.put("txtImageQrcode", encodedImage );
        data.put("mobile","android");


        String url = "https://village-server.example/smartdesa/update_surat_keterangan_domisili.php";
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, data, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);
                // Any response whose text contains "success" counts as success.
                if(s.contains("success")){
                    Toast.makeText(AdminKelolaLSOSKDDiprosesDetailActivity.this, "Berhasil, ...", Toast.LENGTH_SHORT).show();
                    // Navigation depends on the status chosen by the button; this activity is not
                    // finished, so it stays on the back stack.
                    if(status_surat.equals("DISETUJUI")) {
                        Intent intent = new Intent(AdminKelolaLSOSKDDiprosesDetailActivity.this, AdminKelolaLSOSKDDisetujuiActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(AdminKelolaLSOSKDDiprosesDetailActivity.this, AdminKelolaLSOSKDDitolakActivity.class);
                        startActivity(intent);
                    }
                }else{
                    Toast.makeText(AdminKelolaLSOSKDDiprosesDetailActivity.this, "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute(url);
    }
}
