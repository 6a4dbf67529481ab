/*
 * Shows one in-process letter request, lets the admin view its attached photos, and approves or
 * rejects it. A tap on either decision button stores the chosen status, then getData fetches the
 * latest letter counter for the admin's village id. showJSON turns that counter into the next
 * letter number, hashes the number with md5, draws the hash as a QR code and posts status, number,
 * hash and QR image for the letter's id. The letter comes from the "surat" intent extra and the
 * village id from the session preferences, and both are read in onCreate before any button can be
 * used. When the reply contains "success", the approved or rejected list is opened depending on
 * the decision.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

public class AdminKelolaLSOSKBNDiprosesDetailActivity extends AppCompatActivity {

    //Tag from the log
    final String LOG = "PROSES";

    /**
     * Filled once from the letter's fields in onCreate; they are only displayed and never read
     * back.
     */
    TextView tv_StatusSurat,tv_Nik,tv_NamaKK,tv_TempatLahirKK,tv_TanggalLahirKK,tv_PekerjaanKK,tv_AlamatKK,
            tvYangTercantumDi,tv_Nama,tv_TempatLahir,tv_TanggalLahir,tv_Pekerjaan,tv_Alamat;

    Button btnSetujui, btnTolak;
    LinearLayout llAnak;

    private ProgressDialog loading;

    SharedPreferences pref;
    /**
     * Village id from the session and the only key the counter request sends; if the session has
     * none it is the empty string and is appended as such.
     */
    String idkel;

    /**
     * Deserialized from the "surat" extra; its id is the row the update targets, and its lampiran
     * is what the photo list is requested with.
     */
    private Surat surat;

    private ListView lvGaleriFoto;
    private ArrayList<GaleriFoto> galeriFotoArrayList;
    /**
     * Rebuilt in the photo dialog callback on each press of the file button, replacing the earlier
     * list and adapter.
     */
    private FunDapter<GaleriFoto> adapter;

    /**
     * Raw fields from the first row of the counter reply, reset to empty at the start of every
     * showJSON.
     */
    String NOMOR,TAHUN,BULAN;
    /**
     * H_NOMOR is the six-digit sequence part, no_surat the full letter number, status_surat the
     * decision set by the last button pressed, and encodedImage the Base64 QR image sent with the
     * update.
     */
    String H_NOMOR, no_surat,status_surat,encodedImage;

    /**
     * Last QR bitmap produced; only its Base64 form is sent.
     */
    Bitmap bitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskbndiproses_detail);

        //activate toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /************************************************************************************************CHECK INTERNET CONNECTION*/
        if (ConnectivityHelper.isConnectedToNetwork(this) == false) {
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

        /******************************************************************************************************SHARED_PREF_and_ITEM*/
        //Create the session and call Shared Preferences
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG,pref.getString("idkel",""));

        //Shared Preferences to items
        idkel = pref.getString("idkel","");

            /*******************************************************************************************************************GET_DATA*/
        //mendapatkan intent data dari item
        surat = (Surat) getIntent().getSerializableExtra("surat");

        //menerima intent data
        surat = (Surat) getIntent().getSerializableExtra("surat");

        /***************************************************************************************************************GENERATE_ITEM*/
        //variabel item
        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_NamaKK = (TextView) findViewById(R.id.tv_NamaKK);
        tv_TempatLahirKK = (TextView) findViewById(R.id.tv_TempatLahirKK);
        tv_TanggalLahirKK = (TextView) findViewById(R.id.tv_TanggalLahirKK);
        tv_PekerjaanKK = (TextView) findViewById(R.id.tv_PekerjaanKK);
        tv_AlamatKK = (TextView) findViewById(R.id.tv_AlamatKK);
        tvYangTercantumDi = (TextView) findViewById(R.id.tvYangTercantumDi);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Pekerjaan = (TextView) findViewById(R.id.tv_Pekerjaan);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);
        btnSetujui = (Button) findViewById(R.id.btnSetujui);
        btnTolak = (Button) findViewById(R.id.btnTolak);
        llAnak = (LinearLayout) findViewById(R.id.llAnak);

        // The image loader has to be initialised before displayImage runs in the photo list, and
        // doing it here means it is ready before any dialog can open.
        ImageLoader.getInstance().init(UILConfig.config(this));

        final Button btnLihatFile = (Button) findViewById(R.id.btnLihatFile);

//        INTENT SET TEXT
        if (surat != null){
            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_NamaKK.setText(surat.nama_kk);
            tv_TempatLahirKK.setText(surat.tempat_lahir_kk);
            tv_TanggalLahirKK.setText(surat.tanggal_lahir_kk);
            tv_PekerjaanKK.setText(surat.pekerjaan_kk);
            tv_AlamatKK.setText(surat.alamat_kk);
            tvYangTercantumDi.setText("Yang Tercantum Di " + surat.tercantum);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Pekerjaan.setText(surat.pekerjaan);
            tv_Alamat.setText(surat.alamat);

        } else{
            // Without a letter there is nothing to show or update, so the activity returns to the
            // in-process list and stops before the button listeners are attached.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail",Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, AdminKelolaLSOSKBNDiprosesActivity.class));
            finish();
            return;
        }

        /******************************************************************************************************************GENERATE_ACTION*/
        btnLihatFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog dialogL = new AlertDialog.Builder(AdminKelolaLSOSKBNDiprosesDetailActivity.this)
                        .setView(R.layout.layout_lihat_foto).create();

                // show comes before the lookups below because the dialog's views from
                // layout_lihat_foto exist only once it is shown; findViewById called earlier would
                // return null.
                dialogL.show();

                ImageButton btClose = (ImageButton)dialogL.findViewById(R.id.bt_close);
                btClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogL.dismiss();
                    }
                });

                lvGaleriFoto = (ListView)dialogL.findViewById(R.id.lvgalerifoto);
                Map<String, String> params = new HashMap<String, String>();
                // The attachment value is sent as text; a null lampiran becomes the string "null"
                // through the concatenation.
                params.put("txtFoto", surat.lampiran+"");
                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLSOSKBNDiprosesDetailActivity.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        // The reply is parsed as a list of GaleriFoto, and each row's link_foto is
                        // the address the loader below draws into ivGaleriFoto.
                        galeriFotoArrayList = new JsonConverter<GaleriFoto>().toArrayList(s,GaleriFoto.class);
                        BindDictionary<GaleriFoto> dictionary = new BindDictionary<GaleriFoto>();

                        dictionary.addDynamicImageField(R.id.ivGaleriFoto, new StringExtractor<GaleriFoto>() {
                            @Override
                            public String getStringValue(GaleriFoto item, int position) {
                                return item.link_foto;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView imageView) {
                                ImageLoader.getInstance().displayImage(url, imageView);
                                // Padding is cleared and adjustViewBounds set so the view's height
                                // follows the loaded image's aspect ratio.
                                imageView.setPadding(0, 0, 0, 0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });

                        adapter = new FunDapter<GaleriFoto>(AdminKelolaLSOSKBNDiprosesDetailActivity.this, galeriFotoArrayList, R.layout.layout_list_foto, dictionary);
                        lvGaleriFoto.setAdapter(adapter);

                    }
                });

                // The list fills in only later, when processFinish runs with the reply.
                task.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_beda_nama_file.php");
            }
        });


        btnSetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status must be set before getData, because showJSON reads it later both to
                // build the update and to pick the list to open.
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
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, 32
     * characters for the 16-byte digest, or null if MD5 is unavailable.
     */
    private String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.reset();
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String, two digits per byte
            StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xf0 and 0xf reads the byte as unsigned, so a byte of -1 (0xff)
                // yields 15 and 15, written "ff", instead of a sign-extended value; the high
                // nibble goes first.
                hexString.append(Character.forDigit((aMessageDigest & 0xf0) >> 4, 16));
                hexString.append(Character.forDigit(aMessageDigest & 0xf, 16));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**************************************************************************************************************ONLINE_NOMOR_SURAT*/
    private void getData() {
        // Not cancelable, so the dialog stays until one of the two listeners dismisses it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        String urlLihatSkbn = "https://desa-server.example/ic/smartvillage-android/smartdesa/lihat_skbn.php?idkel=";
        // The counter lookup is a plain Volley GET keyed only by the village id.
        String url = urlLihatSkbn + idkel;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                // Only a successful reply goes on to numbering and the update; a failed one shows
                // a message and nothing is posted.
                showJSON(response);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(AdminKelolaLSOSKBNDiprosesDetailActivity.this, "Masalah Koneksi Internet",Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects a "result" array whose first row holds NOMOR, TAHUN and BULAN; a missing key or an
     * empty array raises JSONException, which ends here with a message so no update is posted.
     */
    private void showJSON(String response) {
        NOMOR = "";
        TAHUN = "";
        BULAN = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject jo = result.getJSONObject(0);

            NOMOR = jo.getString("NOMOR");
            TAHUN = jo.getString("TAHUN");
            BULAN = jo.getString("BULAN");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKBNDiprosesDetailActivity.this, "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_SHORT).show();
            return;
        }


        /***********************************************************************************************************GENERATE_NOMOR_SURAT*/
        if (NOMOR.equals("null")){
            H_NOMOR = "000001";
            Log.d(LOG,"showJSON1: "+H_NOMOR);
        } else {
            // Otherwise the last number is incremented and zero-padded to six digits: NOMOR "41"
            // gives 42 and H_NOMOR "000042"; from 999999 on the result has seven digits, since
            // %06d only sets a minimum width.
            int NOMOR_INT = Integer.parseInt(NOMOR);
            int a = NOMOR_INT+1;
            H_NOMOR = String.format("%06d", a);
            Log.d(LOG,"showJSON2: "+H_NOMOR);
        }

        // With TAHUN "Y", BULAN "M" and H_NOMOR "000042", no_surat becomes "YM000042/SKBN/M/Y".
        no_surat = TAHUN + BULAN + H_NOMOR + "/SKBN/" + BULAN +"/"+ TAHUN;


        /********************************************************************************************************************GENERATE_QRCODE*/
        String myHash = md5(no_surat);

        Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of 0 drops the quiet-zone border, and the 200 by 200 size passed to encode sets
        // the bitmap dimensions.
        hintMap.put(EncodeHintType.MARGIN, 0);
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = writer.encode(myHash, BarcodeFormat.QR_CODE, 200, 200, hintMap);
            BarcodeEncoder encoder = new BarcodeEncoder();
            bitmap = encoder.createBitmap(bitMatrix);
            encodedImage = ImageBase64.encode(bitmap);
            Log.d(LOG,encodedImage);
        } catch (WriterException e) {
            // After a WriterException, encodedImage keeps its earlier value (null on the first
            // run) and the update below is still posted with it.
            e.printStackTrace();
        }


        /************************************************************************************************************UPDATE_SURAT_MYSQL*/
        Map<String, String> params = new HashMap<String, String>();
        // The letter's id selects the row; the other fields carry the decision and the values
        // derived above.
        params.put("txtId", surat.id+"");
        params.put("txtStatusSurat", status_surat+"");
        params.put("txtNomorSurat", no_surat+"");
        params.put("txtNomorSuratQrcode", myHash);
        params.put("txtImageQrcode", encodedImage);
        params.put("mobile","android");
        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLSOSKBNDiprosesDetailActivity.this, params, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG,s);
                // Success is decided by a substring match on the reply text.
                if (s.contains("success")) {
                    Toast.makeText(AdminKelolaLSOSKBNDiprosesDetailActivity.this, "Berhasil, ...", Toast.LENGTH_SHORT).show();
                    // The list shown next follows the decision: approved letters for DISETUJUI,
                    // rejected ones otherwise.
                    if (status_surat.equals("DISETUJUI")){
                        Intent intent = new Intent(AdminKelolaLSOSKBNDiprosesDetailActivity.this,AdminKelolaLSOSKBNDisetujuiActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(AdminKelolaLSOSKBNDiprosesDetailActivity.this,AdminKelolaLSOSKBNDitolakActivity.class);
                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(AdminKelolaLSOSKBNDiprosesDetailActivity.this, "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        task.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/update_surat_keterangan_beda_nama_v2.php");
    }
}
