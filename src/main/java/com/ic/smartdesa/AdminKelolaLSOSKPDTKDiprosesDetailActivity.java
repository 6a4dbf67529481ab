/*
 * Shows one submitted letter request passed in through the intent under "surat", and lets an admin
 * approve or reject it. Two side dialogs each send a POST request: one loads the attached photos
 * and one loads the dependents, and each turns the JSON reply into a FunDapter list. Approve and
 * Reject first set the shared field status_surat and then call getData, which reads the last
 * letter number with a Volley GET. showJSON then builds the next number, hashes it with MD5, draws
 * the hash as a QR bitmap and POSTs the new status, number, hash and Base64 image. On a reply
 * containing "success" it opens the approved or rejected list, depending on status_surat.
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

public class AdminKelolaLSOSKPDTKDiprosesDetailActivity extends AppCompatActivity {

    /**
     * Session preferences; only the "idkel" value is read from them, and it scopes the number
     * lookup in getData.
     */
    SharedPreferences pref;
    TextView tv_Kk,tv_Nik, tv_StatusSurat, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Agama, tv_Alamat, tv_JenisKelamin, tv_Status, tv_Kebangsaan, tv_Pekerjaan, tv_Tanggungan, tv_Penghasilan, tv_Keperluan, tvTangunganLihat;
    Button btnSetujui, btnTolak;
    /**
     * The request being shown, deserialized from the intent extra "surat"; every click handler
     * reads it, so onCreate leaves early when it is null.
     */
    private Surat surat;

    /**
     * NOMOR, TAHUN and BULAN hold the server's last number, year and month, H_NOMOR the six-digit
     * next number, and no_surat the full letter number. status_surat is set by the button pressed
     * and read after the network round trip, and encodedImage holds the Base64 QR image.
     */
    String NOMOR, TAHUN, BULAN, H_NOMOR, no_surat, status_surat, idkel, encodedImage;
    Bitmap bitmap;
    private ArrayList<Surat> suratArrayList;
    private ArrayList<GaleriFoto> galeriFotoArrayList;
    private ListView lvSurat, lvGaleriFoto;
    private FunDapter<Surat> adapter;
    private FunDapter<GaleriFoto> adapter2;
    private ProgressDialog loading;

    /**
     * Log tag for the debug output in this screen.
     */
    final String LOG = "PROSES";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskpdtkdiproses_detail);

        /**Toolbar**/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow in the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /**Koneksi Internet**/
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    AdminKelolaLSOSKPDTKDiprosesDetailActivity.this.finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        /** Preference **/
        pref = this.getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("idkel", ""));
        // Falls back to an empty string when no "idkel" is stored, and getData then sends an empty
        // idkel parameter.
        idkel = pref.getString("idkel", "");

        // getSerializableExtra gives null when the extra is missing, which sends control into the
        // else branch below.
        surat = (Surat) getIntent().getSerializableExtra("surat");
        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_Kk = (TextView) findViewById(R.id.tv_Kk);
        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Agama = (TextView) findViewById(R.id.tv_Agama);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);
        tv_JenisKelamin = (TextView) findViewById(R.id.tv_JenisKelamin);
        tv_Status = (TextView) findViewById(R.id.tv_Status);
        tv_Kebangsaan = (TextView) findViewById(R.id.tv_Kebangsaan);
        tv_Pekerjaan = (TextView) findViewById(R.id.tv_Pekerjaan);
        tv_Penghasilan = (TextView) findViewById(R.id.tv_Penghasilan);
        tv_Tanggungan = (TextView) findViewById(R.id.tv_Tanggungan);
        tvTangunganLihat = (TextView) findViewById(R.id.tvTangunganLihat);
        tv_Keperluan = (TextView) findViewById(R.id.tv_Keperluan);
        btnSetujui = (Button) findViewById(R.id.btnSetujui);
        btnTolak = (Button) findViewById(R.id.btnTolak);


        // Sets up the global Universal Image Loader before the photo dialog calls displayImage on
        // it.
        ImageLoader.getInstance().init(UILConfig.config(AdminKelolaLSOSKPDTKDiprosesDetailActivity.this));

        Button btnLihatFile = (Button) findViewById(R.id.btnLihatFile);

        if (surat != null){
            // Concatenating with "" turns a null field into the text "null" rather than throwing.
            tv_StatusSurat.setText(surat.status_surat + "");
            tv_Kk.setText(surat.kk + "");
            tv_Nik.setText(surat.nik + "");
            tv_Nama.setText(surat.nama + "");
            tv_TempatLahir.setText(surat.tempat_lahir + "");
            tv_TanggalLahir.setText(surat.tanggal_lahir + "");
            tv_Agama.setText(surat.agama + "");
            tv_Alamat.setText(surat.alamat + "");
            tv_JenisKelamin.setText(surat.jeniskelamin + "");
            tv_Status.setText(surat.status + "");
            tv_Kebangsaan.setText(surat.kebangsaan + "");
            tv_Pekerjaan.setText(surat.pekerjaan + "");
            tv_Tanggungan.setText(surat.tanggungan + "");
            tv_Penghasilan.setText(surat.penghasilan + "");
            tv_Keperluan.setText(surat.keperluan + "");
        }else {
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            // This opens the list screen and finishes this one.
            startActivity(new Intent(AdminKelolaLSOSKPDTKDiprosesDetailActivity.this, AdminKelolaLSOSKPDTKDiprosesActivity.class));
            finish();
            // Returning here keeps the listeners below from being attached, since each one
            // dereferences surat.
            return;
        }

        btnLihatFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before findViewById because its custom layout is only
                // installed once the dialog is displayed, so the lookups would find nothing
                // earlier.
                AlertDialog dialogL = new AlertDialog.Builder(AdminKelolaLSOSKPDTKDiprosesDetailActivity.this).setView(R.layout.layout_lihat_foto).create();
                dialogL.show();
                ImageButton Btnclose =(ImageButton) dialogL.findViewById(R.id.bt_close);
                Btnclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogL.dismiss();
                    }
                });
                lvGaleriFoto = (ListView) dialogL.findViewById(R.id.lvgalerifoto);
                HashMap<String, String> hashMapGaleri = new HashMap<>();
                // The server receives the request's lampiran value as txtFoto and answers with a
                // JSON array of GaleriFoto entries.
                hashMapGaleri.put("txtFoto", "" + surat.lampiran);
                PostResponseAsyncTask taskFoto = new PostResponseAsyncTask(AdminKelolaLSOSKPDTKDiprosesDetailActivity.this, hashMapGaleri, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        JsonConverter<GaleriFoto> converterGaleriFoto = new JsonConverter<GaleriFoto>();
                        // Stored in a field so the FunDapter below has a list to bind; each tap
                        // replaces it.
                        galeriFotoArrayList = converterGaleriFoto.toArrayList(s, GaleriFoto.class);
                        BindDictionary<GaleriFoto> dictionaryGaleriFoto = new BindDictionary<GaleriFoto>();
                        dictionaryGaleriFoto.addDynamicImageField(R.id.ivGaleriFoto, new StringExtractor<GaleriFoto>() {
                            @Override
                            public String getStringValue(GaleriFoto galeriFoto, int position) {
                                // Each row's image URL comes from link_foto and is loaded
                                // asynchronously by the image loader below.
                                return galeriFoto.link_foto;

                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView imageView) {
                                ImageLoader.getInstance().displayImage(url, imageView);
                                // Clears padding and lets the view size itself to the image's
                                // aspect ratio.
                                imageView.setPadding(0, 0, 0, 0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });
                        adapter2 = new FunDapter<GaleriFoto>(AdminKelolaLSOSKPDTKDiprosesDetailActivity.this, galeriFotoArrayList, R.layout.layout_list_foto, dictionaryGaleriFoto);
                        lvGaleriFoto.setAdapter(adapter2);
                    }
                });
                taskFoto.execute("https://smartdesa-api.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_penghasilan_file.php");
            }
        });

        btnSetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // status_surat has to be set before getData, because showJSON and the update
                // callback read it only after the network calls finish.
                status_surat = "DISETUJUI";
                getData();
            }
        });

        btnTolak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as approval; only the status text sent to the server and the list
                // opened afterwards differ.
                status_surat = "DITOLAK";
                getData();
            }
        });

        tvTangunganLihat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lists the dependents tied to this request in a dialog; as with the photo dialog,
                // views are looked up only after show().
                final AlertDialog dialog = new AlertDialog.Builder(AdminKelolaLSOSKPDTKDiprosesDetailActivity.this).setView(R.layout.layout_detail_penghasilan_tanggungan).setTitle("NAMA TANGGUNGAN").create();
                dialog.show();
                lvSurat = (ListView) dialog.findViewById(R.id.listView);
                Button btnKeluar = (Button) dialog.findViewById(R.id.btnKeluar);
                btnKeluar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                HashMap<String, String> hashMap = new HashMap<>();
                // The dependents are found by the request's idupload value, posted as txtIdupload.
                hashMap.put("txtIdupload", "" + surat.idupload);
                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLSOSKPDTKDiprosesDetailActivity.this, hashMap, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        JsonConverter<Surat> converterSurat = new JsonConverter<Surat>();
                        suratArrayList = converterSurat.toArrayList(s, Surat.class);
                        BindDictionary<Surat> dictionary = new BindDictionary<Surat>();
                        // Each row shows the name, birthplace, birth date, education and
                        // relationship with a fixed label in front; the relationship goes into the
                        // tvStatus view.
                        dictionary.addStringField(R.id.tvNama, new StringExtractor<Surat>() {
                            @Override
                            public String getStringValue(Surat surat, int position) {
                                return "Nama : " + surat.nama;
                            }
                        });
                        dictionary.addStringField(R.id.tvTempatLahir, new StringExtractor<Surat>() {
                            @Override
                            public String getStringValue(Surat surat, int position) {
                                return "Tempat Lahir : " + surat.tempat_lahir;
                            }
                        });
                        dictionary.addStringField(R.id.tvTanggalLahir, new StringExtractor<Surat>() {
                            @Override
                            public String getStringValue(Surat surat, int position) {
                                return "Tanggal Lahir : " + surat.tanggal_lahir;
                            }
                        });
                        dictionary.addStringField(R.id.tvPendidikan, new StringExtractor<Surat>() {
                            @Override
                            public String getStringValue(Surat surat, int position) {
                                return "Pendidikan : " + surat.pendidikan;
                            }
                        });
                        dictionary.addStringField(R.id.tvStatus, new StringExtractor<Surat>() {
                            @Override
                            public String getStringValue(Surat surat, int position) {
                                return "Hubungan : " + surat.hubungan;
                            }
                        });

                        adapter = new FunDapter<Surat>(AdminKelolaLSOSKPDTKDiprosesDetailActivity.this, suratArrayList, R.layout.layout_list_penghasilan_tanggungan, dictionary);
                        lvSurat.setAdapter(adapter);
                    }
                });
                task.execute("https://smartdesa-api.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_penghasilan_tanggungan.php");
            }
        });
    }

    /**
     * Returns the MD5 digest of s as lowercase hex, or null if the MD5 algorithm can't be
     * obtained. The string is encoded with the platform default charset.
     */
    private String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(s.getBytes());
            byte[] digested = digest.digest();
            int l = digested.length;
            // An MD5 digest is 16 bytes and each byte becomes two hex characters, so the capacity
            // l << 1 is 32.
            StringBuilder hash = new StringBuilder(l << 1);
            for (int i = 0; i < l; i++) {
                // The high nibble comes first, then the low one; for example the byte 0xA5 gives
                // 'a' and then '5'. Masking first avoids sign extension on negative bytes.
                hash.append(Character.forDigit((digested[i] & 0xf0) >> 4, 16));
                hash.append(Character.forDigit((digested[i] & 0xf), 16));
            }
            return hash.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void getData() {
        // The dialog can't be cancelled by the user; both the success and the error listener
        // dismiss it.
        loading = ProgressDialog.show(this,"Mohon tunggu","...",false,false);
        // idkel is URL-encoded so characters such as spaces or '&' don't break the query string.
        String url = "https://smartdesa-api.example/ic/smartvillage-android/smartdesa/lihat_skpdtk.php?idkel=" + Uri.encode(idkel);
        StringRequest stringRequest = new StringRequest(url, new com.android.volley.Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        },new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(AdminKelolaLSOSKPDTKDiprosesDetailActivity.this, "Masalah Koneksi Internet",Toast.LENGTH_LONG).show();
            }
        });
        // The request runs on the shared queue from AppSingleton, and its callbacks come back on
        // the main thread.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response) {
        // Cleared on each call; if parsing fails, the method returns before a number is built or
        // anything is posted.
        NOMOR = "";
        TAHUN = "";
        BULAN = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first element of "result" is used; an empty array throws JSONException,
            // which shows the error toast.
            JSONObject data = result.getJSONObject(0);
            NOMOR = data.getString("NOMOR");
            TAHUN = data.getString("TAHUN");
            BULAN = data.getString("BULAN");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKPDTKDiprosesDetailActivity.this, "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_SHORT).show();
            return;
        }

        // next letter number: start at 000001 when none exists yet, otherwise last number + 1
        if (NOMOR.equals("null")){
            H_NOMOR = "000001";
            Log.d(LOG, "showJSON1: " + H_NOMOR);
        }else{
            // NOMOR must parse as an int, since the parse is outside the try. For example "000041"
            // becomes 41 + 1 = 42, formatted as "000042". A value of 999999 would give the seven
            // digits "1000000".
            H_NOMOR = String.format("%06d",(Integer.parseInt(NOMOR) + 1));
            Log.d(LOG, "showJSON2: " + H_NOMOR);
        }
        // With TAHUN "Y", BULAN "M" and H_NOMOR "000042", this gives "YM000042/SKPDTK/M/Y".
        no_surat = TAHUN + BULAN + H_NOMOR + "/SKPDTK/" + BULAN + "/"+ TAHUN;

        // The hash, not the plain number, is what the QR code holds; it is also posted as
        // txtNomorSuratQrcode.
        String md5_nosurat = md5(no_surat);
        Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Margin 0 drops the quiet zone, so the 200 x 200 pixel bitmap is filled by the code
        // itself.
        hintMap.put(EncodeHintType.MARGIN, 0);
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = writer.encode(md5_nosurat, BarcodeFormat.QR_CODE, 200, 200, hintMap);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);
            // If encoding throws WriterException, encodedImage keeps its previous value and the
            // post below still goes ahead with it.
            encodedImage = ImageBase64.encode(bitmap);
            Log.d(LOG, encodedImage);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        HashMap<String, String> postData = new HashMap<>();
        // The request's id identifies the record to update on the server.
        postData.put("txtId", "" + surat.id);
        postData.put("txtStatusSurat", "" + status_surat);
        postData.put("txtNomorSurat", "" + no_surat);
        postData.put("txtNomorSuratQrcode", md5_nosurat);
        postData.put("txtImageQrcode", encodedImage);
        // Fixed marker sent with every update from this screen.
        postData.put("mobile", "android");
        PostResponseAsyncTask taskUpdate = new PostResponseAsyncTask(this, postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);
                // Success is judged by the reply containing the substring "success" anywhere in
                // it; any other reply shows the error toast.
                if (s.contains("success")) {
                    Toast.makeText(AdminKelolaLSOSKPDTKDiprosesDetailActivity.this, "Berhasil, ...", Toast.LENGTH_SHORT).show();

                    // status_surat still holds the value set by the button pressed, so an approval
                    // opens the approved list and a rejection opens the rejected list.
                    if (status_surat.equals("DISETUJUI")){
                        Intent intent = new Intent(AdminKelolaLSOSKPDTKDiprosesDetailActivity.this, AdminKelolaLSOSKPDTKDisetujuiActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(AdminKelolaLSOSKPDTKDiprosesDetailActivity.this, AdminKelolaLSOSKPDTKDitolakActivity.class);
                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(AdminKelolaLSOSKPDTKDiprosesDetailActivity.this, "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        taskUpdate.execute("https://smartdesa-api.example/ic/smartvillage-android/smartdesa/update_surat_keterangan_penghasilan.php");

    }

}
