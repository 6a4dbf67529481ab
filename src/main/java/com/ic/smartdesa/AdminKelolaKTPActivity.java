/*
 * Shows an admin a paged list of resident ID-card records, filtered by an ID number and the
 * village id kept in the session preferences. onCreate reads the session values and any "getKTP"
 * extra, then posts them with a row limit of 20 to a PHP endpoint. It parses the JSON reply into
 * User objects and binds ten labelled fields per row through FunDapter; tapping a row opens
 * AdminKelolaKTPDetailActivity with that User. The "Load More" footer raises the limit and repeats
 * the same request, replacing the whole list with the reply. Searching starts a fresh copy of this
 * activity carrying the typed number.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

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

public class AdminKelolaKTPActivity extends AppCompatActivity {
    /**
     * Session values read in onCreate; each becomes an empty string when its preference key is
     * missing, and idkel is what gets sent as "namadesa".
     */
    String email, idkel, nik;
    EditText et_KTP;
    Button btnValidasiKTP;
    SharedPreferences pref;
    private ListView lvUser;
    private FunDapter<User> adapter;
    private ArrayList<User> userArrayList;
    final String LOG="AdminKelolaKTP";
    /**
     * Number to filter by, taken from the launching intent; it stays null when there are no
     * extras, and ""+getKTP then sends the four-letter text "null".
     */
    String getKTP;
    /**
     * Page step and first request size; more_to starts equal to it and only grows, by this step on
     * each Load More press.
     */
    int limit_awal=20;
    int more_to=limit_awal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_ktp);

        // Locks the screen to portrait, so rotation does not recreate the activity and resend the
        // first request.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, a non-cancelable dialog is shown, but onCreate does not return here, so
        // the list request below is still sent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");

            builder.setMessage("Cek koneksi internet Anda" + " dan Silahkan Coba Kembali !");

            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Retry finishes this instance and relaunches the same intent, so the getKTP
                    // extra and a fresh onCreate, with limits back at 20, come along.
                    finish();
                    startActivity(getIntent());
                }
            });

            builder.setCancelable(false);
            builder.show();
        }

        //Membaca Preference email
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        // Logs the three raw session values, each defaulting to an empty string.
        Log.d(LOG,pref.getString("email",""));
        Log.d(LOG,pref.getString("idkel",""));
        Log.d(LOG,pref.getString("nik",""));
        email = pref.getString("email","");
        idkel = pref.getString("idkel","");
        nik = pref.getString("nik","");

        et_KTP  = (EditText) findViewById(R.id.etKTP);
        btnValidasiKTP  = (Button) findViewById(R.id.btnValidasiKTP);

        // Only the "getKTP" extra is read; any other extras are ignored.
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            getKTP =(String) extras.get("getKTP");
            Log.d(LOG,"getKTP: "+getKTP);
        }

        //Cek NIK di tekan
        btnValidasiKTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searching starts a new instance of this same activity with the typed text as
                // "getKTP" rather than filtering in place. The current instance is not finished,
                // so it stays on the back stack.
                Intent i = new Intent(AdminKelolaKTPActivity.this, AdminKelolaKTPActivity.class);
                i.putExtra("getKTP", ""+et_KTP.getText().toString());
                startActivity(i);
            }
        });


        lvUser = (ListView) findViewById(R.id.listView);
        // The footer button is created in code, not taken from the layout, and is added once; it
        // stays under whatever adapter is set later.
        final Button btnMore = new Button(this);
        btnMore.setText("Load More");
        btnMore.setBackgroundColor(Color.WHITE);
        lvUser.addFooterView(btnMore);

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Each press adds 20, so successive presses send txtlimit 40, 60, 80 and so on.
                more_to += limit_awal;

                // Logs the limit about to be requested.
                Log.d(LOG,"onClick: "+more_to);

                // Keys must match the form fields the endpoint reads: row limit, ID number, and
                // village id.
                HashMap params = new HashMap();
                params.put("txtlimit", "" + more_to);
                params.put("txtKTP", ""+getKTP);
                params.put("namadesa",""+idkel);
                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaKTPActivity.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {

                        JsonConverter<User> converter = new JsonConverter<>();
                        // The field is replaced, not appended to, so after each reply the list
                        // holds only the rows that reply returned, for example up to 40 after the
                        // first press.
                        userArrayList = converter.toArrayList(s, User.class);

                        // Maps each TextView id in layout_list_data_ktp to the text built from the
                        // User shown in that row; every label is prefixed to its value.
                        BindDictionary<User> dict = new BindDictionary<>();

                        dict.addStringField(R.id.tvNIK, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User item, int position) {

                                return "NIK : " + item.ktp ;
                            }
                        });

                        dict.addStringField(R.id.tvNama, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int i) {
                                return "Nama : " + user.nama;
                            }
                        });

                        dict.addStringField(R.id.tvTTL, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int i) {
                                // Birth place and birth date are joined with a comma, e.g.
                                // "Tempat/Tgl Lahir : X, Y".
                                return "Tempat/Tgl Lahir : " + user.tempattanggallahir + ", " + user.tanggallahir;
                            }
                        });

                        dict.addStringField(R.id.tvJenisKelamin, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int i) {
                                return "Jenis Kelamin : " + user.jeniskelamin;
                            }
                        });
                        dict.addStringField(R.id.tvAlamat, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int i) {
                                return "Alamat : " + user.alamat;
                            }
                        });
                        dict.addStringField(R.id.tvAgama, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int i) {
                                return "Agama : " + user.agama;
                            }
                        });
                        dict.addStringField(R.id.tvStatus, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int i) {
                                return "Status Perkawinan : " + user.status;
                            }
                        });
                        dict.addStringField(R.id.tvPekerjaan, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int i) {
                                return "Pekerjaan : " + user.pekerjaan;
                            }
                        });
                        dict.addStringField(R.id.tvKewarganegaraan, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int i) {
                                return "Kewarganegaraan : " + user.kebangsaan;
                            }
                        });
                        dict.addStringField(R.id.tvGolongandarah, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int i) {
                                return "Golongan Darah : " + user.g_darah;
                            }
                        });


                        // A new adapter is built over the freshly parsed list on every reply,
                        // instead of notifying the old one.
                        adapter = new FunDapter(AdminKelolaKTPActivity.this, userArrayList, R.layout.layout_list_data_ktp, dict);
                        lvUser.setAdapter(adapter);

                        // The listener reads the userArrayList field when a row is clicked, so it
                        // indexes whichever list the latest reply produced.
                        lvUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Position is used directly as the list index; the footer has its
                                // own click listener, so it is not expected here.
                                User u = userArrayList.get(position);

                                Intent intent = new Intent(AdminKelolaKTPActivity.this, AdminKelolaKTPDetailActivity.class);
                                intent.putExtra("user", u);

                                startActivity(intent);
                            }
                        });
                    }
                });

                // Runs the POST in the background; processFinish above runs with the response body
                // when it completes.
                task.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/admin_list_data_warga_ktp.php");

            }

        });

        // First page: the same request as Load More but with limit_awal, so the list starts at up
        // to 20 rows.
        HashMap params = new HashMap();
        params.put("txtlimit", "" + limit_awal);
        params.put("txtKTP", ""+getKTP);
        params.put("namadesa",""+idkel);
        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaKTPActivity.this, params, new AsyncResponse() {
            @Override
            public void processFinish(String s) {

                JsonConverter<User> converter = new JsonConverter<>();
                // Parses the reply into the shared field that the item-click listener and Load
                // More's replacement both use.
                userArrayList = converter.toArrayList(s, User.class);

                // This binding is identical to the one in the Load More callback, so a change to a
                // row label or field has to be made in both places.
                BindDictionary<User> dict = new BindDictionary<>();

                dict.addStringField(R.id.tvNIK, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User item, int position) {

                        return "NIK : " + item.ktp ;
                    }
                });

                dict.addStringField(R.id.tvNama, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int i) {
                        return "Nama : " + user.nama;
                    }
                });

                dict.addStringField(R.id.tvTTL, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int i) {
                        // Same birth place and date format as the Load More path.
                        return "Tempat/Tgl Lahir : " + user.tempattanggallahir + ", " + user.tanggallahir;
                    }
                });

                dict.addStringField(R.id.tvJenisKelamin, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int i) {
                        return "Jenis Kelamin : " + user.jeniskelamin;
                    }
                });
                dict.addStringField(R.id.tvAlamat, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int i) {
                        return "Alamat : " + user.alamat;
                    }
                });
                dict.addStringField(R.id.tvAgama, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int i) {
                        return "Agama : " + user.agama;
                    }
                });
                dict.addStringField(R.id.tvStatus, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int i) {
                        return "Status Perkawinan : " + user.status;
                    }
                });
                dict.addStringField(R.id.tvPekerjaan, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int i) {
                        return "Pekerjaan : " + user.pekerjaan;
                    }
                });
                dict.addStringField(R.id.tvKewarganegaraan, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int i) {
                        return "Kewarganegaraan : " + user.kebangsaan;
                    }
                });
                dict.addStringField(R.id.tvGolongandarah, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int i) {
                        return "Golongan Darah : " + user.g_darah;
                    }
                });


                // Sets the first adapter; a later Load More reply swaps it for a new one.
                adapter = new FunDapter(AdminKelolaKTPActivity.this, userArrayList, R.layout.layout_list_data_ktp, dict);
                lvUser.setAdapter(adapter);

                lvUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position maps straight to userArrayList because the list has no header
                        // views.
                        User u = userArrayList.get(position);

                        Intent intent = new Intent(AdminKelolaKTPActivity.this, AdminKelolaKTPDetailActivity.class);
                        // Passes the User object as the "user" extra, which the detail screen
                        // reads.
                        intent.putExtra("user", u);

                        startActivity(intent);
                    }
                });
            }
        });

        // Sends the first-page request once per onCreate.
        task.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/admin_list_data_warga_ktp.php");

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens AdminActivity as a new activity instead of popping this one; returning true
        // consumes the key, so the default back handling never runs and this screen stays on the
        // stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, AdminActivity.class);
            startActivity(intent);
            return true;
        }

        // Every other key falls through to the normal handling.
        return super.onKeyDown(keyCode, event);
    }

}
