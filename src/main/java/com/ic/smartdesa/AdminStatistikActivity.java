/*
 * Lets an admin pick a statistics category, a year range and one value from the matching filter
 * spinner, then fetches counts from a server script and draws them as a bar chart. onCreate wires
 * seven spinners whose listeners copy each choice into string fields, and the category listener
 * also shows only the filter spinner that category uses. The search button reads those fields,
 * builds the request URL into the url field, creates the progress dialog and calls
 * load_data_from_server. That method parses the JSON array reply into labels and bar entries and
 * hands them to the chart. Parse failures end in a toast, and a network error also sends the user
 * back to AdminActivity.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminStatistikActivity extends AppCompatActivity {
    final String LOG = AdminStatistikActivity.class.getSimpleName();
    /**
     * The category spinner decides which one of the four value spinners (religion, job, sex, blood
     * type) is shown and read; the two year spinners are used by every category.
     */
    Spinner sp_kategori, sp_tahunawal, sp_tahunakhir, sp_kelamin, sp_darah, sp_agama, sp_pekerjaan;
    ArrayAdapter<CharSequence> adapterKategori, adapterTahunAwal, adapterTahunAkhir, adapterPekerjaan,
            adapterDarah, adapterKelamin, adapterAgama;
    Button btnSearch;

    BarChart chart ;
    BarData data ;
    BarEntry values ;

    /**
     * Parallel lists filled for each response: xAxis1 holds the label strings and yValues the
     * BarEntry objects, so index i of one matches index i of the other; yAxis wraps the single
     * data set passed to BarData.
     */
    ArrayList xAxis1 ;
    ArrayList yAxis ;
    ArrayList yValues ;
    /**
     * Current selections, written only by the spinner listeners and the search handler and read
     * when building the URL; itemHasil becomes the chart legend.
     */
    String itemKategori, itemTahunAwal, itemTahunAkhir, itemKelamin, itemDarah, itemAgama, itemPekerjaan, itemHasil;
    /**
     * rawUrl is the URL as concatenated; url is the version actually requested after spaces are
     * replaced, and load_data_from_server reads it from this field rather than taking a parameter.
     */
    String url, rawUrl;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String email;
    /**
     * Created anew on each search press, then shown, hidden or dismissed by load_data_from_server
     * and its callbacks.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_admin_statistik);
        // Locking to portrait means a rotation does not recreate the activity, which would
        // otherwise lose the loaded chart and the selections held in fields.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow starts AdminActivity as a new activity instead of finishing this one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent upprofil = new Intent(AdminStatistikActivity.this, AdminActivity.class);
                startActivity(upprofil);
            }
        });

        // Without a connection, a non-cancelable dialog covers the screen; its only button
        // finishes and restarts this activity with the same intent, which runs this check again.
        // The rest of onCreate still runs behind the dialog.
        if (!ConnectivityHelper.isConnectedToNetwork(this)){

            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle("Informasi");
            ab.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            ab.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) { finish(); startActivity(getIntent());
                }
            });
            ab.setCancelable(false);
            ab.show();
        }

        sp_kategori = (Spinner) findViewById(R.id.spinnerKategori);
        sp_tahunawal = (Spinner) findViewById(R.id.spinnerTahunAwal);
        sp_tahunakhir = (Spinner) findViewById(R.id.spinnerTahunAkhir);
        sp_kelamin = (Spinner) findViewById(R.id.spinnerJenisKelamin);
        sp_darah = (Spinner) findViewById(R.id.spinnerGolonganDarah);
        sp_agama= (Spinner) findViewById(R.id.spinnerAgama);
        sp_pekerjaan = (Spinner) findViewById(R.id.spinnerPekerjaan);

        btnSearch = (Button) findViewById(R.id.btnSearch);


        adapterKategori = ArrayAdapter.createFromResource(this, R.array.kategori_statistik,R.layout.spinner_item);
        adapterKategori.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kategori.setAdapter(adapterKategori);

        // Default category; getPosition matches the exact string in the kategori_statistik array,
        // so this text must equal that resource entry.
        int spinnerPosition = adapterKategori.getPosition("Agama");
        sp_kategori.setSelection(spinnerPosition);

        // A spinner reports its initial selection to the listener once laid out, so itemKategori
        // gets the default before the button can be pressed; the search handler calls equals on
        // it.
        sp_kategori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The branches compare against literal display strings from kategori_statistik;
                // any other entry falls to the last branch, which shows the religion spinner just
                // as Agama does.
                itemKategori = parent.getItemAtPosition(position).toString();

                //ifelse pada saat spinner di click
                if (itemKategori.equals("Agama")){
                    sp_agama.setVisibility(View.VISIBLE);
                    sp_pekerjaan.setVisibility(View.GONE);
                    sp_kelamin.setVisibility(View.GONE);
                    sp_darah.setVisibility(View.GONE);
                } else if (itemKategori.equals("Pekerjaan")){
                    sp_agama.setVisibility(View.GONE);
                    sp_pekerjaan.setVisibility(View.VISIBLE);
                    sp_kelamin.setVisibility(View.GONE);
                    sp_darah.setVisibility(View.GONE);
                } else if (itemKategori.equals("Jumlah Warga")){
                    sp_agama.setVisibility(View.GONE);
                    sp_pekerjaan.setVisibility(View.GONE);
                    sp_kelamin.setVisibility(View.VISIBLE);
                    sp_darah.setVisibility(View.GONE);
                } else if (itemKategori.equals("Gol.Darah")){
                    sp_agama.setVisibility(View.GONE);
                    sp_pekerjaan.setVisibility(View.GONE);
                    sp_kelamin.setVisibility(View.GONE);
                    sp_darah.setVisibility(View.VISIBLE);
                } else {
                    sp_agama.setVisibility(View.VISIBLE);
                    sp_pekerjaan.setVisibility(View.GONE);
                    sp_kelamin.setVisibility(View.GONE);
                    sp_darah.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Both year spinners share the tahun array; their defaults 2018 and 2020 become the th1
        // and th2 query values until the user changes them.
        adapterTahunAwal = ArrayAdapter.createFromResource(AdminStatistikActivity.this, R.array.tahun, R.layout.spinner_item);
        adapterTahunAwal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_tahunawal.setAdapter(adapterTahunAwal);

        int position_thnawal = adapterTahunAwal.getPosition("2018");
        sp_tahunawal.setSelection(position_thnawal);

        sp_tahunawal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                itemTahunAwal = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        adapterTahunAkhir = ArrayAdapter.createFromResource(AdminStatistikActivity.this, R.array.tahun, R.layout.spinner_item);
        adapterTahunAkhir.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_tahunakhir.setAdapter(adapterTahunAkhir);

        int position_thnakhir = adapterTahunAkhir.getPosition("2020");
        sp_tahunakhir.setSelection(position_thnakhir);

        sp_tahunakhir.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                itemTahunAkhir = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The sex spinner starts on LAKI-LAKI; its value is only sent when the category is Jumlah
        // Warga.
        adapterKelamin = ArrayAdapter.createFromResource(AdminStatistikActivity.this, R.array.jenis_kelamin,R.layout.spinner_item);
        adapterKelamin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kelamin.setAdapter(adapterKelamin);

        int spinnerPosition_kelamin = adapterKelamin.getPosition("LAKI-LAKI");
        sp_kelamin.setSelection(spinnerPosition_kelamin);

        sp_kelamin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                itemKelamin = parent.getItemAtPosition(position).toString();
                // itemHasil keeps the most recent pick from any of the four filter spinners, but
                // the search sets it again from the chosen category's spinner. It is used only as
                // the chart legend label.
                itemHasil = itemKelamin;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Blood type choices come from golongan_darah2; the chosen text is sent as the kategori
        // parameter of the blood type script.
        adapterDarah = ArrayAdapter.createFromResource(AdminStatistikActivity.this, R.array.golongan_darah2,R.layout.spinner_item);
        adapterDarah.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_darah.setAdapter(adapterDarah);

        int spinnerPosition_darah = adapterDarah.getPosition("A");
        sp_darah.setSelection(spinnerPosition_darah);

        sp_darah.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                itemDarah = parent.getItemAtPosition(position).toString();
                itemHasil = itemDarah;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        adapterAgama = ArrayAdapter.createFromResource(AdminStatistikActivity.this, R.array.agama,R.layout.spinner_item);
        adapterAgama.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_agama.setAdapter(adapterAgama);

        int spinnerPosition_agama = adapterAgama.getPosition("ISLAM");
        sp_agama.setSelection(spinnerPosition_agama);

        sp_agama.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                itemAgama = parent.getItemAtPosition(position).toString();
                itemHasil=itemAgama;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        adapterPekerjaan = ArrayAdapter.createFromResource(AdminStatistikActivity.this, R.array.pekerjaan,R.layout.spinner_item);
        adapterPekerjaan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_pekerjaan.setAdapter(adapterPekerjaan);

        // The default job label contains spaces, which is why the search handler rewrites spaces
        // in the URL before sending it.
        int spinnerPosition_pekerjaan = adapterPekerjaan.getPosition("AHLI PENGOBATAN ALTERNATIF");
        sp_pekerjaan.setSelection(spinnerPosition_pekerjaan);

        sp_pekerjaan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                itemPekerjaan = parent.getItemAtPosition(position).toString();
                itemHasil = itemPekerjaan;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The chart is only looked up here; it stays empty until the first successful response.
        chart = (BarChart) findViewById(R.id.barchart);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //prosesdialog
                pd = new ProgressDialog(AdminStatistikActivity.this);
                pd.setMessage("loading");

                //pilih kategori
                if (itemKategori.equals("Agama")){
                    itemHasil = itemAgama;
                    rawUrl = "https://desa-data.example/ic/smartvillage-android/smartdesa/admin_list_statistik_agama.php?kategori=" + itemAgama + "&th1=" + itemTahunAwal + "&th2=" + itemTahunAkhir;
                    url = rawUrl;
                        // Only spaces are escaped. Example: job AHLI PENGOBATAN ALTERNATIF with
                        // years 2018 and 2020 gives
                        // kategori=AHLI%20PENGOBATAN%20ALTERNATIF&th1=2018&th2=2020. The else
                        // branch leaves url equal to rawUrl, as it already was.
                        if (url.contains(" ")){
                            url = url.replaceAll(" ", "%20");
                        } else {
                            url = rawUrl;
                        }
                    load_data_from_server();
                } else if (itemKategori.equals("Pekerjaan")){
                    itemHasil = itemPekerjaan;
                    rawUrl = "https://desa-data.example/ic/smartvillage-android/smartdesa/admin_list_statistik_pekerjaan.php?kategori=" + itemPekerjaan+ "&th1=" + itemTahunAwal + "&th2=" + itemTahunAkhir;
                    url = rawUrl;
                        if (url.contains(" ")){
                            url = url.replaceAll(" ", "%20");
                        } else {
                            url = rawUrl;
                        }
                    load_data_from_server();
                } else if (itemKategori.equals("Jumlah Warga")){
                    // The Jumlah Warga category filters by the sex spinner and calls the kelamin
                    // script.
                    itemHasil = itemKelamin;
                    rawUrl = "https://desa-data.example/ic/smartvillage-android/smartdesa/admin_list_statistik_kelamin.php?kategori=" + itemKelamin + "&th1=" + itemTahunAwal+ "&th2=" + itemTahunAkhir;
                    url = rawUrl;
                        if (url.contains(" ")){
                            url = url.replaceAll(" ", "%20");
                        } else {
                            url = rawUrl;
                        }
                    load_data_from_server();
                } else if (itemKategori.equals("Gol.Darah")){
                    itemHasil = itemDarah;
                    rawUrl = "https://desa-data.example/ic/smartvillage-android/smartdesa/admin_list_statistik_darah.php?kategori=" + itemDarah + "&th1=" + itemTahunAwal+ "&th2=" + itemTahunAkhir;
                    url = rawUrl;
                        if (url.contains(" ")){
                            url = url.replaceAll(" ", "%20");
                        } else {
                            url = rawUrl;
                        }
                    load_data_from_server();
                } else {
                    itemHasil = itemAgama;
                    rawUrl = "https://desa-data.example/ic/smartvillage-android/smartdesa/admin_list_statistik_agama.php?kategori=" + itemAgama+ "&th1=" + itemTahunAwal + "&th2=" + itemTahunAkhir;
                    url = rawUrl;
                        if (url.contains(" ")){
                            url = url.replaceAll(" ", "%20");
                        } else {
                            url = rawUrl;
                        }
                    load_data_from_server();
                }
            }
        });
    }

    /**
     * Sends a POST to the url field, with the parameters carried in the query string, then fills
     * the chart from the reply. It depends on url and pd having been set by the search handler, so
     * it is only called from there.
     */
    private void load_data_from_server() {
        pd.show();
        // Fresh lists for each request, so bars from an earlier search are not carried into the
        // new chart; yAxis stays null until a reply parses.
        xAxis1 = new ArrayList();
        yAxis = null;
        yValues = new ArrayList();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The reply must be a JSON array of objects with string fields name
                            // and score; anything else lands in the catch block.
                            JSONArray jsonArray = new JSONArray(response);

                            // Example: [{"name":"ISLAM","score":" 12
                            // "},{"name":"HINDU","score":"3"}] gives labels ISLAM and HINDU and
                            // entries (12.0, 0) and (3.0, 1); the second BarEntry argument is the
                            // x index that ties each bar to its label. An empty array yields a
                            // chart with no bars.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);

                                String score = obj.getString("score").trim();
                                String label = obj.getString("name").trim();
                                xAxis1.add(label);
                                values = new BarEntry(Float.valueOf(score), i);
                                yValues.add(values);

                                pd.hide();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.hide();
                            Toast.makeText(getApplicationContext(), "Data statistik tidak dapat dibaca, Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // One data set holds every bar; the legend text is itemHasil, and
                        // concatenating with an empty string turns a null into the text null
                        // instead of throwing.
                        BarDataSet Dataset1 = new BarDataSet(yValues, "" + itemHasil);
                        Dataset1.setColor(Color.rgb(0,82,159));

                        yAxis = new ArrayList();
                        yAxis.add(Dataset1);

                        // This BarData constructor takes the x labels as a String array, so the
                        // raw list is copied element by element in entry order.
                        String[] xAXES = new String[xAxis1.size()];

                        for (int j = 0; j < xAxis1.size(); j++) {
                            xAXES[j] = (String) xAxis1.get(j);
                        }
                        data = new BarData(xAXES, yAxis);
                        chart.setData(data);
                        // An empty description removes the chart's default description text; the
                        // animation runs 2000 ms on each axis, and invalidate forces the redraw.
                        chart.setDescription("");
                        chart.animateXY(2000, 2000);
                        chart.invalidate();
                        pd.hide();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // dismiss removes the dialog for good, whereas the success path only hides
                        // it; each search builds a new dialog anyway.
                        pd.dismiss();

                        // Any Volley error, timeout or otherwise, shows the same toast and then
                        // opens AdminActivity, leaving this screen.
                        if (error != null) {

                            Toast.makeText(getApplicationContext(), "Request timed out , Silahkan coba sesaat lagi ya !  ...", Toast.LENGTH_LONG).show();
                            Intent upprofil = new Intent(AdminStatistikActivity.this, AdminActivity.class);
                            startActivity(upprofil);

                        }
                    }
                });

        // The request goes through the shared queue held by AppSingleton. Volley delivers both
        // callbacks on the main thread, so they can touch the chart and dialog directly.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }
}
