/*
 * Lists residents who match a combined search filter for the logged-in admin's village. On
 * creation it reads the session values and the "query" extra. getData then fetches this email's
 * saved search condition through a Volley GET, and showJSON joins that condition with the extra
 * into h_search. showJSON posts h_search, a row limit and idkel through PostResponseAsyncTask, and
 * each response replaces the whole list of User rows bound by FunDapter. A "Load More" footer
 * sends the same filter again with a larger limit, and the back key opens AdminSearchDataActivity.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Load More handler depends on h_search, which is set only inside showJSON after the getData
 * response has been parsed successfully.
 */
public class AdminSearchDataDetailActivity extends AppCompatActivity {

    /**
     * Tag used by every Log call in this activity, taken from the class's simple name.
     */
    final String LOG = AdminSearchDataDetailActivity.class.getSimpleName();
    /**
     * Progress dialog created by getData; both the Volley success listener and error listener
     * dismiss it.
     */
    private ProgressDialog loading;
    /**
     * Rebuilt from scratch by every list response, in both the first load and each Load More.
     */
    private FunDapter<User> adapter;
    /**
     * Replaced, not appended to, by each response, so it always holds exactly the rows of the
     * latest request.
     */
    private ArrayList<User> userArrayList;
    private ListView lvUser;
    /**
     * email keys the saved-search request, idkel is posted as namadesa, query comes from the
     * launching intent, search is the server's condition and h_search is the parenthesised
     * combination of the two.
     */
    String email, idkel, query, h_search, search,nik;
    SharedPreferences pref;
    /**
     * limit_awal is the step size and more_to is the total row count the next Load More asks for.
     * Field initializers run in order, so more_to starts at 20 and nothing in this class resets
     * it.
     */
    int limit_awal = 20, more_to = limit_awal;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_search_data_detail);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without a connection, a non-cancelable dialog offers a retry that finishes this activity
        // and relaunches it with the same intent, so extras such as query survive. The check does
        // not return, so the rest of onCreate still runs.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }


        //Session
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        // Missing keys are logged and stored as empty strings rather than null.
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("idkel", ""));
        Log.d(LOG, pref.getString("nik", ""));

        // An empty email still produces a request, with "email=" and no value in the URL.
        email = pref.getString("email", "");
        idkel = pref.getString("idkel", "");
        nik = pref.getString("nik", "");

        // query stays null when the intent carries no extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            query = (String) extras.get("query");
            Log.d(LOG, "query: " + query);
        }
        lvUser = (ListView) findViewById(R.id.listView);

        // getData only queues a network request. The adapter is set later in a callback, so the
        // footer added below is attached before any adapter exists.
        getData();

        // Built in code rather than inflated, and attached as the list's footer so it appears
        // after the last row.
        final Button bt = new Button(this);
        bt.setText("Load More");
        bt.setBackgroundColor(Color.WHITE);
        lvUser.addFooterView(bt);

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: the first click gives 20 + 20 = 40, so the server is asked for 40 rows.
                // The response replaces the list, which then shows rows 1 to 40 rather than only
                // the next 20.
                more_to = more_to + limit_awal;
                Log.d(LOG, "onClick: "+more_to);

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("txtlimit",""+more_to);
                // Reuses the filter built by showJSON, so later pages are queried with the same
                // condition as the first.
                params.put("txtQuery",h_search);
                params.put("namadesa", "" + idkel);

                // Same binding as the callback in showJSON; a field or label change has to be made
                // in both places.
                AsyncResponse asyncResponse = new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {

                        JsonConverter<User> converter = new JsonConverter<>();
                        // Turns the response text into a fresh list of User, dropping the rows
                        // loaded before.
                        userArrayList = converter.toArrayList(output, User.class);
                        BindDictionary<User> dictionary = new BindDictionary<User>();
                        // Each addStringField maps one TextView id in layout_list_data_search to a
                        // labelled string built from a User field at bind time.
                        dictionary.addStringField(R.id.tvKK, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int position) {
                                return "No. KK : " + user.kode_keluarga;
                            }
                        });
                        dictionary.addStringField(R.id.tvAlamat, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int position) {
                                return "Alamat : " + user.alamat;
                            }
                        });
                        dictionary.addStringField(R.id.tvRtRw, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int position) {
                                // RT and RW share one view, so rt "3" and rw "5" display as "RT/RW
                                // : 3/5".
                                return "RT/RW : " + user.rt + "/" + user.rw;
                            }
                        });
                        dictionary.addStringField(R.id.tvNo, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int position) {
                                return "No Keluarga : " + user.no;
                            }
                        });
                        dictionary.addStringField(R.id.tvNama, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int position) {
                                return "Nama : " + user.nama;
                            }
                        });
                        dictionary.addStringField(R.id.tvNik, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int position) {
                                return "NIK : " + user.ktp;
                            }
                        });
                        dictionary.addStringField(R.id.tvJk, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int position) {
                                return "Jenis Kelamin : " + user.jeniskelamin;
                            }
                        });
                        dictionary.addStringField(R.id.tvTempatLahir, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int position) {
                                return "Tempat Lahir : " + user.tempattanggallahir;
                            }
                        });
                        dictionary.addStringField(R.id.tvTanggalLahir, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int position) {
                                return "Tanggal Lahir : " + user.tanggallahir;
                            }
                        });
                        dictionary.addStringField(R.id.tvAgama, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int position) {
                                return "Agama : " + user.agama;
                            }
                        });
                        dictionary.addStringField(R.id.tvPendidikan, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int position) {
                                return "Pendidikan : " + user.pendidikan;
                            }
                        });
                        dictionary.addStringField(R.id.tvJenisPekerjaan, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int position) {
                                return "Pekerjaan : " + user.pekerjaan;
                            }
                        });
                        dictionary.addStringField(R.id.tvStatusPerkawinan, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int position) {
                                return "Status : " + user.status;
                            }
                        });
                        dictionary.addStringField(R.id.tvStatusHubungan, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int position) {
                                return "Hubungan : " + user.hubungan;
                            }
                        });
                        dictionary.addStringField(R.id.tvKewarganegaraan, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int position) {
                                return "Kewarganegaraan : " + user.kebangsaan;
                            }
                        });
                        dictionary.addStringField(R.id.tvAyah, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int position) {
                                return "Nama Ayah : " + user.nama_ayah;
                            }
                        });
                        dictionary.addStringField(R.id.tvIbu, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User user, int position) {
                                return "Nama Ibu : " + user.nama_ibu;
                            }
                        });
                        // A new adapter built on the new list replaces the previous one on the
                        // same ListView.
                        adapter = new FunDapter<User>(AdminSearchDataDetailActivity.this, userArrayList, R.layout.layout_list_data_search, dictionary);
                        lvUser.setAdapter(adapter);

                    }
                };

                // Posts params as form fields to the given URL and passes the response body to
                // processFinish.
                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminSearchDataDetailActivity.this, params, asyncResponse);

                task.execute(new String[]{"https://smartdesa-api.example/ic/smartvillage-android/smartdesa/admin_list_data_warga_search.php"});


            }
        });


    }

    /**
     * Shows a blocking progress dialog, requests the saved search condition for the session email
     * and hands the body to showJSON. On failure it shows the Volley error text, and no list
     * request is made.
     */
    private void getData() {
        // The last argument false makes the dialog non-cancelable, so it stays until one of the
        // listeners dismisses it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // Uri.encode escapes characters such as "@" and "+" so the whole email arrives as one
        // query-parameter value.
        String url = "https://smartdesa-api.example/ic/smartvillage-android/smartdesa/admin_lihat_search_data.php?email=" + Uri.encode(email);

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // String.valueOf turns a null error message into the text "null" instead of
                // throwing.
                Toast.makeText(AdminSearchDataDetailActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });

        // A new request queue is created on every call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects a body shaped as {"result":[{"search":...}]} and reads only the first element's
     * "search". A non-JSON body, missing keys or an empty array raises JSONException, which shows
     * a toast and returns before any list request.
     */
    private void showJSON(String json) {
        search = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");
            // An empty result array throws here and ends up in the catch below.
            JSONObject dataSearch = result.getJSONObject(0);
            search = dataSearch.getString("search");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminSearchDataDetailActivity.this, "Data pencarian tidak valid", Toast.LENGTH_LONG).show();
            return;
        }
        Log.d(LOG, "showJSON: " + search);


        // Example: search "a = 1" and query "b = 2" give "(a = 1 AND b = 2)". If no query extra
        // was passed, string concatenation inserts the word null.
        h_search = "(" + search + " AND " + query + ")";

        Log.d(LOG, "showJSON: " + h_search);

        HashMap<String, String> params = new HashMap<String, String>();
        // The first request asks for 20 rows, matching limit_awal, so the first Load More request
        // for 40 continues from this page size.
        params.put("txtlimit", "20");
        params.put("txtQuery", h_search);
        // Concatenating with "" turns idkel into a String for the params map.
        params.put("namadesa", "" + idkel);

        // Maps the response to User rows and binds them exactly as the Load More handler does.
        AsyncResponse asyncResponse = new AsyncResponse() {
            @Override
            public void processFinish(String output) {

                // Every call replaces userArrayList, so a later first-page response would
                // overwrite rows already loaded by Load More.
                JsonConverter<User> converter = new JsonConverter<>();
                userArrayList = converter.toArrayList(output, User.class);
                BindDictionary<User> dictionary = new BindDictionary<User>();
                dictionary.addStringField(R.id.tvKK, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int position) {
                        return "No. KK : " + user.kode_keluarga;
                    }
                });
                dictionary.addStringField(R.id.tvAlamat, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int position) {
                        return "Alamat : " + user.alamat;
                    }
                });
                dictionary.addStringField(R.id.tvRtRw, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int position) {
                        return "RT/RW : " + user.rt + "/" + user.rw;
                    }
                });
                dictionary.addStringField(R.id.tvNo, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int position) {
                        return "No Keluarga : " + user.no;
                    }
                });
                dictionary.addStringField(R.id.tvNama, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int position) {
                        return "Nama : " + user.nama;
                    }
                });
                dictionary.addStringField(R.id.tvNik, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int position) {
                        return "NIK : " + user.ktp;
                    }
                });
                dictionary.addStringField(R.id.tvJk, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int position) {
                        return "Jenis Kelamin : " + user.jeniskelamin;
                    }
                });
                dictionary.addStringField(R.id.tvTempatLahir, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int position) {
                        return "Tempat Lahir : " + user.tempattanggallahir;
                    }
                });
                dictionary.addStringField(R.id.tvTanggalLahir, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int position) {
                        return "Tanggal Lahir : " + user.tanggallahir;
                    }
                });
                dictionary.addStringField(R.id.tvAgama, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int position) {
                        return "Agama : " + user.agama;
                    }
                });
                dictionary.addStringField(R.id.tvPendidikan, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int position) {
                        return "Pendidikan : " + user.pendidikan;
                    }
                });
                dictionary.addStringField(R.id.tvJenisPekerjaan, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int position) {
                        return "Pekerjaan : " + user.pekerjaan;
                    }
                });
                dictionary.addStringField(R.id.tvStatusPerkawinan, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int position) {
                        return "Status : " + user.status;
                    }
                });
                dictionary.addStringField(R.id.tvStatusHubungan, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int position) {
                        return "Hubungan : " + user.hubungan;
                    }
                });
                dictionary.addStringField(R.id.tvKewarganegaraan, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int position) {
                        return "Kewarganegaraan : " + user.kebangsaan;
                    }
                });
                dictionary.addStringField(R.id.tvAyah, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int position) {
                        return "Nama Ayah : " + user.nama_ayah;
                    }
                });
                dictionary.addStringField(R.id.tvIbu, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User user, int position) {
                        return "Nama Ibu : " + user.nama_ibu;
                    }
                });
                // Setting the adapter here, not in onCreate, means the list stays empty until this
                // response arrives.
                adapter = new FunDapter<User>(AdminSearchDataDetailActivity.this, userArrayList, R.layout.layout_list_data_search, dictionary);
                lvUser.setAdapter(adapter);

            }
        };

        // Posts the first page and hands the response body to the callback above.
        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminSearchDataDetailActivity.this, params, asyncResponse);

        task.execute(new String[]{"https://smartdesa-api.example/ic/smartvillage-android/smartdesa/admin_list_data_warga_search.php"});


    }

    /**
     * The back key is consumed here and never reaches the default handling. Other keys go to the
     * superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // This opens AdminSearchDataActivity with a fresh intent instead of returning to
            // whatever screen launched this one, then finishes this activity.
            Intent a = new Intent(AdminSearchDataDetailActivity.this, AdminSearchDataActivity.class);
            startActivity(a);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
