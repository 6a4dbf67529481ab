/*
 * Lets an admin search resident records by one chosen category and keep a list of saved searches
 * tied to the session email. onCreate wires a category spinner that shows only the matching input,
 * and value spinners whose listeners copy each choice into the item fields. The save button and
 * the search button both turn the current choice into a display label (search) and an SQL
 * condition fragment (query). Saving posts both to the server and restarts the activity; searching
 * hands the query to the detail screen. On start the saved list is fetched and bound in
 * processFinish, where tapping a row posts its id for deletion and restarts the activity to
 * reload.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;

import java.util.ArrayList;
import java.util.HashMap;

public class AdminSearchDataActivity extends AppCompatActivity implements AsyncResponse {
    /**
     * Log tag; every create logs the session email and nik under it, and the save handler logs the
     * built query, label and email.
     */
    final String LOG = AdminSearchDataActivity.class.getSimpleName();

    private ListView lvCari;
    EditText etSearch;
    ImageButton ibTambah;
    Button btnSearch;

    /**
     * Saved searches from the last list response; the row click indexes it by position, which
     * matches because the adapter is built from this same list.
     */
    private ArrayList<Cari> cariArrayList;
    private FunDapter<Cari> adapter;

    /**
     * Category selector plus one value selector per fixed-choice category; the two age spinners
     * give the lower and upper bound of the Umur range.
     */
    Spinner sp_kategori,sp_darah,sp_agama,sp_kawin,sp_umurawal,sp_umurakhir,sp_kelamin;
    ArrayAdapter<CharSequence> adapterKategori,adapterDarah,adapterAgama,adapterKawin,adapterUmurAwal,adapterUmurAkhir,adapterKelamin;
    /**
     * Current spinner choices, written only by the spinner listeners below; itemKategori starts as
     * NIK, while the others stay null until their listener first runs.
     */
    String itemKategori,itemDarah,itemAgama,itemKawin,itemUmurAwal,itemUmurAkhir,itemKelamin;
    /**
     * Human-readable label of the last built search, such as Nama=ab, posted as txtText2 when
     * saving.
     */
    String search = "";
    /**
     * SQL condition fragment built from the same choice, posted as txtText when saving or passed
     * as the query extra when searching; it keeps its last value when a click matches no category
     * branch.
     */
    String query = "";
    /**
     * Session values from shared preferences; email keys the saved searches both when listing and
     * when saving.
     */
    String email,nik;
    /**
     * Holder for the age range inputs, shown only for the Umur category.
     */
    LinearLayout llUmur;

    /** Declaring the Shared Preferences */
    SharedPreferences pref;

    /**
     * Builds the screen in a fixed order: toolbar, connectivity check, session values, view
     * lookups, spinners with listeners, the save handler, the saved-list fetch and the search
     * handler. The fetch result arrives later through processFinish, which uses lvCari, so the
     * view lookups must stay before the fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_search_data);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Up navigation opens AdminActivity as a new activity without finishing this one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminSearchDataActivity.this, AdminActivity.class);
                startActivity(intent);
            }
        });

        // Without a network the dialog cannot be dismissed; its button finishes this activity and
        // starts it again with the same intent, so onCreate and this check run again. Setup below
        // still runs while the dialog is shown, including the list fetch.
        if(!ConnectivityHelper.isConnectedToNetwork(AdminSearchDataActivity.this)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // Session preferences file named by the session string resource; email and nik fall back
        // to an empty string when absent.
        pref = this.getSharedPreferences(getString(R.string.session), MODE_PRIVATE); // 0 - for private mode

        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");
        lvCari = (ListView) findViewById(R.id.listView);
        etSearch = (EditText) findViewById(R.id.etSearch);
        ibTambah = (ImageButton) findViewById(R.id.ibTambah);
        sp_kategori = (Spinner) findViewById(R.id.spinnerKategori);
        sp_kelamin = (Spinner) findViewById(R.id.spinnerJenisKelamin);
        sp_darah = (Spinner) findViewById(R.id.spinnerGolonganDarah);
        sp_agama = (Spinner) findViewById(R.id.spinnerAgama);
        sp_kawin = (Spinner) findViewById(R.id.spinnerStatus);
        sp_umurawal = (Spinner) findViewById(R.id.spinnerUmurAwal);
        sp_umurakhir = (Spinner) findViewById(R.id.spinnerUmurAkhir);
        llUmur = (LinearLayout) findViewById(R.id.llUmur);
        btnSearch = (Button) findViewById(R.id.btnSearch);

        // Set before any listener is attached, so the click handlers have a category even before
        // the spinner reports its first selection.
        this.itemKategori = "NIK";
        adapterKategori = ArrayAdapter.createFromResource(this, R.array.kategori_search, R.layout.spinner_item);
        adapterKategori.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kategori.setAdapter(adapterKategori);
        // Starts on NIK, a free-text category, which matches the text field being made visible
        // just below.
        int spinnerPosition = adapterKategori.getPosition("NIK");
        sp_kategori.setSelection(spinnerPosition);

        etSearch.setVisibility(View.VISIBLE);
        // Shows only the input that fits the chosen category and keeps the save button visible. A
        // category outside all of these branches hides every input and the save button, while the
        // search button stays visible.
        sp_kategori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemKategori = adapterView.getItemAtPosition(i).toString();

                // Free-text categories: the text field is the only visible input.
                if (itemKategori.equals("NIK") || itemKategori.equals("Nomor KK") ||
                        itemKategori.equals("Nama") || itemKategori.equals("Tanggal Lahir") || itemKategori.equals("Anak Ke")
                        || itemKategori.equals("Ayah") || itemKategori.equals("Ibu") || itemKategori.equals("Hubungan")
                        || itemKategori.equals("Pendidikan") || itemKategori.equals("Pekerjaan") || itemKategori.equals("RW")
                        || itemKategori.equals("RT")) {
                    etSearch.setVisibility(View.VISIBLE);
                    sp_kelamin.setVisibility(View.GONE);
                    sp_darah.setVisibility(View.GONE);
                    sp_agama.setVisibility(View.GONE);
                    sp_kawin.setVisibility(View.GONE);
                    llUmur.setVisibility(View.GONE);
                    ibTambah.setVisibility(View.VISIBLE);
                } else if (itemKategori.equals("Jenis Kelamin")){
                    etSearch.setVisibility(View.GONE);
                    sp_kelamin.setVisibility(View.VISIBLE);
                    sp_darah.setVisibility(View.GONE);
                    sp_agama.setVisibility(View.GONE);
                    sp_kawin.setVisibility(View.GONE);
                    llUmur.setVisibility(View.GONE);
                    ibTambah.setVisibility(View.VISIBLE);
                } else if (itemKategori.equals("Gol.Darah")){
                    etSearch.setVisibility(View.GONE);
                    sp_kelamin.setVisibility(View.GONE);
                    sp_darah.setVisibility(View.VISIBLE);
                    sp_agama.setVisibility(View.GONE);
                    sp_kawin.setVisibility(View.GONE);
                    llUmur.setVisibility(View.GONE);
                    ibTambah.setVisibility(View.VISIBLE);
                } else if (itemKategori.equals("Agama")){
                    etSearch.setVisibility(View.GONE);
                    sp_kelamin.setVisibility(View.GONE);
                    sp_darah.setVisibility(View.GONE);
                    sp_agama.setVisibility(View.VISIBLE);
                    sp_kawin.setVisibility(View.GONE);
                    llUmur.setVisibility(View.GONE);
                    ibTambah.setVisibility(View.VISIBLE);
                } else if (itemKategori.equals("Perkawinan")){
                    etSearch.setVisibility(View.GONE);
                    sp_kelamin.setVisibility(View.GONE);
                    sp_darah.setVisibility(View.GONE);
                    sp_agama.setVisibility(View.GONE);
                    sp_kawin.setVisibility(View.VISIBLE);
                    llUmur.setVisibility(View.GONE);
                    ibTambah.setVisibility(View.VISIBLE);
                } else if (itemKategori.equals("Umur")){
                    etSearch.setVisibility(View.GONE);
                    sp_kelamin.setVisibility(View.GONE);
                    sp_darah.setVisibility(View.GONE);
                    sp_agama.setVisibility(View.GONE);
                    sp_kawin.setVisibility(View.GONE);
                    llUmur.setVisibility(View.VISIBLE);
                    ibTambah.setVisibility(View.VISIBLE);
                } else{
                    etSearch.setVisibility(View.GONE);
                    sp_kelamin.setVisibility(View.GONE);
                    sp_darah.setVisibility(View.GONE);
                    sp_agama.setVisibility(View.GONE);
                    sp_kawin.setVisibility(View.GONE);
                    llUmur.setVisibility(View.GONE);
                    ibTambah.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Each value spinner starts on a fixed default choice and copies every selection into its
        // item field, which the click handlers read; whether it is visible is decided by the
        // category listener above.
        adapterKelamin = ArrayAdapter.createFromResource(this, R.array.jenis_kelamin, R.layout.spinner_item);
        adapterKelamin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kelamin.setAdapter(adapterKelamin);
        int spinnerPosition2 = adapterKelamin.getPosition("LAKI-LAKI");
        sp_kelamin.setSelection(spinnerPosition2);
        sp_kelamin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemKelamin = adapterView.getItemAtPosition(i).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        adapterDarah = ArrayAdapter.createFromResource(this, R.array.golongan_darah2, R.layout.spinner_item);
        adapterDarah.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_darah.setAdapter(adapterDarah);
        int spinnerPosition3 = adapterDarah.getPosition("A");
        sp_darah.setSelection(spinnerPosition3);

        sp_darah.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemDarah = adapterView.getItemAtPosition(i).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        adapterAgama = ArrayAdapter.createFromResource(this, R.array.agama, R.layout.spinner_item);
        adapterAgama.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_agama.setAdapter(adapterAgama);
        int spinnerPosition4 = adapterAgama.getPosition("ISLAM");
        sp_agama.setSelection(spinnerPosition4);

        sp_agama.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemAgama = adapterView.getItemAtPosition(i).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        adapterKawin = ArrayAdapter.createFromResource(this, R.array.status, R.layout.spinner_item);
        adapterKawin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kawin.setAdapter(adapterKawin);
        int spinnerPosition5 = adapterKawin.getPosition("BELUM KAWIN");
        sp_kawin.setSelection(spinnerPosition5);

        sp_kawin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemKawin = adapterView.getItemAtPosition(i).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Both age bounds use the same umur array and start at 1; the chosen strings are placed
        // directly into the BETWEEN clause.
        adapterUmurAwal = ArrayAdapter.createFromResource(this, R.array.umur, R.layout.spinner_item);
        adapterUmurAwal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_umurawal.setAdapter(adapterUmurAwal);
        int spinnerPosition6 = adapterUmurAwal.getPosition("1");
        sp_umurawal.setSelection(spinnerPosition6);

        sp_umurawal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemUmurAwal = adapterView.getItemAtPosition(i).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        adapterUmurAkhir = ArrayAdapter.createFromResource(this, R.array.umur, R.layout.spinner_item);
        adapterUmurAkhir.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_umurakhir.setAdapter(adapterUmurAkhir);
        int spinnerPosition7 = adapterUmurAkhir.getPosition("1");
        sp_umurakhir.setSelection(spinnerPosition7);

        sp_umurakhir.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemUmurAkhir = adapterView.getItemAtPosition(i).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // Saves the current search: builds search and query from the category and its input, posts
        // them with the session email, then restarts this activity so onCreate fetches the updated
        // saved list. These branches must stay in step with the search button handler below, which
        // builds the same strings.
        ibTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemKategori.equals("NIK") || itemKategori.equals("Nomor KK") ||
                        itemKategori.equals("Nama") || itemKategori.equals("Tanggal Lahir")
                        || itemKategori.equals("Ayah") || itemKategori.equals("Ibu") || itemKategori.equals("Hubungan")
                        || itemKategori.equals("Pendidikan") || itemKategori.equals("Pekerjaan") || itemKategori.equals("RW")
                        || itemKategori.equals("RT")) {

                    // The label keeps the raw text; only query gets the escaped form. Backslashes
                    // are doubled before quotes are escaped: in the other order a quote would
                    // become \" and then \\", where the doubled backslash no longer guards the
                    // quote.
                    search = itemKategori+"="+etSearch.getText().toString();
                    // The text goes inside a double-quoted SQL string, so its backslashes and quotes are escaped.
                    String teks = etSearch.getText().toString().replace("\\", "\\\\").replace("\"", "\\\"");

                    // Each free-text category maps to one column and matches the text anywhere in
                    // it through LIKE with % on both sides. For Nama and input ab"c, teks is ab\"c
                    // and query becomes nama like "%ab\"c%".
                    if(itemKategori.equals("NIK")){
                        query = "ktp like " + "\"%"+teks+"%\"";
                    }else if(itemKategori.equals("Nomor KK")){
                        query = "kode_keluarga like " + "\"%"+teks+"%\"";;
                    }
                    else if(itemKategori.equals("Nama")){
                        query = "nama like " + "\"%"+teks+"%\"";;
                    }
                    else if(itemKategori.equals("Tanggal Lahir")){
                        query = "tanggallahir like " + "\"%"+teks+"%\"";;
                    }
                    else if(itemKategori.equals("Ayah")){
                        query = "nama_ayah like " + "\"%"+teks+"%\"";;
                    }
                    else if(itemKategori.equals("Ibu")){
                        query = "nama_ibu like " + "\"%"+teks+"%\"";;
                    }
                    else if(itemKategori.equals("Hubungan")){
                        query = "hubungan like " + "\"%"+teks+"%\"";;
                    }
                    else if(itemKategori.equals("Pendidikan")){
                        query = "pendidikan like " + "\"%"+teks+"%\"";;
                    }
                    else if(itemKategori.equals("Pekerjaan")){
                        query = "pekerjaan like " + "\"%"+teks+"%\"";;
                    }
                    else if(itemKategori.equals("RW")){
                        query = "rw like " + "\"%"+teks+"%\"";;
                    }
                    else if(itemKategori.equals("RT")){
                        query = "rt like " + "\"%"+teks+"%\"";;
                    } else{
                        query = "";
                    }
                } else if (itemKategori.equals("Jenis Kelamin")){

                    // Fixed-choice categories compare one column for equality with the spinner
                    // value in double quotes; Jenis Kelamin with LAKI-LAKI gives label Jenis
                    // Kelamin=LAKI-LAKI and query jeniskelamin = "LAKI-LAKI".
                    search = itemKategori+"="+itemKelamin;
                    query = "jeniskelamin = "+"\""+itemKelamin+"\"";

                } else if (itemKategori.equals("Gol.Darah")){

                    search = itemKategori+"="+itemDarah;
                    query = "g_darah = "+"\""+itemDarah+"\"";

                } else if (itemKategori.equals("Agama")){
                    search = itemKategori+"="+itemAgama;
                    query = "agama = "+"\""+itemAgama+"\"";
                } else if (itemKategori.equals("Perkawinan")){
                    search = itemKategori+"="+itemKawin;
                    query = "status = "+"\""+itemKawin+"\"";
                } else if (itemKategori.equals("Umur")){
                    // The label joins the bounds with sampai: bounds 1 and 5 give Umur=1sampai5,
                    // and the condition keeps rows whose whole years from tanggallahir to today
                    // lie from 1 to 5 inclusive, as MySQL TIMESTAMPDIFF and BETWEEN compute it.
                    search = itemKategori+"="+itemUmurAwal+"sampai"+itemUmurAkhir;
                    query = "TIMESTAMPDIFF(YEAR,tanggallahir, CURDATE()) BETWEEN "+itemUmurAwal+" AND "+itemUmurAkhir;

                } else{
                    // Only the label is cleared here; query keeps whatever an earlier click built.
                    search = "";
                }

                Log.d(LOG, "onClick: "+query);
                Log.d(LOG, "onClick: "+search);
                Log.d(LOG, "onClick: "+email);

                // Form fields for the insert endpoint: query as txtText, label as txtText2,
                // session email as txtIdupload, plus a fixed mobile marker.
                HashMap postData = new HashMap();

                postData.put("txtText", query);
                postData.put("txtText2", search);
                postData.put("txtIdupload", email);
                postData.put("mobile", "android");

                // The callback ignores the response body; it starts a fresh copy of this activity
                // and finishes the current one, which fetches the list again.
                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminSearchDataActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {

                        Intent intent = new Intent(AdminSearchDataActivity.this, AdminSearchDataActivity.class);
                        startActivity(intent);
                        finish();

                    }
                });
                task.execute("https://village-api.example/ic/smartvillage-android/smartdesa/admin_insert_search_data_cari.php");
            }
        });


        //menampilkan list cari
        PostResponseAsyncTask taskCari = new PostResponseAsyncTask(AdminSearchDataActivity.this, this);
        // Loads saved searches for this email, with this activity as the callback that receives
        // the result in processFinish. Uri.encode percent-encodes the email so characters such as
        // @ or + survive in the query string.
        taskCari.execute("https://village-api.example/ic/smartvillage-android/smartdesa/admin_list_search_data_cari.php?email="+Uri.encode(email));

        // Runs a search without saving: builds the same label and query as the save button, then
        // opens the detail screen with the query.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (itemKategori.equals("NIK") || itemKategori.equals("Nomor KK") ||
                        itemKategori.equals("Nama") || itemKategori.equals("Tanggal Lahir")
                        || itemKategori.equals("Ayah") || itemKategori.equals("Ibu") || itemKategori.equals("Hubungan")
                        || itemKategori.equals("Pendidikan") || itemKategori.equals("Pekerjaan") || itemKategori.equals("RW")
                        || itemKategori.equals("RT")) {

                    search = itemKategori+"="+etSearch.getText().toString();
                    // The text goes inside a double-quoted SQL string, so its backslashes and quotes are escaped.
                    String teks = etSearch.getText().toString().replace("\\", "\\\\").replace("\"", "\\\"");

                    if(itemKategori.equals("NIK")){
                        query = "ktp like " + "\"%"+teks+"%\"";
                    }else if(itemKategori.equals("Nomor KK")){
                        query = "kode_keluarga like " + "\"%"+teks+"%\"";;
                    }
                    else if(itemKategori.equals("Nama")){
                        query = "nama like " + "\"%"+teks+"%\"";;
                    }
                    else if(itemKategori.equals("Tanggal Lahir")){
                        query = "tanggallahir like " + "\"%"+teks+"%\"";;
                    }
                    else if(itemKategori.equals("Ayah")){
                        query = "nama_ayah like " + "\"%"+teks+"%\"";;
                    }
                    else if(itemKategori.equals("Ibu")){
                        query = "nama_ibu like " + "\"%"+teks+"%\"";;
                    }
                    else if(itemKategori.equals("Hubungan")){
                        query = "hubungan like " + "\"%"+teks+"%\"";;
                    }
                    else if(itemKategori.equals("Pendidikan")){
                        query = "pendidikan like " + "\"%"+teks+"%\"";;
                    }
                    else if(itemKategori.equals("Pekerjaan")){
                        query = "pekerjaan like " + "\"%"+teks+"%\"";;
                    }
                    else if(itemKategori.equals("RW")){
                        query = "rw like " + "\"%"+teks+"%\"";;
                    }
                    else if(itemKategori.equals("RT")){
                        query = "rt like " + "\"%"+teks+"%\"";;
                    } else{
                        query = "";
                    }
                } else if (itemKategori.equals("Jenis Kelamin")){

                    search = itemKategori+"="+itemKelamin;
                    query = "jeniskelamin = "+"\""+itemKelamin+"\"";

                } else if (itemKategori.equals("Gol.Darah")){

                    search = itemKategori+"="+itemDarah;
                    query = "g_darah = "+"\""+itemDarah+"\"";

                } else if (itemKategori.equals("Agama")){
                    search = itemKategori+"="+itemAgama;
                    query = "agama = "+"\""+itemAgama+"\"";
                } else if (itemKategori.equals("Perkawinan")){
                    search = itemKategori+"="+itemKawin;
                    query = "status = "+"\""+itemKawin+"\"";
                } else if (itemKategori.equals("Umur")){
                    search = itemKategori+"="+itemUmurAwal+"sampai"+itemUmurAkhir;
                    query = "TIMESTAMPDIFF(YEAR,tanggallahir, CURDATE()) BETWEEN "+itemUmurAwal+" AND "+itemUmurAkhir;

                } else{
                    search = "";
                }

                // The detail screen receives the condition under the key query; this activity
                // stays in the back stack.
                Intent intent = new Intent(AdminSearchDataActivity.this, AdminSearchDataDetailActivity.class);
                intent.putExtra("query", query);
                startActivity(intent);
            }
        });
    }

    /**
     * Turns the saved-list JSON into Cari objects and binds each one's text2 to the txtCari view
     * of the row layout. Each call replaces both the adapter and the row click listener.
     */
    @Override
    public void processFinish(String s) {
        JsonConverter<Cari> converter = new JsonConverter<Cari>();

        cariArrayList = converter.toArrayList(s, Cari.class);

        BindDictionary<Cari> dictionary = new BindDictionary<Cari>();

        dictionary.addStringField(R.id.txtCari, new StringExtractor<Cari>() {
            @Override
            public String getStringValue(Cari cari, int position) {
                return cari.text2;
            }
        });

        adapter = new FunDapter<Cari>(AdminSearchDataActivity.this, cariArrayList, R.layout.layout_list_cari, dictionary);

        //menjalankan adapter funadapter
        lvCari.setAdapter(adapter);

        lvCari.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes cariArrayList directly because the adapter shows that list in
                // the same order.
                Cari cari = cariArrayList.get(i);

                HashMap postData = new HashMap();

                // The delete request sends only the row id, made into a string by concatenating it
                // with an empty string.
                postData.put("txtId", ""+cari.id_search_data);
                postData.put("mobile", "android");

                // When the delete returns, the activity restarts itself as after a save, so the
                // list is fetched again rather than having the row removed locally.
                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminSearchDataActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {

                        Intent intent = new Intent(AdminSearchDataActivity.this, AdminSearchDataActivity.class);
                        startActivity(intent);
                        finish();

                    }
                });
                task.execute("https://village-api.example/ic/smartvillage-android/smartdesa/admin_hapus_search_data_cari.php");
            }
        });
    }
}
