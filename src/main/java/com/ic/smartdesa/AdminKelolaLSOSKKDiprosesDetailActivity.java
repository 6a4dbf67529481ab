/*
 * Shows one in-process marriage-certificate request passed in from the list screen and lets the
 * admin approve or reject it. onCreate fills the bride and groom fields from the Surat extra and
 * wires three buttons. The file button opens a dialog that loads the attached photos into a list.
 * Approve and reject store the choice in status_surat, then call getData, which fetches the last
 * certificate number for the admin's village. showJSON uses that number to build the next one,
 * hashes it with MD5, and draws the hash as a QR code. It then posts the status, number and QR
 * image, and on a reply containing "success" opens the approved or rejected list.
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

public class AdminKelolaLSOSKKDiprosesDetailActivity extends AppCompatActivity {
    final String LOG = "PROSES";

    private ArrayList<GaleriFoto> galeriFotoArrayList;
    private ListView lvGaleriFoto;
    private ProgressDialog loading;
    private FunDapter<GaleriFoto> adapter;
    private Surat surat;

    Button btnSetujui,btnTolak;

    /**
     * NOMOR, TAHUN and BULAN hold the last number, year and month from the server; H_NOMOR is the
     * next number padded to six digits; no_surat is the full certificate number; status_surat is
     * set by the approve or reject button before getData runs.
     */
    String H_NOMOR,NOMOR,TAHUN,BULAN,no_surat,status_surat;
    SharedPreferences pref;
    /**
     * idkel is read from the session; encodedImage is the Base64 QR image sent with the update.
     */
    String idkel,encodedImage;
    Bitmap bitmap;

    LinearLayout llAnak;

    TextView tv_StatusSurat,tv_NikLakiLaki,tv_NamaLakiLaki,tv_TempatLahirLakiLaki,tv_TanggalLahirLakiLaki,tv_PekerjaanLakiLaki,
            tv_AgamaLakiLaki,tv_AlamatLakiLaki,tv_NikPerempuan,tv_NamaPerempuan,tv_TempatLahirPerempuan,tv_TanggalLahirPerempuan,
            tv_PekerjaanPerempuan,tv_AgamaPerempuan,tv_AlamatPerempuan,tv_AgamaPerkawinan,tv_TanggalPerkawinan,tv_TempatPerkawinan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskkdiproses_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder
                    .setTitle("Informasi");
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

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG,pref.getString("idkel",""));

        idkel = pref.getString("idkel","");
        // Reads the Surat put into the intent by the list screen under the "surat" key; it is null
        // if the extra is absent.
        surat = (Surat)getIntent().getSerializableExtra("surat");

        tv_StatusSurat = (TextView)findViewById(R.id.tv_StatusSurat);
        tv_NikLakiLaki = (TextView)findViewById(R.id.tv_NikLakiLaki);
        tv_NamaLakiLaki = (TextView)findViewById(R.id.tv_NamaLakiLaki);
        tv_TempatLahirLakiLaki = (TextView)findViewById(R.id.tv_TempatLahirLakiLaki);
        tv_TanggalLahirLakiLaki = (TextView)findViewById(R.id.tv_TanggalLahirLakiLaki);
        tv_PekerjaanLakiLaki = (TextView)findViewById(R.id.tv_PekerjaanLakiLaki);
        tv_AgamaLakiLaki = (TextView)findViewById(R.id.tv_AgamaLakiLaki);
        tv_AlamatLakiLaki = (TextView)findViewById(R.id.tv_AlamatLakiLaki);
        tv_NikPerempuan = (TextView)findViewById(R.id.tv_NikPerempuan);
        tv_NamaPerempuan = (TextView)findViewById(R.id.tv_NamaPerempuan);
        tv_TempatLahirPerempuan = (TextView)findViewById(R.id.tv_TempatLahirPerempuan);
        tv_TanggalLahirPerempuan = (TextView)findViewById(R.id.tv_TanggalLahirPerempuan);
        tv_PekerjaanPerempuan = (TextView)findViewById(R.id.tv_PekerjaanPerempuan);
        tv_AgamaPerempuan = (TextView)findViewById(R.id.tv_AgamaPerempuan);
        tv_AlamatPerempuan = (TextView)findViewById(R.id.tv_AlamatPerempuan);
        tv_AgamaPerkawinan = (TextView)findViewById(R.id.tv_AgamaPerkawinan);
        tv_TanggalPerkawinan = (TextView)findViewById(R.id.tv_TanggalPerkawinan);
        tv_TempatPerkawinan = (TextView)findViewById(R.id.tv_TempatPerkawinan);
        btnSetujui = (Button)findViewById(R.id.btnSetujui);
        btnTolak = (Button)findViewById(R.id.btnTolak);

        ImageLoader.getInstance().init(UILConfig.config(this));

        final Button btnFile = (Button)findViewById(R.id.btnLihatFile);

        // All of the text views are filled straight from the Surat fields, with no formatting.
        if(surat != null){
            tv_StatusSurat.setText(surat.status_surat);
            tv_NikLakiLaki.setText(surat.nik_lakilaki);
            tv_NamaLakiLaki.setText(surat.nama_lakilaki);
            tv_TempatLahirLakiLaki.setText(surat.tempat_lahir_lakilaki);
            tv_TanggalLahirLakiLaki.setText(surat.tanggal_lahir_lakilaki);
            tv_PekerjaanLakiLaki.setText(surat.pekerjaan_lakilaki);
            tv_AgamaLakiLaki.setText(surat.agama_lakilaki);
            tv_AlamatLakiLaki.setText(surat.alamat_lakilaki);

            tv_NikPerempuan.setText(surat.nik_perempuan);
            tv_NamaPerempuan.setText(surat.nama_perempuan);
            tv_TempatLahirPerempuan.setText(surat.tempat_lahir_perempuan);
            tv_TanggalLahirPerempuan.setText(surat.tanggal_lahir_perempuan);
            tv_PekerjaanPerempuan.setText(surat.pekerjaan_perempuan);
            tv_AgamaPerempuan.setText(surat.agama_perempuan);
            tv_AlamatPerempuan.setText(surat.alamat_perempuan);

            tv_AgamaPerkawinan.setText(surat.agama_perkawinan);
            tv_TanggalPerkawinan.setText(surat.tanggal_perkawinan);
            tv_TempatPerkawinan.setText(surat.tempat_perkawinan);
        }else{
            // Without a Surat there is nothing to show or update, so this goes back to the list
            // screen.
            Toast.makeText(getApplicationContext(),"Gagal Lihat Detail",Toast.LENGTH_SHORT).show();
            Intent i = new Intent(AdminKelolaLSOSKKDiprosesDetailActivity.this,AdminKelolaLSOSKKDiprosesActivity.class);
            startActivity(i);
            finish();
            // The return skips the listener setup below, since those listeners read surat.
            return;
        }

        btnFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap; bt_close and lvgalerifoto are looked up
                // after show(), once the dialog's layout has been inflated.
                AlertDialog dialogL = new AlertDialog.Builder(AdminKelolaLSOSKKDiprosesDetailActivity.this).setView(R.layout.layout_lihat_foto).create();
                dialogL.show();
                ImageButton btnClose = (ImageButton) dialogL.findViewById(R.id.bt_close);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogL.dismiss();
                    }
                });
                lvGaleriFoto = (ListView)dialogL.findViewById(R.id.lvgalerifoto);

                HashMap<String, String> data = new HashMap<String, String>();
                // The attachment value is concatenated onto an empty string, so a null lampiran is
                // posted as the text "null".
                data.put("txtFoto",""+surat.lampiran);
                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLSOSKKDiprosesDetailActivity.this, data, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        // The reply is parsed as a list of GaleriFoto items, and each one becomes
                        // a row whose image is loaded from link_foto.
                        galeriFotoArrayList = new JsonConverter<GaleriFoto>().toArrayList(s,GaleriFoto.class);
                        BindDictionary<GaleriFoto> dict = new BindDictionary<>();
                        dict.addDynamicImageField(R.id.ivGaleriFoto, new StringExtractor<GaleriFoto>() {
                            @Override
                            public String getStringValue(GaleriFoto galeriFoto, int position) {
                                return galeriFoto.link_foto;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView view) {
                                ImageLoader.getInstance().displayImage(url,view);
                                // Padding is removed and the bounds are adjusted so each photo
                                // fills its row at its own aspect ratio.
                                view.setPadding(0,0,0,0);
                                view.setAdjustViewBounds(true);
                            }
                        });
                        adapter = new FunDapter<>(AdminKelolaLSOSKKDiprosesDetailActivity.this,galeriFotoArrayList,R.layout.layout_list_foto,dict);
                        lvGaleriFoto.setAdapter(adapter);
                    }
                });
                task.execute("https://smartdesa-api.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_kawin_file.php");
            }
        });

        //Setujui
        btnSetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status must be set before getData, because showJSON reads it later for the
                // POST and to choose the screen to open next.
                status_surat = "DISETUJUI";
                getData();
            }
        });
        //Tolak
        btnTolak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status_surat = "DITOLAK";
                getData();
            }
        });

    }

    /**
     * Returns the lowercase hex MD5 of the string's default-charset bytes, 32 characters long, or
     * null if MD5 is unavailable.
     */
    private String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.reset();
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into a value from 0 to 255; for example,
                // byte 0x0A gives "a", and the zero padding on the next line makes it "0a", so
                // every byte yields exactly two hex digits.
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void getData() {
        loading = ProgressDialog.show(this,"Mohon tunggu","...",false,false);
        // Fetches the latest certificate number for this village; idkel is URL-encoded so that
        // unusual characters stay in the query value.
        String url = "https://smartdesa-api.example/ic/smartvillage-android/smartdesa/lihat_skk.php?idkel="+Uri.encode(idkel);

        // Request a string response from the provided URL.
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
                        //menampilkan toast jika gagal
                        Toast.makeText(AdminKelolaLSOSKKDiprosesDetailActivity.this, "Masalah Koneksi Internet",Toast.LENGTH_LONG).show();
                    }
                });

        //menambahkan request ke queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response) {
        // Reset so a failed parse cannot reuse numbers from an earlier click.
        NOMOR = "";
        TAHUN = "";
        BULAN = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataNomor = result.getJSONObject(0);
            NOMOR = dataNomor.getString("NOMOR");
            TAHUN = dataNomor.getString("TAHUN");
            BULAN = dataNomor.getString("BULAN");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKKDiprosesDetailActivity.this,"Gagal, Terjadi Kesalahan...!",Toast.LENGTH_SHORT).show();
            return;
        }

        // On Android, getString returns a JSON null as the text "null", which means the village
        // has no certificate yet, so numbering starts at 000001.
        if(NOMOR.equals("null")) {
            int nomorTerakhir = 0;
            H_NOMOR = String.format("%0"+6+"d", nomorTerakhir+1);
            Log.d(LOG,"showJSON1: "+H_NOMOR);
        }else{
            int nomorTerakhir = Integer.parseInt(NOMOR);
            // "%0"+6+"d" is "%06d": a last NOMOR of "41" gives 42, formatted as "000042". Values
            // above 999999 simply get wider, because 6 is only the minimum width.
            H_NOMOR = String.format("%0"+6+"d", nomorTerakhir+1);
            Log.d(LOG,"showJSON2: "+H_NOMOR);
        }

        //Generate nomor
        no_surat = TAHUN+BULAN+H_NOMOR+"/SKK"+"/"+BULAN+"/"+TAHUN;
        // The certificate number has the form TAHUN+BULAN+H_NOMOR+"/SKK/"+BULAN+"/"+TAHUN; its MD5
        // hex, not the number itself, is what the QR code encodes and what is sent as
        // txtNomorSuratQrcode.
        String no_surat_md5 = md5(no_surat);

        //Generate qrcode
        Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A zero margin leaves no quiet zone around the code in the 200 by 200 bitmap.
        hintMap.put(EncodeHintType.MARGIN, 0); // default = 4
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            BitMatrix bm = writer.encode(no_surat_md5, BarcodeFormat.QR_CODE, 200, 200, hintMap);
            BarcodeEncoder enc = new BarcodeEncoder();
            bitmap = enc.createBitmap(bm);
            // The bitmap is converted to Base64 text so it can travel as an ordinary form field in
            // the POST; if encoding throws, encodedImage keeps whatever value it had before.
            encodedImage = ImageBase64.encode(bitmap);
            Log.d(LOG,encodedImage);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        HashMap<String, String> data = new HashMap<String, String>();
        // Every field except the QR hash and image is concatenated onto an empty string, so null
        // values are sent as the text "null".
        data.put("txtId",""+surat.id);
        data.put("txtStatusSurat",""+status_surat);
        data.put("txtNomorSurat",""+no_surat);
        data.put("txtNomorSuratQrcode",no_surat_md5);
        data.put("txtImageQrcode",encodedImage);
        data.put("mobile","android");
        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLSOSKKDiprosesDetailActivity.this, data, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG,s);
                // Success is detected by looking for the substring "success" anywhere in the
                // reply, not by parsing it.
                if(s.contains("success")){
                    Toast.makeText(AdminKelolaLSOSKKDiprosesDetailActivity.this,"Berhasil, ...",Toast.LENGTH_SHORT).show();
                    // Opens the approved list for DISETUJUI and the rejected list for anything
                    // else; this screen is not finished, so it stays in the back stack.
                    if(status_surat.equals("DISETUJUI")){
                        Intent i = new Intent(AdminKelolaLSOSKKDiprosesDetailActivity.this,AdminKelolaLSOSKKDisetujuiActivity.class);
                        startActivity(i);
                    }else{
                        Intent i = new Intent(AdminKelolaLSOSKKDiprosesDetailActivity.this,AdminKelolaLSOSKKDitolakActivity.class);
                        startActivity(i);
                    }
                }else{
                    Toast.makeText(AdminKelolaLSOSKKDiprosesDetailActivity.this,"Gagal, Terjadi Kesalahan...!",Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute("https://smartdesa-api.example/ic/smartvillage-android/smartdesa/update_surat_keterangan_kawin_v2.php");

    }
}
