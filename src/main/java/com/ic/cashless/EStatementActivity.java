/*
 * Loads one record for the session email and, on request, collects four totals for the chosen
 * spinner items before opening a URL built from all of them. On create, getData fetches the
 * record; showJSON stores its fields, shows two of them in tvNumber and only then enables
 * btnDownload. Pressing it runs a strict chain of Volley requests, getDataAwal, getDataAkhir,
 * getDataDebit and getDataKredit, where each matching showJSON handler stores one TOTAL and starts
 * the next request, so the requests never overlap. The last handler builds a URL from the record
 * fields, the spinner selections and the four totals, and passes it to an ACTION_VIEW intent. Any
 * network error or parse failure ends the chain at that step, and timeouts or lost connections
 * offer to relaunch the activity from scratch.
 */
package com.ic.cashless;

import android.app.ProgressDialog;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EStatementActivity extends AppCompatActivity {
    /**
     * Log tag, taken from the class name so it follows a rename.
     */
    final String LOG = EStatementActivity.class.getSimpleName();
    TextView tvNumber;
    Spinner sp_bulan, sp_tahun;
    Button btnDownload;
    /**
     * Both adapters are filled from string-array resources, so their item text is whatever those
     * arrays hold.
     */
    ArrayAdapter<CharSequence> adapterBulan, adapterTahun;
    SharedPreferences pref;
    /**
     * Each request step has its own dialog field, because that step's response and error callbacks
     * must dismiss that exact dialog.
     */
    private ProgressDialog loading;
    private ProgressDialog loadingAwal;
    private ProgressDialog loadingAkhir;
    private ProgressDialog loadingDebit;
    private ProgressDialog loadingKredit;
    /**
     * Raw values from the first element of the record response. showJSON clears them to empty
     * strings before each parse.
     */
    String email, nickname, name, address_now, vanumber, vanumberbni, nokartu_bni;
    String total_awal, total_akhir, total_debit, total_kredit;
    /**
     * Copies of the record fields, set only after every key parsed. The chain's URLs read these
     * rather than the raw fields.
     */
    String hasil_vanumber, hasil_cdc, hasil_nickname, hasil_name, hasil_address_now;
    /**
     * One TOTAL string per chain step, each set only when its step's response parsed. All four go
     * into the final URL.
     */
    String h_total_awal, h_total_akhir, h_total_debit, h_total_kredit;
    /**
     * Spinner position plus one. Only idBulan is sent in the request URLs.
     */
    int idBulan, idTahun;
    /**
     * Display text of the selected spinner items. itemTahun and itemBulan are sent as text.
     */
    String itemBulan, itemTahun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estatement);
        // Locking to portrait means rotating the device does not recreate the activity, which
        // would rerun onCreate and fire getData again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just given a
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This check only decides whether to show the dialog. The rest of onCreate, including
        // getData, runs either way.
        if (ConnectivityHelper.isConnectedToNetwork(EStatementActivity.this)) {
            Log.d(LOG, "connected: ");
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    // finish followed by startActivity with the same intent relaunches the
                    // activity, so onCreate, the connectivity check and getData all run again.
                    startActivity(getIntent());
                }
            });
            // A non-cancelable dialog leaves the relaunch button as the only way out.
            builder.setCancelable(false);
            builder.show();
        }

        // Session preferences. A missing email falls back to an empty string, and that value is
        // still sent to getData.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        tvNumber = findViewById(R.id.tvNumber);

        sp_bulan = findViewById(R.id.spinnerBulan);
        sp_tahun = findViewById(R.id.spinnerTahun);

        btnDownload = findViewById(R.id.btnDownload);
        // Stays disabled until showJSON has parsed every record field. That guarantees the hasil_
        // values the chain's URLs need are set before the chain can start.
        btnDownload.setEnabled(false);

        // The request is asynchronous, so the spinner setup below finishes before any response
        // arrives on the main thread.
        getData();

        adapterBulan = ArrayAdapter.createFromResource(this, R.array.bulan, R.layout.spinner_item2);
        adapterBulan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_bulan.setAdapter(adapterBulan);
        // Spinner normally reports its initial selection once it is laid out, so itemBulan and
        // idBulan get the first entry even if the user never touches it.
        sp_bulan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                itemBulan = adapterView.getItemAtPosition(position).toString();
                int i = (int) adapterView.getItemIdAtPosition(position);
                // ArrayAdapter item ids equal positions, so the first entry gives idBulan 1, and
                // position 4 gives 5.
                idBulan = i + 1;
                Log.d(LOG, "Bulan: " + idBulan);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        adapterTahun = ArrayAdapter.createFromResource(this, R.array.tahun, R.layout.spinner_item2);
        adapterTahun.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_tahun.setAdapter(adapterTahun);
        sp_tahun.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                itemTahun = adapterView.getItemAtPosition(position).toString();
                int i = (int) adapterView.getItemIdAtPosition(position);
                // Same position-plus-one mapping as idBulan. The selected text in itemTahun is
                // what the URLs carry.
                idTahun = i + 1;
                Log.d(LOG, "Tahun: " + itemTahun);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(LOG, "Bulan: " + idBulan);
                Log.d(LOG, "Tahun: " + itemTahun);
                // Starts the four-step chain. Each later step is triggered by the previous step's
                // successful parse, not from here.
                getDataAwal();
            }
        });
    }

    /**
     * Fetches the record for the session email. On success showJSON fills the fields and enables
     * the download button. On failure the button stays disabled and only the error feedback below
     * is shown.
     */
    private void getData() {
        // The two trailing false arguments make the dialog determinate-off and non-cancelable, so
        // the user cannot dismiss it while the request is pending.
        loading = ProgressDialog.show(this, "Mohon Tunggu", "...", false, false);

        // Uri.encode escapes reserved characters in the email. For example, a plus sign becomes
        // %2B and is not read as a space.
        String url = "https://web.example/ic/cashless/va.php?kunci=" + Uri.encode(email);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so a parse-failure toast is not
                        // shown behind a blocking dialog.
                        loading.dismiss();
                        showJSON(response);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();

                        // Volley's NoConnectionError is a subclass of NetworkError, so this branch
                        // must come before the NetworkError test, or a lost connection would get
                        // only the generic toast and no relaunch dialog. Error types matched by no
                        // branch produce no message; only the dialog is dismissed.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(), "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();
                            AlertDialog.Builder builder = new AlertDialog.Builder(EStatementActivity.this);
                            builder.setTitle("Alert");
                            builder.setMessage("This indicates that the request has either time out or there is no connection");
                            builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    // The relaunch starts from onCreate, so a failed download
                                    // chain needs another button press afterwards.
                                    startActivity(getIntent());
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(), "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplicationContext(), "Indicates that the server responded with a error response", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(getApplicationContext(), "Indicates that there was network error while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(), "Indicates that the server response could not be parsed", Toast.LENGTH_LONG).show();
                        }
                    }
                });

        // The request runs through the shared queue held by AppSingleton, using the application
        // context so the queue does not hold this activity.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects an object with a "result" array and reads only its first element. A missing key, a
     * missing element or a non-object element throws JSONException, so the toast appears and the
     * button stays disabled.
     */
    private void showJSON(String response) {
        // The raw fields are cleared first, so a failed parse leaves no values from an earlier
        // response in them.
        nickname = "";
        name = "";
        address_now = "";
        vanumber = "";
        vanumberbni = "";
        nokartu_bni = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // org.json throws JSONException when index 0 does not exist, so an empty result array
            // is handled by the catch below.
            JSONObject akun = result.getJSONObject(0);
            nickname = akun.getString("nickname");
            name = akun.getString("name");
            address_now = akun.getString("address_now");
            vanumber = akun.getString("vanumber");
            vanumberbni = akun.getString("vanumberbni");
            nokartu_bni = akun.getString("cdc");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_LONG).show();
            // Returning here skips the hasil_ copies and the enabling of the button.
            return;
        }
        // Shows vanumberbni and the cdc value joined by " / ". The vanumber field is not displayed
        // but is the one sent to the chain.
        tvNumber.setText(vanumberbni + " / " + nokartu_bni);

        // These copies are written only on a complete parse, so the chain never sees a half-filled
        // set.
        hasil_vanumber = vanumber;
        hasil_cdc = nokartu_bni;
        hasil_nickname = nickname;
        hasil_name = name;
        hasil_address_now = address_now;
        btnDownload.setEnabled(true);
    }

    /**
     * First chain step. It sends the record values and the spinner selections, and on success
     * hands off to showJSONAwal.
     */
    private void getDataAwal() {
        loadingAwal = ProgressDialog.show(this, "Mohon Tunggu", "...", false, false);

        // Built from the current idBulan and itemTahun at press time. Changing a spinner mid-chain
        // changes the values used by the later steps.
        String url = "https://api-va.example/saldo_awal.php?" + "&vanumber=" + hasil_vanumber + "&cdc=" + hasil_cdc + "&idbulan=" + idBulan + "&tahun=" + itemTahun;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingAwal.dismiss();
                        showJSONAwal(response);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingAwal.dismiss();

                        // Same error handling as getData. The relaunch drops any totals already
                        // gathered, and the chain must restart from this step.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(), "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();
                            AlertDialog.Builder builder = new AlertDialog.Builder(EStatementActivity.this);
                            builder.setTitle("Alert");
                            builder.setMessage("This indicates that the request has either time out or there is no connection");
                            builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    startActivity(getIntent());
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(), "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplicationContext(), "Indicates that the server responded with a error response", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(getApplicationContext(), "Indicates that there was network error while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(), "Indicates that the server response could not be parsed", Toast.LENGTH_LONG).show();
                        }
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Reads TOTAL from the first result element as a string. A failure stops the chain here with a
     * toast.
     */
    private void showJSONAwal(String response) {
        total_awal = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            JSONObject jo = jsonArray.getJSONObject(0);

            // The value is kept as text and is never parsed as a number. It is placed into the
            // final URL unchanged.
            total_awal = jo.getString("TOTAL");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_LONG).show();
            return;
        }

        h_total_awal = total_awal;

        // The next request starts only after this total is stored, which keeps the steps in strict
        // order.
        getDataAkhir();
    }

    /**
     * Second chain step, reached only from a successful showJSONAwal. It uses the same parameters
     * and error handling.
     */
    private void getDataAkhir() {
        loadingAkhir = ProgressDialog.show(this, "Mohon Tunggu", "...", false, false);

        String url = "https://api-va.example/saldo_akhir.php?" + "&vanumber=" + hasil_vanumber + "&cdc=" + hasil_cdc + "&idbulan=" + idBulan + "&tahun=" + itemTahun;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingAkhir.dismiss();
                        showJSONAkhir(response);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingAkhir.dismiss();

                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(), "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();
                            AlertDialog.Builder builder = new AlertDialog.Builder(EStatementActivity.this);
                            builder.setTitle("Alert");
                            builder.setMessage("This indicates that the request has either time out or there is no connection");
                            builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    startActivity(getIntent());
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(), "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplicationContext(), "Indicates that the server responded with a error response", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(getApplicationContext(), "Indicates that there was network error while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(), "Indicates that the server response could not be parsed", Toast.LENGTH_LONG).show();
                        }
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Same parsing as showJSONAwal, storing h_total_akhir. On failure the chain ends before the
     * debit step.
     */
    private void showJSONAkhir(String response) {
        total_akhir = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            JSONObject jo = jsonArray.getJSONObject(0);

            total_akhir = jo.getString("TOTAL");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_LONG).show();
            return;
        }

        h_total_akhir = total_akhir;

        // Continues the chain only on a successful parse.
        getDataDebit();
    }

    /**
     * Third chain step, reached only from a successful showJSONAkhir.
     */
    private void getDataDebit() {
        loadingDebit = ProgressDialog.show(this, "Mohon Tunggu", "...", false, false);

        String url = "https://api-va.example/saldo_debit.php?" + "&vanumber=" + hasil_vanumber + "&cdc=" + hasil_cdc + "&idbulan=" + idBulan + "&tahun=" + itemTahun;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingDebit.dismiss();
                        showJSONDebit(response);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDebit.dismiss();

                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(), "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();
                            AlertDialog.Builder builder = new AlertDialog.Builder(EStatementActivity.this);
                            builder.setTitle("Alert");
                            builder.setMessage("This indicates that the request has either time out or there is no connection");
                            builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    startActivity(getIntent());
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(), "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplicationContext(), "Indicates that the server responded with a error response", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(getApplicationContext(), "Indicates that there was network error while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(), "Indicates that the server response could not be parsed", Toast.LENGTH_LONG).show();
                        }
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Stores h_total_debit and starts the final request. A parse failure stops the chain before
     * getDataKredit.
     */
    private void showJSONDebit(String response) {
        total_debit = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            JSONObject jo = jsonArray.getJSONObject(0);

            total_debit = jo.getString("TOTAL");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_LONG).show();
            return;
        }

        h_total_debit = total_debit;

        getDataKredit();
    }

    /**
     * Last request in the chain. Its handler, rather than another request, ends the chain.
     */
    private void getDataKredit() {
        loadingKredit = ProgressDialog.show(this, "Mohon Tunggu", "...", false, false);

        String url = "https://api-va.example/saldo_kredit.php?" + "&vanumber=" + hasil_vanumber + "&cdc=" + hasil_cdc + "&idbulan=" + idBulan + "&tahun=" + itemTahun;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingKredit.dismiss();
                        showJSONKredit(response);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingKredit.dismiss();

                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(), "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();
                            AlertDialog.Builder builder = new AlertDialog.Builder(EStatementActivity.this);
                            builder.setTitle("Alert");
                            builder.setMessage("This indicates that the request has either time out or there is no connection");
                            builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    startActivity(getIntent());
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(), "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplicationContext(), "Indicates that the server responded with a error response", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(getApplicationContext(), "Indicates that there was network error while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(), "Indicates that the server response could not be parsed", Toast.LENGTH_LONG).show();
                        }
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Final handler. Once all four totals are stored, it builds the output URL and leaves the app
     * through an intent.
     */
    private void showJSONKredit(String response) {
        total_kredit = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            JSONObject jo = jsonArray.getJSONObject(0);

            total_kredit = jo.getString("TOTAL");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Gagal, Terjadi Kesalahan...!", Toast.LENGTH_LONG).show();
            return;
        }

        h_total_kredit = total_kredit;

        // Shown when all four totals have been gathered, just before the external view is opened.
        Toast.makeText(getApplicationContext(), "DOWNLOAD", Toast.LENGTH_SHORT).show();

        // The name fields go through Uri.encode; the other values are appended as they are. For
        // example, an itemBulan of "A B" reaches the next step with a raw space.
        String url = "https://api-va.example/Cashless/print_e_statement.php?nickname=" + Uri.encode(hasil_nickname) + "&name=" + Uri.encode(hasil_name) + "&address_now=" + Uri.encode(hasil_address_now) + "&vanumber=" + hasil_vanumber + "&cdc=" + hasil_cdc + "&idbulan=" + idBulan + "&itembulan=" + itemBulan + "&tahun=" + itemTahun + "&totalawal=" + h_total_awal + "&totalakhir=" + h_total_akhir + "&totaldebit=" + h_total_debit + "&totalkredit=" + h_total_kredit;
        // Turns any remaining raw spaces, such as those from itemBulan, into %20, so "A B" becomes
        // "A%20B". Values already encoded by Uri.encode contain no spaces, so they are unaffected.
        if (url.contains(" ")) {
            url = url.replaceAll(" ", "%20");
        }
        // ACTION_VIEW hands the https URI to whichever installed app handles it. If none can,
        // startActivity throws ActivityNotFoundException.
        Intent objIntent = new Intent(Intent.ACTION_VIEW);
        objIntent.setData(Uri.parse(url));
        startActivity(objIntent);
    }

}
