/*
 * Shows one complaint report passed in the intent and lets the user open a route to it, rate how
 * it was handled, and comment on it. onCreate binds the views and click handlers. If the report is
 * present, it fills the text views and starts two independent Volley requests on the shared queue.
 * showJSON parses the review score into the star count of the second rating bar. showJSONPetugas
 * parses the assigned officer into the name view and id_petugas_share. The first rating bar stores
 * a 0–10 score in nilaiRating, and the rate button needs both that score and the officer id before
 * it posts two chained requests.
 */
package com.ic.laporanmasyarakat;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ic.smartdesa.KomplainMasalah;
import com.ic.smartdesa.R;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailLaporanActivity extends AppCompatActivity {
    final String LOG = "DetailLaporan";
    TextView tv_detailjudul;
    TextView tv_detailKeterangan;
    TextView tv_detailStatus;
    TextView tv_detailMasalah;
    TextView tv_detailAlamat;
    TextView tv_detailPetugas;
    /**
     * Stays null until the user first touches the first rating bar. The rate button refuses to
     * post while it is null.
     */
    String nilaiRating;
    /**
     * R1 takes the user's rating. R2 only displays the fetched review score, through its number of
     * stars.
     */
    RatingBar R1,R2;

    private KomplainMasalah komplainMasalah;
    Button btn_komentar;
    Button btn_detailPetunjuk,btn_rate;
    String ulasan,hasil_ulasan;
    /**
     * Copied from id_petugas only at the end of showJSONPetugas. It is null until the officer
     * response has been handled.
     */
    String id_petugas,id_petugas_share;
    String nama_petugas;
    private ProgressDialog loading,loading2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_laporan);

        /** Toolbar **/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        /** Toolbar **/
        /**---- MENGECEK KONEKSI INTERNET ----**/
        if(!ConnectivityHelper.isConnectedToNetwork(this)) {
            // The dialog does not stop onCreate, so the views, handlers and requests below are
            // still set up while offline.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            // set title dialog
            alertDialogBuilder.setTitle("Informasi");
            // set pesan dari dialog
            alertDialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !").setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Finishing and then starting getIntent() relaunches this activity with the
                    // same extras, which repeats the connectivity check.
                    finish();
                    startActivity(getIntent());
                }
            });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }
        /**---- MENGECEK KONEKSI INTERNET ----**/
        /** Layout.xml **/
        Intent intent = getIntent();
        // Null if the extra is absent. Only the block at the end of onCreate checks it before use.
        komplainMasalah = (KomplainMasalah) intent.getSerializableExtra("komplainMasalah");

        tv_detailjudul = (TextView)findViewById(R.id.tvDetailJudul);
        tv_detailMasalah = (TextView)findViewById(R.id.tvDetailMasalah);
        tv_detailStatus = (TextView)findViewById(R.id.tvDetailStatus);
        tv_detailKeterangan = (TextView)findViewById(R.id.tvDetailKeterangan);
        tv_detailAlamat = (TextView)findViewById(R.id.tvDetailAlamat);
        tv_detailPetugas = (TextView)findViewById(R.id.tvDetailPetugas);
        R1 = (RatingBar) findViewById(R.id.ratingBar);
        R2 = (RatingBar) findViewById(R.id.ratingBar2);
        btn_detailPetunjuk = (Button)findViewById(R.id.btnDetailPetunjuk);
        btn_rate = (Button)findViewById(R.id.btnRate);
        btn_komentar = (Button) findViewById(R.id.btnKomentar);

        btn_detailPetunjuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String geoIntentCall = String.format(Locale.ENGLISH, "https://maps.google.com/maps?daddr=%s,%s (%s)", Double.toString(komplainMasalah.latitude), Double.toString(komplainMasalah.longitude), komplainMasalah.judul_komplain);
                Intent mapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoIntentCall));
                mapsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Targets the Maps activity by class name. If that app is not installed,
                // startActivity throws ActivityNotFoundException.
                mapsIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(mapsIntent);
            }
        });

        R1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // The cast truncates, so 3.5 stars becomes 3 and maps to "6". Each whole star is
                // worth 2 on a 0–10 scale.
                int hasil = (int) R1.getRating();

                switch (hasil) {
                    case 1:
                        nilaiRating = "2";
                        break;
                    case 2:
                        nilaiRating = "4";
                        break;
                    case 3:
                        nilaiRating = "6";
                        break;
                    case 4:
                        nilaiRating = "8";
                        break;
                    case 5:
                        nilaiRating = "10";
                        break;
                    default:
                        // Covers zero stars, and any value outside 1–5, as "0".
                        nilaiRating = "0";
                }
            }
        });

        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                // Both the score and the officer id come from asynchronous or user-driven steps,
                // so the handler checks both before sending anything.
                if (nilaiRating == null || id_petugas_share == null) {
                    Toast.makeText(getApplicationContext(), "Data rating belum lengkap", Toast.LENGTH_LONG).show();
                    return;
                }
                // The first post records the score against the complaint. The officer post is
                // started only from its callback, so it runs after the first request's response.
                HashMap<String, String> params = new HashMap<>();
                params.put("txtIdKomplainMasalahR", ""+komplainMasalah.id_km);
                params.put("txtRate", nilaiRating);
                params.put("txtEmail", komplainMasalah.publisher);
                new PostResponseAsyncTask(DetailLaporanActivity.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        HashMap<String, String> params = new HashMap<>();
                        // id_petugas_share is filled by showJSONPetugas. The click handler returns
                        // early while it is still null.
                        params.put("txtIduserterima", ""+id_petugas_share);
                        // The same score and publisher email are sent again, this time keyed by
                        // the officer id.
                        params.put("txtRate", nilaiRating);
                        params.put("txtEmail", komplainMasalah.publisher);
                        new PostResponseAsyncTask(DetailLaporanActivity.this, params, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Toast.makeText(getApplicationContext(), "Sukses",
                                        Toast.LENGTH_LONG).show();
                                // Opens the report list on top of this activity without finishing
                                // it.
                                Intent intent=new Intent(DetailLaporanActivity.this,MainLapMasActivity.class);
                                startActivity(intent);
                            }
                        }).execute("https://server.example/ic/smartvillage-android/laporanmasyarakat/insert_rate_petugas.php");
                    }
                }).execute("https://server.example/ic/smartvillage-android/laporanmasyarakat/insert_rate.php");
            }
        });

        btn_komentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            final AlertDialog dialog_komentar= new AlertDialog.Builder(DetailLaporanActivity.this)
                        .setView(R.layout.layout_komentar)
                        .setTitle("Menu")
                        .create();
            dialog_komentar.show();

                // The buttons are looked up after show(), when the dialog's layout has been
                // inflated into it.
                Button btnBeriKomentar = (Button) dialog_komentar.findViewById(R.id.btnBeriKomentar);
                Button btnLihatKomentar  = (Button) dialog_komentar.findViewById(R.id.btnLihatKomentar);

                btnBeriKomentar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final AlertDialog dialogBeriKomentar = new AlertDialog.Builder(DetailLaporanActivity.this)
                                .setView(R.layout.layout_beri_komentar)
                                .setTitle("Beri Komentar")
                                .create();
                        dialogBeriKomentar.show();
                        final EditText et_isiKomentar = (EditText) dialogBeriKomentar.findViewById(R.id.etIsiKomentar);
                        Button btnBatal  = (Button) dialogBeriKomentar.findViewById(R.id.btnBatal);
                        Button btnKirim  = (Button) dialogBeriKomentar.findViewById(R.id.btnKirim);

                        btnBatal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                               dialogBeriKomentar.dismiss();
                            }
                        });

                        btnKirim.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The comment is sent exactly as typed, including when it is
                                // empty.
                                HashMap<String, String> params = new HashMap<>();
                                params.put("txtIdKomplainMasalahK", ""+komplainMasalah.id_km);
                                params.put("txtIsiKomentar", et_isiKomentar.getText().toString());
                                params.put("txtEmail", komplainMasalah.publisher);
                                new PostResponseAsyncTask(DetailLaporanActivity.this, params, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        Toast.makeText(getApplicationContext(), "Sukses",
                                                Toast.LENGTH_LONG).show();
                                        // On success, goes to the report list. The comment dialogs
                                        // are not dismissed first.
                                        Intent intent=new Intent(DetailLaporanActivity.this,MainLapMasActivity.class);
                                        startActivity(intent);
                                    }
                                }).execute("https://server.example/ic/smartvillage-android/laporanmasyarakat/insert_komentar.php");
                            }
                        });
                    }
                });

                btnLihatKomentar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(DetailLaporanActivity.this,LihatKomentarActivity.class);
                        // The complaint id travels as a string under the "LihatKomentar" key.
                        intent.putExtra("LihatKomentar", ""+komplainMasalah.id_km);
                        startActivity(intent);
                    }
                });
            }
        });

        // The text views, the review fetch and the officer fetch all depend on the report, so they
        // run only when the extra was present.
        if(komplainMasalah != null){
            tv_detailjudul.setText(komplainMasalah.judul_komplain);
            tv_detailMasalah.setText(komplainMasalah.name_masalah);
            tv_detailStatus.setText(komplainMasalah.status);
            tv_detailKeterangan.setText(komplainMasalah.keterangan_komplain);
            tv_detailAlamat.setText(komplainMasalah.alamat_komplain);
            getData();
            getDataPetugas();
        }
    }


    /**
     * Shows a progress dialog that cannot be cancelled. Either listener dismisses it, and it runs
     * alongside the officer request's own dialog in loading2.
     */
    private void getData() {
        //Showing a progress dialog while our app fetches the data from url
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // The review score is looked up by the complaint id, passed as a query parameter.
        String url = "https://server.example/ic/smartvillage-android/laporanmasyarakat/ulasan.php?id_komplain_masalah_r="+komplainMasalah.id_km;

        //Creating a string request to get the json from our api
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Dismissing the progress dialog
                        loading.dismiss();

                        //Calling method to parse json array
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(DetailLaporanActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });

        //Adding request to the shared request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    //Mmebuat method untuk parsing json
    private void showJSON(String response) {
        // Reset first, so a response that fails to parse leaves an empty string and is treated as
        // no score.
        hasil_ulasan = "";

        try {
            //Getting the whole json object from the response
            JSONObject jsonObject = new JSONObject(response);

            //Getting the result array inside the object
            JSONArray result = jsonObject.getJSONArray(ConfigUlasan.JSON_ARRAY);

            //Only the first element of the array is used
            JSONObject dataUlasan = result.getJSONObject(0);

            // Only the first row of the "result" array is read. Any further rows are ignored.
            hasil_ulasan = dataUlasan.getString(ConfigUlasan.KEY_HASIL);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The literal "NAN" and the empty string both count as no score. That branch leaves R2
        // unchanged.
        if(hasil_ulasan.equals("NAN") || hasil_ulasan.isEmpty()){
            ulasan = "0";
        }else{
            ulasan = hasil_ulasan;

            // The checks run in order and each later match overrides the earlier one. So 3.7 gives
            // 3 stars, 4.5 gives 4, 5 gives 5, and 0.5 gives 0. A value above 5, such as 6, stays
            // at 4 because only exactly 5 reaches five stars.
            double a=Double.parseDouble(ulasan);

            if (a>=1){
                R2.setNumStars(1);
            }
            if (a>=2) {
                R2.setNumStars(2);
            }
            if (a>=3){
                R2.setNumStars(3);
            }
            if (a>=4) {
                R2.setNumStars(4);
            }
            if (a==5) {
                R2.setNumStars(5);
            }
            if (a<1){
                R2.setNumStars(0);
            }
        }
    }

    /**
     * Independent of getData. The two responses may arrive in either order, and each dismisses
     * only its own dialog.
     */
    private void getDataPetugas() {
        //Showing a progress dialog while our app fetches the data from url
        loading2 = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // The officer is looked up by the complaint id, passed as a query parameter.
        String url = "https://server.example/ic/smartvillage-android/laporanmasyarakat/name_petugas.php?id_km="+komplainMasalah.id_km;

        //Creating a string request to get the json from our api
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Dismissing the progress dialog
                        loading2.dismiss();

                        //Calling method to parse json array
                        showJSONPetugas(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading2.dismiss();
                        Toast.makeText(DetailLaporanActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });

        //Adding request to the shared request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    //Mmebuat method untuk parsing json
    private void showJSONPetugas(String response){
        // Both values reset to empty, so a failed parse shows an empty officer name.
        nama_petugas = "";
        id_petugas = "";

        try {
            //Getting the whole json object from the response
            JSONObject jsonObject = new JSONObject(response);

            //Getting the result array inside the object
            JSONArray result = jsonObject.getJSONArray(ConfigUlasan.JSON_ARRAY);

            //Only the first element of the array is used
            JSONObject dataPetugas = result.getJSONObject(0);

            nama_petugas = dataPetugas.getString(ConfigLapMas.KEY_NAMA_PETUGAS);
            // The officer id is read from the "fk_users_t" field and kept as a string.
            id_petugas = dataPetugas.getString(ConfigLapMas.KEY_ID_PETUGAS);

        }catch (JSONException e){
            e.printStackTrace();
        }
        tv_detailPetugas.setText(nama_petugas);
        // After a failed parse this is "", not null, so the rate button's null check lets the
        // request go ahead with an empty officer id.
        id_petugas_share=id_petugas;
    }
}
