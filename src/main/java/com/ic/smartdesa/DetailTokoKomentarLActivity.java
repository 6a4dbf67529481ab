/*
 * Lets the signed-in user report one shop comment, identified by the id_toko_komentar extra, with
 * a reason picked from a radio group plus free text. Sending first asks a check endpoint whether
 * this user already reported the comment, and the report is posted only if that reply lacks
 * "success". Leaving by the toolbar arrow, the back key or a successful report all go through
 * getDataKomentar. That method fetches the comment's shop record with Volley and hands the reply
 * to showJSONKomentar, which passes nine shop fields to TokoMasyarakatDetailActivity and finishes
 * this screen.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailTokoKomentarLActivity extends AppCompatActivity {

    private static final String TAG = DetailTokoKomentarLActivity.class.getSimpleName();
    /**
     * Only id_toko_komentar comes from the intent; the nine shop fields are filled later by
     * showJSONKomentar from the server reply.
     */
    String id_toko_komentar, id_toko, nama_toko, nama_barang, jenis_satuan, persediaan, harga, nomor_telepon, keterangan_toko;
    String image, gambar;
    String email;
    SharedPreferences pref;

    /**
     * Shown while getDataKomentar waits for its reply; dismissed in both the success and the error
     * callback.
     */
    private ProgressDialog loadingKomentar;

    private RadioGroup radioGroupL;
    private RadioButton radioButtonL;
    EditText et_IsiKomentarLaporkan;
    Button btn_KirimKomentarLaporkan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_toko_komentar_l);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The arrow does not close the screen directly: it fetches the shop record first,
                // so the detail screen can be reopened with its fields.
                getDataKomentar();

            }
        });

        //jika koneksi tidak terhubung maka akan muncul peringatan untuk aktifkan data internet
        if (ConnectivityHelper.isConnectedToNetwork(DetailTokoKomentarLActivity.this) == false){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    DetailTokoKomentarLActivity.this.finish();
                    // Relaunches this screen with the same intent, so the comment id survives the
                    // retry.
                    startActivity(getIntent());
                }
            });

            builder.setCancelable(false); //untuk menonaktifkan tombol kembali
            builder.show();
        }


        final Bundle extras = getIntent().getExtras();
        // Without extras there is no comment to report, so the screen returns to the shop list
        // before the views and the send listener are set up.
        if (extras != null) {
            id_toko_komentar    = (String) extras.get("id_toko_komentar");
        }
        else {
            Toast.makeText(this, "Gagal, Lihat Laporkan", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, TokoMasyarakatActivity.class));
            finish();
            return;
        }
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE); // 0 - for private mode
        Log.d(TAG, pref.getString("email", ""));
        email = pref.getString("email", "");

        radioGroupL = (RadioGroup) findViewById(R.id.radiog_L);

        et_IsiKomentarLaporkan = (EditText)findViewById(R.id.etIsiKomentarLaporkan);

        btn_KirimKomentarLaporkan  = (Button) findViewById(R.id.btnKirimKomentarLaporkan);
        btn_KirimKomentarLaporkan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The checked button is looked up at tap time, so the reason sent is whichever
                // option is selected when the user presses send.
                int selectedIdL = radioGroupL.getCheckedRadioButtonId();

                radioButtonL  = findViewById(selectedIdL);

                // First request carries only the comment id and the user and asks the server
                // whether this user has already reported that comment.
                HashMap postData1 = new HashMap();
                postData1.put("txtIdTokoKomentar", "" + id_toko_komentar);
                postData1.put("txtUser", email);

                PostResponseAsyncTask taskRead1 = new PostResponseAsyncTask(DetailTokoKomentarLActivity.this, postData1, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(TAG, s);
                        // Here "success" from the check means a report already exists, so the
                        // insert in the else branch is skipped.
                        if(s.contains("success")){

                            Toast.makeText(DetailTokoKomentarLActivity.this, "Sudah pernah kirim laporan komentar ini", Toast.LENGTH_SHORT).show();

                        }
                        else {

                            // Second request carries the chosen reason label and the typed detail;
                            // the "" concatenation turns the CharSequence from getText into a
                            // String.
                            HashMap postData = new HashMap();
                            postData.put("txtIdTokoKomentar", "" + id_toko_komentar);
                            postData.put("txtPilihKomentarLaporkan", "" + radioButtonL.getText());
                            postData.put("txtIsiKomentarLaporkan", "" + et_IsiKomentarLaporkan.getText().toString());
                            postData.put("txtUser", email);
                            postData.put("mobile", "android");

                            PostResponseAsyncTask task = new PostResponseAsyncTask(DetailTokoKomentarLActivity.this, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(TAG, s);
                                    if(s.contains("success")){
                                        Toast.makeText(DetailTokoKomentarLActivity.this, "Berhasil, laporkan komentar", Toast.LENGTH_SHORT).show();

                                        // After a successful report the screen leaves by the same
                                        // route as the back key, reloading the shop record first.
                                        getDataKomentar();
                                    }
                                    else {
                                        Toast.makeText(DetailTokoKomentarLActivity.this, "Gagal, laporkan komentar", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            task.execute("https://server.example/ic/smartvillage-android/smartdesa/insert_toko_masyarakat_laporkan.php");
                        }

                    }
                });
                taskRead1.execute("https://server.example/ic/smartvillage-android/smartdesa/cek_toko_masyarakat_laporkan.php");

            }

        });

    }

    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~>>>>>function get data komentar<<<<<~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    private void getDataKomentar() {
        //menampilkan progressdialog
        loadingKomentar = ProgressDialog.show(DetailTokoKomentarLActivity.this, "Mohon tunggu", "...", false, false);
        //membuat request
        String url = "https://server.example/ic/smartvillage-android/smartdesa/lihat_komentar_toko.php?id_toko_komentar="+Uri.encode(id_toko_komentar);
        // The constructor taking only a URL makes a GET request; Volley delivers the reply to one
        // of the two listeners on the main thread, and each dismisses the dialog first.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingKomentar.dismiss();
                        showJSONKomentar(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingKomentar.dismiss();
                        // String.valueOf turns a null error message into the text "null" for the
                        // toast; the screen stays open, so the user can try leaving again.
                        Toast.makeText(DetailTokoKomentarLActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                }
        );
        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~>>>>>function shown data komentar<<<<<~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    private void showJSONKomentar(String response){
        // Fields are reset first so that a parse failure sends empty strings rather than null or
        // values from an earlier call. A failure midway keeps what was read before it: for
        // example, a record lacking harga leaves id_toko through persediaan filled and harga
        // onward empty.
        id_toko             = "";
        nama_toko           = "";
        nama_barang         = "";
        jenis_satuan        = "";
        persediaan          = "";
        harga               = "";
        nomor_telepon       = "";
        keterangan_toko     = "";
        gambar              = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first element of result is read; an empty array throws JSONException and
            // lands in the catch with the fields still empty.
            JSONObject dataToko = result.getJSONObject(0);
            id_toko             = dataToko.getString("id_toko");
            nama_toko           = dataToko.getString("nama_toko");
            nama_barang         = dataToko.getString("nama_barang");
            jenis_satuan        = dataToko.getString("jenis_satuan");
            persediaan          = dataToko.getString("persediaan");
            harga               = dataToko.getString("harga");
            nomor_telepon       = dataToko.getString("nomor_telepon");
            keterangan_toko     = dataToko.getString("keterangan_toko");
            gambar              = dataToko.getString("gambar");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs whether or not parsing succeeded, so any reply that reaches showJSONKomentar opens
        // the detail screen and ends this one.
        Intent back = new Intent(DetailTokoKomentarLActivity.this, TokoMasyarakatDetailActivity.class);
        back.putExtra("id_toko", "" + id_toko);
        back.putExtra("nama_toko", "" + nama_toko);
        back.putExtra("nama_barang", "" + nama_barang);
        back.putExtra("jenis_satuan", "" + jenis_satuan);
        back.putExtra("persediaan", "" + persediaan);
        back.putExtra("harga", "" + harga);
        back.putExtra("nomor_telepon", "" + nomor_telepon);
        back.putExtra("keterangan_toko", "" + keterangan_toko);
        back.putExtra("gambar", "" + gambar);
        startActivity(back);
        finish();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and replaced by the fetch; the screen finishes only when
        // showJSONKomentar runs, so after a network error it stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            getDataKomentar();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
