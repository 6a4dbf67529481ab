/*
 * Lets the signed-in user report one shop comment, named by the id_toko_komentar extra, and then
 * returns to that comment's shop detail screen. A tap on send needs a chosen reason button. It
 * first posts to a check endpoint and posts the report itself only when that reply lacks
 * "success". getDataKomentar fetches the comment's shop record through a Volley request, and
 * showJSONKomentar copies the first result into the nine shop fields and opens the detail screen
 * with them. The toolbar arrow, the back key and a successful report all leave through
 * getDataKomentar.
 */
package com.ic.smartbali247;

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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailTokoKomentarLSmartBali247Activity extends AppCompatActivity{

    private static final String TAG = DetailTokoKomentarLSmartBali247Activity.class.getSimpleName();

    /**
     * A new blocking progress dialog is created on each getDataKomentar call, and both the success
     * listener and the error listener dismiss it.
     */
    private ProgressDialog loadingKomentar;
    SharedPreferences pref;
    String email;

    /**
     * This is the only value read from the intent, and every request on this screen is keyed by
     * it.
     */
    String id_toko_komentar;
    /**
     * id_toko through gambar stay unset until showJSONKomentar fills them from the server reply.
     * They exist only to be passed on to the detail screen.
     */
    String id_toko;
    String nama_toko;
    String nama_barang;
    String jenis_satuan;
    String persediaan;
    String harga;
    String nomor_telepon;
    String keterangan_toko;
    String image;
    String gambar;

    Button btn_KirimKomentarLaporkan;
    EditText et_IsiKomentarLaporkan;
    private RadioGroup radioGroupL;
    private RadioButton radioButtonL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_toko_komentar_lsmart_bali247);

        //  Code untuk mengatur agar sebuah layout tidak ikut berputar (mengikuti sensor
        //  gravitasi android) ketika smartphone berputar (Portrait ke Landscape Or Landscape To Portrait)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // The Toolbar replaces the ActionBar and the
        // setSupportActionBar method tells the Activity which Toolbar will act as the ActionBar

        // Find the toolbar view inside the activity layout
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Sets the Toolbar to act as the ActionBar for this Activity window.
        // Make sure the toolbar exists in the activity and is not null
        setSupportActionBar(toolbar);

        //  Enable Back Button Navigation
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);

        //  [ Note : keyCode 4 (Hardware back button) also performs the same operation as the Navigation Back button. ]
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Leaving needs the shop data the detail screen expects, which this screen does
                // not hold yet, so the arrow fetches it first. On a network error the user stays
                // here.
                getDataKomentar();

            }
        });


        // The dialog does not stop onCreate. Retry relaunches the same intent, so id_toko_komentar
        // is kept.
        if (!ConnectivityHelper.isConnectedToNetwork(DetailTokoKomentarLSmartBali247Activity.this)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(DetailTokoKomentarLSmartBali247Activity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    //   jika klik popup ini maka RESTART Activity
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }


        //  -----------------------------------------------------------------------------------------  //
        //  ------- CALLING INTENT EXTRA ------- //
        // Get data dari activity sebelumnya, lewat putExtra dari activity sebelumnya
        Bundle b = this.getIntent().getExtras();
        // No bundle means there is no comment to report, so the user goes to the shop list and the
        // rest of onCreate is skipped.
        if (b!=null)
        {
            id_toko_komentar = (String) b.get("id_toko_komentar");
        }
        else
        {
            Toast.makeText(this, "Gagal, Lihat Laporkan", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(DetailTokoKomentarLSmartBali247Activity.this, TokoMasyarakatSmartBali247Activity.class));
            finish();
            return;
        }
        // ------- END CALLING INTENT EXTRA ------- //
        //  -----------------------------------------------------------------------------------------  //


        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(TAG, pref.getString("email", ""));
        // This is an empty string when the session holds no email. It is sent as txtUser in both
        // the check request and the report request.
        email = pref.getString("email", "");


        radioGroupL = (RadioGroup) findViewById(R.id.radiog_L);
        et_IsiKomentarLaporkan = (EditText) findViewById(R.id.etIsiKomentarLaporkan);
        btn_KirimKomentarLaporkan = (Button) findViewById(R.id.btnKirimKomentarLaporkan);

        btn_KirimKomentarLaporkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no button checked, getCheckedRadioButtonId returns -1 (View.NO_ID) and
                // findViewById then gives null, which the check below catches.
                int selectedId = radioGroupL.getCheckedRadioButtonId();
                // This is kept in a field because the nested report callback reads its label only
                // after the check reply arrives. The field holds whichever button the latest tap
                // found.
                radioButtonL = (RadioButton)findViewById(selectedId);
                if (radioButtonL == null) {
                    Toast.makeText(DetailTokoKomentarLSmartBali247Activity.this, "Pilih alasan laporan", Toast.LENGTH_SHORT).show();
                    return;
                }

                //  Cek dulu sudah pernah melaporkan komentar ini atau belum
                HashMap<String, String> postDataCekLaporkan = new HashMap<String, String>();
                postDataCekLaporkan.put("txtIdTokoKomentar", "" + id_toko_komentar);
                postDataCekLaporkan.put("txtUser", email);

                PostResponseAsyncTask taskCekLaporkan = new PostResponseAsyncTask(DetailTokoKomentarLSmartBali247Activity.this, postDataCekLaporkan, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {

                        Log.d(TAG, s);
                        // Here success means the check found an earlier report by this user for
                        // this comment, so nothing is sent. Any other reply, including an error
                        // text, goes on to submit the report.
                        if (s.contains("success")) {
                            Toast.makeText(DetailTokoKomentarLSmartBali247Activity.this, "Sudah pernah kirim laporan komentar ini", Toast.LENGTH_SHORT).show();

                        } else {

                            //--------------- ------------------------------------

                            HashMap<String, String> postData = new HashMap<String, String>();
                            postData.put("txtIdTokoKomentar", "" + id_toko_komentar);
                            // The reason is sent as the chosen button's visible label text, not
                            // its id. The free text beside it may be empty.
                            postData.put("txtPilihKomentarLaporkan", ""+radioButtonL.getText());
                            postData.put("txtIsiKomentarLaporkan", ""+et_IsiKomentarLaporkan.getText().toString());
                            postData.put("txtUser", email);
                            postData.put("mobile", "android");

                            PostResponseAsyncTask task = new PostResponseAsyncTask(DetailTokoKomentarLSmartBali247Activity.this, postData, new AsyncResponse() {

                                @Override
                                public void processFinish(String s) {
                                    Log.d(TAG, s);

                                    if (s.contains("success")) {
                                        Toast.makeText(DetailTokoKomentarLSmartBali247Activity.this, "Berhasil, laporkan komentar", Toast.LENGTH_SHORT).show();

                                        // A report that went through also leaves the screen,
                                        // through the same fetch the back actions use.
                                        getDataKomentar();

                                    } else {
                                        Toast.makeText(DetailTokoKomentarLSmartBali247Activity.this, "Gagal, laporkan komentar", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            });

                            task.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/insert_toko_masyarakat_laporkan.php");
                            //--------------- ------------------------------------



                        }
                    }
                });

                // Only this check request runs at tap time. The insert request starts inside its
                // callback, so the two never run at once.
                taskCekLaporkan.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/cek_toko_masyarakat_laporkan.php");

            }
        });

    }

    private void getDataKomentar(){
        // The dialog cannot be cancelled, so the user cannot act until one of the two listeners
        // below dismisses it.
        loadingKomentar = ProgressDialog.show(DetailTokoKomentarLSmartBali247Activity.this,"Mohon tunggu","...",false,false);
        // Uri.encode keeps the comment id from breaking the query string if it contains characters
        // such as & or spaces.
        String url = "https://smartdesa.example/ic/smartvillage-android/smartdesa/lihat_komentar_toko.php?"+"id_toko_komentar="+Uri.encode(id_toko_komentar);

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
                //response adalah hasil response dari PHP / server url

            {
                loadingKomentar.dismiss();

                showJSONKomentar(response); //Method untuk membaca data JSON lalu membuka detail toko

            }
        },
                new Response.ErrorListener(){
                    //Disini adalah proses ketika ada Error, misalnya URLnya salah dan sebagainya
                    @Override
                    public void onErrorResponse(VolleyError error){
                        loadingKomentar.dismiss();
                        // String.valueOf gives the text null when the error carries no message, so
                        // the toast always has a string to show. The screen stays open for another
                        // try.
                        Toast.makeText(DetailTokoKomentarLSmartBali247Activity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();

                    }
                });

        // The request is handed to the shared queue from AppSingleton, and its listeners above run
        // when the reply arrives.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }

    private  void showJSONKomentar(String json){

        // The fields are reset to empty first so that, if parsing throws, any field not yet read
        // is sent as an empty extra rather than an older value. For example, an empty result array
        // makes getJSONObject(0) throw, and all nine extras go out as empty strings.
        id_toko="";
        nama_toko="";
            nama_barang="";
            jenis_satuan="";
            persediaan="";
        harga="";
            nomor_telepon="";
            keterangan_toko="";
            gambar="";

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first record is used, and any later ones are ignored.
            JSONObject Data = result.getJSONObject(0);
            id_toko = Data.getString("id_toko");
            nama_toko = Data.getString("nama_toko");
            nama_barang = Data.getString("nama_barang");
            jenis_satuan = Data.getString("jenis_satuan");
            persediaan = Data.getString("persediaan");
            harga = Data.getString("harga");
            nomor_telepon = Data.getString("nomor_telepon");
            keterangan_toko = Data.getString("keterangan_toko");
            gambar = Data.getString("gambar");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs after the try block whether or not parsing succeeded, so the detail screen
        // opens in both cases and this screen finishes.
        Intent i = new Intent(DetailTokoKomentarLSmartBali247Activity.this, TokoMasyarakatSmartBali247DetailActivity.class);
               i.putExtra("id_toko", ""+id_toko);
        i.putExtra("nama_toko", ""+nama_toko);
        i.putExtra("nama_barang", ""+nama_barang);
        i.putExtra("jenis_satuan", ""+jenis_satuan);
        i.putExtra("persediaan", ""+persediaan);
        i.putExtra("harga", ""+harga);
        i.putExtra("nomor_telepon", ""+nomor_telepon);
        i.putExtra("keterangan_toko", ""+keterangan_toko);
        i.putExtra("gambar", ""+gambar);
        startActivity(i);
        finish();


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key does not close this screen directly. Returning true consumes the key, and
        // the screen finishes later in showJSONKomentar once the fetch answers.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            getDataKomentar();
            return true;

        }


        // Every other key keeps the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
