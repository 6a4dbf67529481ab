/*
 * Shows one letter record passed in through the intent and lets an admin view its attached photos,
 * approve it, or reject it. The approve and reject buttons store the chosen status, and `getData`
 * then fetches the latest letter number for the session's `idkel`. `showJSON` builds the next
 * letter number from that result and hashes it with `md5`. It renders the hash as a QR bitmap and
 * posts the status, number, hash and Base64 image to the server. On a success reply it opens the
 * approved or rejected list, depending on the stored status.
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

public class AdminKelolaLSOSKAWDiprosesDetailActivity extends AppCompatActivity {

    /**
     * Blocking progress dialog shown while the letter-number request runs; both the success and
     * the error listener dismiss it.
     */
    private ProgressDialog loading;
    TextView tv_StatusSurat, tv_Nik, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Pekerjaan, tv_Alamat, tv_NikPewaris, tv_NamaPewaris;
    Button btnSetujui, btnTolak;
    LinearLayout llAnak;
    private Surat surat;
    private ListView lvGaleriFoto;
    private ArrayList<GaleriFoto> galeriFotoArrayList;
    private FunDapter<GaleriFoto> adapter;
    SharedPreferences pref;
    /**
     * `idkel` comes from the session and selects whose last letter number is fetched;
     * `status_surat` is written by a button click and read later in `showJSON` and in the post
     * callback.
     */
    String idkel, status_surat;
    final String LOG = "PROSES";
    String no_surat, encodedImage;
    /**
     * Parts of the letter number: `showJSON` fills `NOMOR`, `TAHUN` and `BULAN` from the server,
     * and `H_NOMOR` is the next sequence number padded to six digits.
     */
    String NOMOR, TAHUN, BULAN, H_NOMOR;

    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskawdiproses_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //cek internet
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKAWDiprosesDetailActivity.this)) {

            // The dialog cannot be cancelled, so its only exit is the retry button, which finishes
            // this screen and relaunches it with the same intent and extras.
            AlertDialog.Builder alert = new AlertDialog.Builder(AdminKelolaLSOSKAWDiprosesDetailActivity.this);
            alert.setTitle("Informasi");
            alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alert.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            finish();
                            startActivity(getIntent());
                        }
                    }
            );
            alert.setCancelable(false);
            alert.show();
        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);

        Log.d(LOG, pref.getString("idkel", ""));

        // Read once here and reused by `getData`; if no session value exists it is the empty
        // default.
        idkel = pref.getString("idkel", "");

        // The letter arrives as a `Serializable` extra under the key `surat`; every later step
        // reads its fields.
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Pekerjaan = (TextView) findViewById(R.id.tv_Pekerjaan);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);
        tv_NikPewaris = (TextView) findViewById(R.id.tv_NikPewaris);
        tv_NamaPewaris = (TextView) findViewById(R.id.tv_NamaPewaris);
        btnSetujui = (Button) findViewById(R.id.btnSetujui);
        btnTolak = (Button) findViewById(R.id.btnTolak);
        llAnak = (LinearLayout) findViewById(R.id.llAnak);

        //inisialisasi universalimageloader
        ImageLoader.getInstance().init(UILConfig.config(this));

        Button btnLihat = (Button) findViewById(R.id.btnLihatFile);


        if (surat != null) {

            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Pekerjaan.setText(surat.pekerjaan);
            tv_Alamat.setText(surat.alamat);
            tv_NikPewaris.setText(surat.nik_pewaris);
            tv_NamaPewaris.setText(surat.nama_pewaris);


        } else {
            // Without a letter there is nothing to show, so this returns to the processed list
            // screen and closes this one.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, AdminKelolaLSOSKAWDiprosesActivity.class));
            finish();
            return;
        }

        btnLihat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //get galeri foto
                final AlertDialog dialogL = new AlertDialog.Builder(AdminKelolaLSOSKAWDiprosesDetailActivity.this).setView(R.layout.layout_lihat_foto).create();
                // The dialog is shown before its views are looked up, because its custom layout is
                // only attached once it is shown.
                dialogL.show();
                ImageButton btnClose = (ImageButton) dialogL.findViewById(R.id.bt_close);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialogL.dismiss();
                    }
                });

                lvGaleriFoto = (ListView) dialogL.findViewById(R.id.lvgalerifoto);

                HashMap<String, String> postData2 = new HashMap<>();
                // String concatenation turns a null `lampiran` into the text "null" rather than
                // throwing.
                postData2.put("txtFoto", "" + surat.lampiran);

                PostResponseAsyncTask task2 = new PostResponseAsyncTask(AdminKelolaLSOSKAWDiprosesDetailActivity.this, postData2, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {


                        JsonConverter<GaleriFoto> jsonConverter3 = new JsonConverter<>();
                        // Parses the reply into a list of photo records; each record's `link_foto`
                        // is used as an image URL below.
                        galeriFotoArrayList = jsonConverter3.toArrayList(s, GaleriFoto.class);

                        BindDictionary<GaleriFoto> dictionary2 = new BindDictionary<>();
                        dictionary2.addDynamicImageField(R.id.ivGaleriFoto, new StringExtractor<GaleriFoto>() {
                            @Override
                            public String getStringValue(GaleriFoto bean, int position) {
                                return bean.link_foto;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView imageView) {
                                ImageLoader.getInstance().displayImage(url, imageView);
                                // Padding is cleared and bounds adjusted so each loaded photo
                                // fills its row at its own aspect ratio.
                                imageView.setPadding(0, 0, 0, 0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });

                        adapter = new FunDapter<>(AdminKelolaLSOSKAWDiprosesDetailActivity.this, galeriFotoArrayList, R.layout.layout_list_foto, dictionary2);
                        lvGaleriFoto.setAdapter(adapter);

                    }


                });
                task2.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_ahli_waris_file.php");

            }
        });

        btnSetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The status must be set before `getData`, because the asynchronous reply later
                // reads it to fill the post and choose the next screen.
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
     * Returns the lowercase hex MD5 of the string's default-charset bytes, or null if MD5 is
     * unavailable. Each digest byte becomes two hex characters, high nibble first, so the 16-byte
     * digest gives 32 characters. For example, byte 0x3A becomes "3a".
     */
    private String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.reset();
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            int S = messageDigest.length;
            // `S << 1` is twice the byte count, which is exactly the number of hex characters
            // appended.
            StringBuilder hexString = new StringBuilder(S << 1);
            for (int i = 0; i < S; i++) {
                hexString.append(Character.forDigit((messageDigest[i] & 0xf0) >> 4, 16));
                hexString.append(Character.forDigit(messageDigest[i] & 0x0f, 16));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void getData() {
        // The arguments make the dialog non-indeterminate and not cancellable, so the user waits
        // for the request to finish.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // `Uri.encode` escapes the session value so it is passed as a single query parameter.
        String url = "https://smartdesa.example/ic/smartvillage-android/smartdesa/lihat_skaw.php?idkel=" + Uri.encode(idkel);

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
                Toast.makeText(AdminKelolaLSOSKAWDiprosesDetailActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();

            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response) {


        // Cleared first so the fields do not keep values from an earlier approve or reject
        // attempt.
        NOMOR = "";
        TAHUN = "";
        BULAN = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first entry of the `result` array is used; a missing key or empty array
            // raises `JSONException` and ends the flow with a toast before anything is posted.
            JSONObject data = result.getJSONObject(0);

            NOMOR = data.getString("NOMOR");
            TAHUN = data.getString("TAHUN");
            BULAN = data.getString("BULAN");


        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKAWDiprosesDetailActivity.this, "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_SHORT).show();
            return;
        }

        // `JSONObject.getString` returns the text "null" for a JSON null, which means there is no
        // earlier number, so numbering starts at 000001.
        if (NOMOR.equals("null")) {
            H_NOMOR = "000001";
            Log.d(LOG, "showJSON1: " + H_NOMOR);
        } else {
            // `NOMOR` must be decimal text. For example, "41" becomes 42 and is formatted as
            // "000042".
            H_NOMOR = String.format("%06d", Integer.parseInt(NOMOR) + 1);
            Log.d(LOG, "showJSON2: " + H_NOMOR);
        }
        // The number has the form TAHUN + BULAN + H_NOMOR + "/SKAW/" + BULAN + "/" + TAHUN. With
        // H_NOMOR "000042", it is the year and month, then 000042, then "/SKAW/", the month, "/",
        // and the year.
        no_surat = TAHUN + BULAN + H_NOMOR + "/SKAW/" + BULAN + "/" + TAHUN;

        // The hash, not the readable number, is the QR payload, and it is also posted as
        // `txtNomorSuratQrcode`.
        String hasil = md5(no_surat);
        //generate qrcode
        Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");

        // no white border around the QR code
        hintMap.put(EncodeHintType.MARGIN, 0);

        MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
        try {
            // Encodes the hash as a 200×200 QR matrix using the UTF-8 and zero-margin hints set
            // above.
            BitMatrix bitMatrix = qrCodeWriter.encode(hasil, BarcodeFormat.QR_CODE, 200, 200, hintMap);
            BarcodeEncoder encoder = new BarcodeEncoder();
            bitmap = encoder.createBitmap(bitMatrix);

            // The bitmap is Base64-encoded so it can be sent as an ordinary form field.
            encodedImage = ImageBase64.encode(bitmap);

            Log.d(LOG, encodedImage);
        } catch (WriterException e) {
            e.printStackTrace();
        }


        HashMap<String, String> postData = new HashMap<String, String>();

        // The `"" +` prefix turns each value into text, so null values are sent as the text
        // "null".
        postData.put("txtId", "" + surat.id);
        postData.put("txtStatusSurat", "" + status_surat);
        postData.put("txtNomorSurat", "" + no_surat);
        postData.put("txtNomorSuratQrcode", hasil);
        postData.put("txtImageQrcode", encodedImage);
        postData.put("mobile", "android");

        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLSOSKAWDiprosesDetailActivity.this, postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);
                // Success is detected by the substring "success" anywhere in the reply body.
                if (s.contains("success")) {
                    Toast.makeText(AdminKelolaLSOSKAWDiprosesDetailActivity.this, "Berhasil, ...", Toast.LENGTH_SHORT).show();

                    // The next screen follows the status that was submitted: approved letters go
                    // to the approved list, and anything else goes to the rejected list.
                    if (status_surat.equals("DISETUJUI")) {
                        Intent intent = new Intent(AdminKelolaLSOSKAWDiprosesDetailActivity.this, AdminKelolaLSOSKAWDisetujuiActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(AdminKelolaLSOSKAWDiprosesDetailActivity.this, AdminKelolaLSOSKAWADitolakctivity.class);
                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(AdminKelolaLSOSKAWDiprosesDetailActivity.this, "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_SHORT).show();
                }


            }
        });
        task.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/update_surat_keterangan_ahli_waris_v2.php");

    }

}
