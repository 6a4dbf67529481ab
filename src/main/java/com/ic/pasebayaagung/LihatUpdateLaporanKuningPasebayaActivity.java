/*
 * Shows the responses (Tanggapan) to one reported problem, together with a live countdown to its
 * estimated response time. The problem id comes from the "LihatIdMasalah" extra and feeds two
 * independent network calls. A Volley GET to waktu_tanggapan.php goes through getData and
 * showJSON: it fills the officer name and the time text, then starts the countdown. A
 * PostResponseAsyncTask posts the id and binds the returned list to the ListView through
 * FunDapter. On each tick the countdown re-reads its target from txtWaktu, so showJSON must write
 * that text before calling countDownStart. onDestroy stops the ticking.
 */
package com.ic.pasebayaagung;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.laporanmasyarakat.Tanggapan;
import com.ic.smartdesa.UILConfig;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LihatUpdateLaporanKuningPasebayaActivity extends AppCompatActivity {

    final String LOG = "LihatUp";

    /**
     * Read from the session preferences in onCreate and only logged here; name is overwritten by
     * showJSON.
     */
    String userid, email, idkel, idaplikasi, name;
    private TextView tvEventStart;
    private TextView txtDay;
    private TextView txtHour;
    private TextView txtMinute;
    private TextView txtSecond;
    /**
     * handler and runnable stay null until countDownStart runs, which is why onDestroy checks
     * handler first.
     */
    private Handler handler;
    private Runnable runnable;
    TextView txtName, txtWaktu;

    private ListView lvTanggapan;
    private ArrayList<Tanggapan> tanggapanArrayList;
    private FunDapter<Tanggapan> adapter;

    private ProgressDialog loading;
    /**
     * getIdMasalah stays null when the intent has no extras, and both requests in onCreate still
     * run with that value.
     */
    String getIdMasalah, waktu_tanggapan;

    SharedPreferences pref;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lihat_update_laporan_kuning);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The dialog does not block, so the code below still runs and both requests are sent while
        // it is showing.
        if (!ConnectivityHelper.isConnectedToNetwork(LihatUpdateLaporanKuningPasebayaActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("Informasi");

            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Relaunching with getIntent keeps the "LihatIdMasalah" extra, so the retry
                    // loads the same problem.
                    LihatUpdateLaporanKuningPasebayaActivity.this.finish();
                    startActivity(getIntent());
                }
            });

            builder.setCancelable(false);
            builder.show();
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The cast assumes the caller stored a String under this key.
            getIdMasalah = (String) bundle.get("LihatIdMasalah");

        } else {

            Toast.makeText(this, "Gagal Lihat Update !", Toast.LENGTH_LONG).show();
        }

        // The session file is named by a string resource. Missing keys come back as "", never
        // null.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("userid", ""));
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("idkel", ""));
        Log.d(LOG, pref.getString("idaplikasi", ""));

        userid = pref.getString("userid", "");
        email = pref.getString("email", "");
        idkel = pref.getString("idkel", "");
        idaplikasi = pref.getString("idaplikasi", "");

        txtWaktu = (TextView) findViewById(R.id.textwaktu);
        txtName = (TextView) findViewById(R.id.textname);
        txtDay = (TextView) findViewById(R.id.txtDay);
        txtHour = (TextView) findViewById(R.id.txtHour) ;
        txtMinute = (TextView) findViewById(R.id.txtMinute);
        txtSecond = (TextView) findViewById(R.id.txtSecond) ;
        tvEventStart = (TextView) findViewById(R.id.tveventStart) ;

        // The text views are found before this call because the Volley response writes into them.
        // That response arrives later on the main thread.
        getData();

        lvTanggapan = (ListView) findViewById(R.id.listLihatLaporan);

        ImageLoader.getInstance().init(UILConfig.config(this));

        HashMap<String, String> listMap = new HashMap<String, String>();

        // The POST body carries the problem id under the key txtIdMasalah.
        listMap.put("txtIdMasalah", getIdMasalah);

        PostResponseAsyncTask getTaskLihatUpdate = new PostResponseAsyncTask(this, listMap, new AsyncResponse() {
            @Override
            public void processFinish(String s) {

                // GABUNG UNTUK NGAMBIL DATA DARI JSON
                tanggapanArrayList = new JsonConverter<Tanggapan>().toArrayList(s, Tanggapan.class);
                // Each field maps a row view id to a label followed by one Tanggapan value. For
                // example, name "Andi" shows as "Nama Petugas : Andi".
                BindDictionary<Tanggapan> dict = new BindDictionary<>();
                dict.addStringField(R.id.tvNameList, new StringExtractor<Tanggapan>() {
                    @Override
                    public String getStringValue(Tanggapan tanggapan, int i) {
                        return "Nama Petugas : " + tanggapan.name;
                    }
                });

                dict.addStringField(R.id.tvKeteranganList, new StringExtractor<Tanggapan>() {
                    @Override
                    public String getStringValue(Tanggapan tanggapan, int i) {
                        return "Keterangan : " + tanggapan.keterangan;
                    }
                });

                dict.addStringField(R.id.tvWaktuList, new StringExtractor<Tanggapan>() {
                    @Override
                    public String getStringValue(Tanggapan tanggapan, int i) {
                        return "Waktu : " + tanggapan.waktu_tanggapan;
                    }
                });

                // The adapter is built from the freshly parsed list each time this callback runs,
                // using the row layout layout_lihat_update_laporan_kuning.
                adapter = new FunDapter<Tanggapan>(LihatUpdateLaporanKuningPasebayaActivity.this, tanggapanArrayList, R.layout.layout_lihat_update_laporan_kuning, dict);
                lvTanggapan.setAdapter(adapter);

            }
        });
        // Eksekusi alamat
        getTaskLihatUpdate.execute("https://api.example/ic/pasebaya-android/listlihatupdatekuning.php");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The runnable reposts itself every second. Removing it here stops ticks that would
        // otherwise keep touching views after the activity is gone.
        if (handler != null) handler.removeCallbacks(runnable);
    }

    // Ini fungsi untuk menghitung mundur countdown
    public void countDownStart(){
        // Each call replaces both fields with a new Handler on the calling thread's looper and a
        // new runnable.
        handler = new Handler();
        runnable = new Runnable(){
            @Override
            public void run() {
                // The runnable reposts itself before doing any work, so ticking goes on once per
                // second even when the parse below throws.
                handler.postDelayed(this, 1000);
                try {
                    // The pattern has no seconds and is read in the device's default time zone, so
                    // "2024-05-01 14:30" means 14:30:00 local time.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // The target is re-parsed from txtWaktu on every tick. "Belum Ada" does not
                    // parse, so the catch swallows the error each second and the dashes stay.
                    Date event_date = dateFormat.parse(txtWaktu.getText().toString().trim());
                    Date current_date = new Date();
                    // Once the target has passed, the message is shown and the four layouts are
                    // hidden again on every later tick.
                    if(current_date.after(event_date)){
                        // Tampilkan Halaman Event Start
                        tvEventStart.setVisibility(View.VISIBLE);
                        tvEventStart.setText("Sudah Lebih Dari Estimasi");
                        textViewGone();
                    }else{
                        // Hitung Countdown
                        long diff = event_date.getTime() - current_date.getTime();
                        // For example, diff = 93,784,000 ms gives Day 1, Hour 26 % 24 = 2, Minute
                        // 1563 % 60 = 3 and Second 93784 % 60 = 4, which is 1 day 02:03:04.
                        long Day = diff/(24 * 60 * 60 * 1000);
                        long Hour = (diff/(60 * 60 * 1000)) % 24;
                        long Minute = (diff/(60 * 1000)) % 60;
                        long Second = (diff /1000) % 60;

                        // %02d pads single digits, so 4 shows as "04". A day count above 99 shows
                        // all its digits.
                        txtDay.setText("" + String.format("%02d", Day));
                        txtHour.setText("" + String.format("%02d", Hour));
                        txtMinute.setText("" + String.format("%02d", Minute));
                        txtSecond.setText("" + String.format("%02d", Second));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    public void textViewGone()
    {
        // Hides the four containers LinearLayout1 to LinearLayout4 so that only the
        // passed-estimate message remains.
        findViewById(R.id.LinearLayout1).setVisibility(View.GONE);
        findViewById(R.id.LinearLayout2).setVisibility(View.GONE);
        findViewById(R.id.LinearLayout3).setVisibility(View.GONE);
        findViewById(R.id.LinearLayout4).setVisibility(View.GONE);
    }

    private void getData() {
        // The dialog is not cancelable. It is dismissed in onResponse and in the error listener,
        // which also shows a toast.
        loading = ProgressDialog.show(this,"Mohon tunggu","...",false,false);

        String url = "https://api.example/ic/pasebaya-android/waktu_tanggapan.php?satu=" + getIdMasalah ;
        StringRequest stringRequest = new StringRequest(url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                // Volley delivers this on the main thread, so showJSON can set text views and
                // create the Handler there.
                showJSON(response);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(LihatUpdateLaporanKuningPasebayaActivity.this,"Periksa Koneksi Internet Anda !",Toast.LENGTH_LONG).show();
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void showJSON(String response){
        // On a JSONException waktu_tanggapan is set to "null", so the second branch below runs.
        waktu_tanggapan = "";
        name = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataTanggapan = result.getJSONObject(0);
            waktu_tanggapan = dataTanggapan.getString("waktu_tanggapan");
            // org.json's getString turns a JSON null into the text "null", which the check below
            // treats as having no data.
            name = dataTanggapan.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
            waktu_tanggapan = "null";
        }

        // Both branches start the countdown. In the fallback branch the dashes are written after
        // countDownStart, and the first tick only comes one second later.
        if (!"null".equals(waktu_tanggapan) && !"null".equals(name)) {
            txtWaktu.setText(waktu_tanggapan);
            txtName.setText(name);
            countDownStart();
        } else{
            txtWaktu.setText("Belum Ada");
            txtName.setText("Belum Ada");
            countDownStart();
            txtDay.setText("-");
            txtHour.setText("-");
            txtMinute.setText("-");
            txtSecond.setText("-");
        }
    }

}
