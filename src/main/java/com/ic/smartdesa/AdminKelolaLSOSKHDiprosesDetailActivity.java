/*
 * Shows one surat passed in from the list screen and lets the admin approve or reject it, or view
 * its attached photos. Approve and reject both set status_surat and then call getData. getData
 * fetches the latest NOMOR, TAHUN and BULAN for the session idkel. showJSON then builds the next
 * letter number, hashes it with md5 and renders that hash as a QR code. It posts the status,
 * number, hash and Base64 QR image, and on a "success" reply opens the approved or rejected list.
 * The photo button loads a list of image links for the surat's lampiran into a dialog.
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

public class AdminKelolaLSOSKHDiprosesDetailActivity extends AppCompatActivity {
    /**
     * Tag for every Log call in this activity.
     */
    final String LOG = "PROSES";
    SharedPreferences pref;
    /**
     * Shared across a single approve or reject: status_surat is set by a button, and the numbering
     * fields by showJSON. The update callback later reads status_surat to choose the next screen.
     */
    String idkel, NOMOR, TAHUN, BULAN, H_NOMOR, no_surat, encodedImage, status_surat;
    Bitmap bitmap;
    private Surat surat;
    TextView tv_StatusSurat, tv_Nik, tv_KK, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Pekerjaan, tv_Alamat;
    Button btnSetujui, btnTolak;
    private ListView lvGaleriFoto;
    private FunDapter<GaleriFoto> adapter;
    private ArrayList<GaleriFoto> galeriFotoArrayList;

    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskhdiproses_detail);
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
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
            alertDialogBuilder.show();
        }

        // idkel comes from the session file; when the key is missing it is "" and is still sent in
        // getData's URL.
        pref = this.getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("idkel", ""));

        idkel = pref.getString("idkel", "");

        // Null when the activity is started without a "surat" extra. That case is handled below
        // before any field of surat is read.
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_KK = (TextView) findViewById(R.id.tv_KK);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Pekerjaan = (TextView) findViewById(R.id.tv_Pekerjaan);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);

        btnSetujui = (Button)findViewById(R.id.btnSetujui);
        btnTolak = (Button)findViewById(R.id.btnTolak);

        // Initialises the shared Universal Image Loader instance with this app's config. The photo
        // list's displayImage calls depend on it.
        ImageLoader.getInstance().init(UILConfig.config(this));

        Button btnLihatFoto = (Button)findViewById(R.id.btnLihatFile);

        // Without a surat there is nothing to show or update. The user is sent back to the list
        // screen, and the return skips the button setup.
        if (surat == null){
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, AdminKelolaLSOSKHDiprosesActivity.class));
            finish();
            return;
        } else {
            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_KK.setText(surat.kk);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Pekerjaan.setText(surat.pekerjaan);
            tv_Alamat.setText(surat.alamat);
        }

        // Each tap builds a new dialog and a new photo request, so the images are fetched again
        // every time.
        btnLihatFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog=new AlertDialog.Builder(AdminKelolaLSOSKHDiprosesDetailActivity.this)
                        .setView(R.layout.layout_lihat_foto)
                        .create();
                alertDialog.show();

                ImageButton btnClose = (ImageButton) alertDialog.findViewById(R.id.bt_close);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                lvGaleriFoto = (ListView) alertDialog.findViewById(R.id.lvgalerifoto);
                HashMap hashMap = new HashMap();
                // Concatenating with "" sends the text "null" when lampiran is null, rather than
                // leaving the key out.
                hashMap.put("txtFoto", surat.lampiran+"");
                PostResponseAsyncTask getPhoto = new PostResponseAsyncTask(AdminKelolaLSOSKHDiprosesDetailActivity.this, hashMap, new AsyncResponse() {
                    @Override
                    public void processFinish(String result) {
                        JsonConverter<GaleriFoto> converter = new JsonConverter<GaleriFoto>();
                        galeriFotoArrayList = converter.toArrayList(result, GaleriFoto.class);

                        BindDictionary<GaleriFoto> dictionary = new BindDictionary<GaleriFoto>();
                        dictionary.addDynamicImageField(R.id.ivGaleriFoto, new StringExtractor<GaleriFoto>() {
                            @Override
                            public String getStringValue(GaleriFoto item, int position) {
                                // link_foto is used as-is as the image URL for each row.
                                return item.link_foto;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView imageView) {
                                ImageLoader.getInstance().displayImage(url, imageView);
                                // Padding is removed and view bounds are adjusted, so the photo
                                // fills the row width and keeps its aspect ratio.
                                imageView.setPadding(0,0,0,0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });
                        adapter = new FunDapter<GaleriFoto>(AdminKelolaLSOSKHDiprosesDetailActivity.this, galeriFotoArrayList, R.layout.layout_list_foto, dictionary);
                        lvGaleriFoto.setAdapter(adapter);
                    }
                });
                getPhoto.execute("https://server.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_hilang_file.php");
            }
        });

        btnSetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status_surat must be set before getData, because showJSON posts it and the
                // update callback branches on it. Reject below follows the same path with
                // "DITOLAK".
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
     * Returns the lowercase hex MD5 of s, 32 characters for the 16-byte digest. Returns null only
     * if the platform has no MD5 provider.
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
            for (int i = 0; i < messageDigest.length; i++){
                // Each byte gives two hex digits, high nibble first. For example, byte 0x3A gives
                // '3' then 'a'. The mask keeps negative bytes from sign-extending.
                hexString.append(Character.forDigit((messageDigest[i] & 0xF0) >> 4, 16));
                hexString.append(Character.forDigit((messageDigest[i] & 0x0F), 16));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void getData() {
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // Unlike the list screen, the query value is passed through Uri.encode, so reserved
        // characters in idkel are escaped.
        String url = "https://server.example/ic/smartvillage-android/smartdesa/lihat_skh.php?idkel="+Uri.encode(idkel);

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
                Toast.makeText(AdminKelolaLSOSKHDiprosesDetailActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();

            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }
    private void showJSON(String response){
        // Cleared so a failed parse cannot reuse the numbering from an earlier approve or reject.
        NOMOR = "";
        TAHUN = "";
        BULAN = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first record is read. An empty array or a missing key raises JSONException,
            // which shows the error toast and sends no update.
            JSONObject data = result.getJSONObject(0);
            NOMOR = data.getString("NOMOR");
            TAHUN = data.getString("TAHUN");
            BULAN = data.getString("BULAN");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKHDiprosesDetailActivity.this, "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_SHORT).show();
            return;
        }
        // A JSON null read through getString comes back as the text "null"; that case starts the
        // count at 1 and gives "000001".
        if (NOMOR.equals("null")) {
            H_NOMOR = String.format("%06d", 1);
            Log.d(LOG, "showJSON1: " + H_NOMOR);
        } else {
            // Increments the last issued number and zero-pads it to six digits. For example, NOMOR
            // "41" becomes 42, which becomes "000042".
            int nomor = Integer.parseInt(NOMOR) + 1;
            H_NOMOR = String.format("%06d", nomor);
            Log.d(LOG, "showJSON2: " + H_NOMOR);
        }
        // The number is TAHUN, BULAN and the padded count joined, then "/SKH/", then BULAN and
        // TAHUN again. So H_NOMOR "000042" gives TAHUN+BULAN+"000042/SKH/"+BULAN+"/"+TAHUN.
        no_surat = TAHUN + BULAN + H_NOMOR + "/SKH" + "/" + BULAN + "/" + TAHUN;
        String md5_nosurat = md5(no_surat);
        // UTF-8 encoding and a zero quiet-zone margin are passed to ZXing for the QR code.
        Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hintMap.put(EncodeHintType.MARGIN, 0);
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            // Encodes the 32-character hash, not the readable number, into a 200×200 QR matrix.
            BitMatrix result1 = writer.encode(md5_nosurat, BarcodeFormat.QR_CODE, 200, 200, hintMap);
            BarcodeEncoder encoder = new BarcodeEncoder();
            bitmap = encoder.createBitmap(result1);
            // The bitmap is turned into a Base64 string so it can travel as an ordinary form
            // field.
            encodedImage = ImageBase64.encode(bitmap);
            Log.d(LOG, encodedImage);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // The surat id and status go with both forms of the number (readable and hashed) and the
        // QR image. The "mobile" field marks the request as coming from the Android app.
        HashMap<String, String> postData = new HashMap<>();
        postData.put("txtId", surat.id+"");
        postData.put("txtStatusSurat", status_surat+"");
        postData.put("txtNomorSurat", no_surat+"");
        postData.put("txtNomorSuratQrcode", md5_nosurat);
        postData.put("txtImageQrcode", encodedImage);
        postData.put("mobile", "android");

        PostResponseAsyncTask taskUpdateSurat = new PostResponseAsyncTask(this, postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);
                // Success is judged by the substring "success" anywhere in the reply. Any other
                // body shows the error toast and stays on this screen.
                if (s.contains("success")) {
                    Toast.makeText(AdminKelolaLSOSKHDiprosesDetailActivity.this, "Berhasil, ...", Toast.LENGTH_SHORT).show();
                    // After an update, the admin is taken to the approved list or the rejected
                    // list, depending on the status just sent.
                    if (status_surat.equals("DISETUJUI")) {
                        Intent intent = new Intent(AdminKelolaLSOSKHDiprosesDetailActivity.this, AdminKelolaLSOSKHDisetujuiActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(AdminKelolaLSOSKHDiprosesDetailActivity.this, AdminKelolaLSOSKHDitolakActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(AdminKelolaLSOSKHDiprosesDetailActivity.this, "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        taskUpdateSurat.execute("https://server.example/ic/smartvillage-android/smartdesa/update_surat_keterangan_hilang_v2.php");
    }
}
