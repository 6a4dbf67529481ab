/*
 * Shows the progress of one reported problem: the latest response time and officer name, a live
 * countdown to that time, and the list of all responses. onCreate runs the network check. Given
 * the "LihatIdMasalah" extra, it starts a Volley GET whose reply goes through showJSON. It also
 * posts the same id to the response-list endpoint, whose JSON is bound to the list rows. showJSON
 * calls countDownStart only when a time came back, and the countdown then re-reads txtWaktu every
 * second until onDestroy removes it.
 */
package com.ic.laporanmasyarakat;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.UILConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LihatUpdateLaporanKuningActivity extends AppCompatActivity {
    private ListView lvTanggapan;
    private FunDapter<Tanggapan> adapter;
    private ArrayList<Tanggapan> tanggapanArrayList;
    final String LOG = "LihatUp";



    /**
     * Session values read from the preferences file named by R.string.session. A key that is
     * absent becomes an empty string.
     */
    String userid,email,idkel,idaplikasi;
    SharedPreferences pref;

    private ProgressDialog loading;
    private TextView txtDay, txtHour, txtMinute, txtSecond,tvEventStart;

    /**
     * The tick handler and its runnable stay null until countDownStart runs, which is why
     * onDestroy checks both before removing callbacks.
     */
    private Handler handler;
    private Runnable runnable;
    TextView txtWaktu, txtName;
    /**
     * Filled by showJSON from the first entry of the time reply.
     */
    String waktu_tanggapan,name;
    String getIdMasalah;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lihat_update_laporan_kuning);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            getIdMasalah = (String) bundle.get("LihatIdMasalah");
            Log.d(LOG, "getIdMasalah: " + getIdMasalah);
            // getData runs before the views below are looked up. This works because Volley
            // delivers its reply on the main thread, which cannot happen until onCreate has
            // returned and txtWaktu and the countdown fields are assigned.
            getData();
        } else {
            // Without extras no time request is made, but the list request below still runs with a
            // null id.
            Toast.makeText(this, "Gagal Lihat Update !", Toast.LENGTH_LONG).show();
        }

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("userid", ""));
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("idkel", ""));
        Log.d(LOG, pref.getString("idaplikasi", ""));
        userid = pref.getString("userid", "");
        email = pref.getString("email", "");
        idkel= pref.getString("idkel", "");
        idaplikasi = pref.getString("idaplikasi", "");


        txtWaktu = (TextView) findViewById(R.id.textwaktu);
        txtName = (TextView) findViewById(R.id.textname);

        txtDay = (TextView) findViewById(R.id.txtDay);
        txtHour = (TextView) findViewById(R.id.txtHour);
        txtMinute = (TextView) findViewById(R.id.txtMinute);
        txtSecond = (TextView) findViewById(R.id.txtSecond);
        tvEventStart = (TextView) findViewById(R.id.tveventStart);
        lvTanggapan = (ListView)findViewById(R.id.listLihatLaporan);

        ImageLoader.getInstance().init(UILConfig.config(this));

        //buat desain tanggapan
        HashMap<String,String> data = new HashMap<String, String>();
        // The same problem id is posted as txtIdMasalah to the response-list endpoint.
        data.put("txtIdMasalah",getIdMasalah);

        PostResponseAsyncTask task = new PostResponseAsyncTask(this, data, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                // The reply is parsed as a JSON array of Tanggapan, and a new adapter is built
                // from it for the list.
                tanggapanArrayList = new JsonConverter<Tanggapan>().toArrayList(s, Tanggapan.class);
                //TAMPILKAN
                BindDictionary<Tanggapan> dictionary = new BindDictionary<Tanggapan>();
                dictionary.addStringField(R.id.tvNameList, new StringExtractor<Tanggapan>() {
                    @Override
                    public String getStringValue(Tanggapan item, int position) {
                        return "Nama Petugas : " + item.name;
                    }
                });
                dictionary.addStringField(R.id.tvKeteranganList, new StringExtractor<Tanggapan>() {
                    @Override
                    public String getStringValue(Tanggapan item, int position) {
                        return "Keterangan : " + item.keterangan;
                    }
                });
                dictionary.addStringField(R.id.tvWaktuList, new StringExtractor<Tanggapan>() {
                    @Override
                    public String getStringValue(Tanggapan item, int position) {
                        return "Waktu : " + item.waktu_tanggapan;
                    }
                });

                adapter = new FunDapter<Tanggapan>(LihatUpdateLaporanKuningActivity.this,tanggapanArrayList, R.layout.layout_lihat_update_laporan_kuning,dictionary);
                lvTanggapan.setAdapter(adapter);

            }
        });
        task.execute(new String[] { "https://smartvillage.example/ic/smartvillage-android/laporanmasyarakat/listlihatupdatekuning.php" });

    }

    /**
     * Starts a once-a-second tick that shows the time left until the moment written in txtWaktu.
     * The first tick runs one second after the call, and the Handler is bound to the main thread
     * that calls it from the Volley reply.
     */
    public void countDownStart() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Rescheduling comes before the work, so the tick keeps repeating even when
                // parsing fails or the time has passed; only onDestroy stops it.
                handler.postDelayed(this, 1000);
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm");
                    // Text that does not match yyyy-MM-dd HH:mm throws ParseException, which is
                    // caught below, leaving the fields unchanged for that tick.
                    Date futureDate = dateFormat.parse(txtWaktu.getText()
                            .toString().trim());
                    Date currentDate = new Date();
                    // A current time equal to the target counts as not passed and shows 00 in all
                    // four fields.
                    if (!currentDate.after(futureDate)) {
                        long diff = futureDate.getTime()
                                - currentDate.getTime();
                        // The difference is split by whole units, largest first. For example,
                        // 90,061,000 ms gives 1 day, leaving 3,661,000 ms. That gives 1 hour,
                        // leaving 61,000 ms, then 1 minute, leaving 1,000 ms, which is 1 second.
                        long days = diff / (24 * 60 * 60 * 1000);
                        diff -= days * (24 * 60 * 60 * 1000);
                        long hours = diff / (60 * 60 * 1000);
                        diff -= hours * (60 * 60 * 1000);
                        long minutes = diff / (60 * 1000);
                        diff -= minutes * (60 * 1000);
                        long seconds = diff / 1000;
                        // %02d pads to at least two digits, so 5 shows as 05, while a count above
                        // 99 prints in full.
                        txtDay.setText("" + String.format("%02d", days));
                        txtHour.setText("" + String.format("%02d", hours));
                        txtMinute.setText(""
                                + String.format("%02d", minutes));
                        txtSecond.setText(""
                                + String.format("%02d", seconds));
                    } else {
                        // Once the target is behind the current time, this message and the hidden
                        // rows are re-applied on every later tick.
                        tvEventStart.setVisibility(View.VISIBLE);
                        tvEventStart.setText("Sudah Lebih Dari Estimasi");
                        textViewGone();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, 1 * 1000);
    }
    /**
     * Hides the containers LinearLayout1 to LinearLayout4. Only the countdown calls it, once the
     * target time has passed.
     */
    public void textViewGone() {
        findViewById(R.id.LinearLayout1).setVisibility(View.GONE);
        findViewById(R.id.LinearLayout2).setVisibility(View.GONE);
        findViewById(R.id.LinearLayout3).setVisibility(View.GONE);
        findViewById(R.id.LinearLayout4).setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops it from touching views after the activity is gone. Both
        // fields are still null when no time was ever received.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    private void getData() {
        // The last argument makes the dialog non-cancelable, so it stays until one of the two
        // listeners below dismisses it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        //AMBIL URL NYA
        String url = "https://smartvillage.example/ic/smartvillage-android/laporanmasyarakat/waktu_lihatupdatekuning.php?satu="+getIdMasalah;
        // This constructor has no method argument, so it sends a GET. The id travels in the satu
        // query parameter.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                loading.dismiss();
                //PANGGIL METHOD
                showJSON(s);
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure, the time and countdown fields keep their layout text and no
                // countdown starts.
                loading.dismiss();
                Toast.makeText(LihatUpdateLaporanKuningActivity.this,"Periksa Koneksi Internet Anda !",Toast.LENGTH_LONG).show();
            }
        });


        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }
    private void showJSON(String response) {
        // Because both values are reset to empty strings, a parse failure does not reach the
        // "Belum Ada" branch. It goes to the else branch with empty text instead.
        waktu_tanggapan = "";
        name = "";
        //KONVERT NYA KE JSON ARRAY
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first entry of result is read. An empty array throws JSONException, which
            // is caught below.
            JSONObject jo = result.getJSONObject(0);
            waktu_tanggapan = jo.getString("waktu_tanggapan");
            name = jo.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // getString yields the text "null" for a JSON null, so this branch covers a problem with
        // no response yet. It applies only when both values are null.
        if (waktu_tanggapan.equals("null") && name.equals("null")){
            txtWaktu.setText("Belum Ada");
            txtName.setText("Belum Ada");
            txtDay.setText("-");
            txtHour.setText("-");
            txtMinute.setText("-");
            txtSecond.setText("-");
        }else{
        txtWaktu.setText(waktu_tanggapan);
        txtName.setText(name);

        // Started only here, after txtWaktu holds the server time that each tick parses.
        countDownStart();
        }

    }



}
