/*
 * Shows the account mutation screen for the signed-in user. onCreate reads the email from the
 * session preferences and shows a retry dialog when offline. It then wires the radio group and the
 * two buttons and calls getData, which sends one Volley request keyed by that email. A successful
 * response goes to showJSON, which fills tvNumber and the hasil_ fields. The radio group shows the
 * two date-range inputs only while "Mutasi Harian" is checked, and both buttons only show a toast.
 */
package com.ic.cashless;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountMutationActivity extends AppCompatActivity {

    /**
     * Tag for every Log.d call here; it takes its text from EStatementActivity's simple name, so
     * this screen's log lines carry that tag.
     */
    final String LOG = EStatementActivity.class.getSimpleName();

    /**
     * Session preferences opened in onCreate under the name from R.string.session; the only source
     * of email.
     */
    SharedPreferences pref;

    private RadioGroup radioGroupMR;
    /**
     * Set on each radio change to the button matching the checked id; null until the first change.
     */
    private RadioButton radioButtonMR;

    /**
     * Shows "vanumber / cdc" once showJSON has run.
     */
    TextView tvNumber;

    /**
     * Parsed by showJSON and reset to empty strings at the start of each parse, so values from a
     * failed parse never linger.
     */
    String nickname;
    String name;
    String address_now;
    String vanumber;
    String cdc;

    /**
     * Copies taken at the end of showJSON; they hold the same values as the fields above.
     */
    String hasil_vanumber;
    String hasil_cdc;
    String hasil_nickname;
    String hasil_name;
    String hasil_address_now;

    /**
     * Session email, or "" when absent; encoded into the kunci query parameter of getData's URL.
     */
    String email;

    /**
     * Date-range inputs, visible only while "Mutasi Harian" is the checked option.
     */
    TextInputLayout il_tanggal_dari_tanggal;
    TextInputLayout il_tanggal_sampai_tanggal;

    String total_awal;
    String total_akhir;
    String total_debit;
    String total_kredit;

    String h_total_awal;
    String h_total_akhir;
    String h_total_debit;
    String h_total_kredit;

    /**
     * Progress dialog opened by getData and dismissed by whichever listener Volley calls, so it
     * closes on success and on failure alike.
     */
    private ProgressDialog loading;

    private ProgressDialog loadingAwal;
    private ProgressDialog loadingAkhir;
    private ProgressDialog loadingDebit;
    private ProgressDialog loadingKredit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_mutation);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Relies on the toolbar installed just above as the action bar; without
        // setSupportActionBar this would be null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));

        // Must be read before getData runs, since the request URL is built from it.
        email         = pref.getString("email", "");

        // The offline branch only shows a dialog and does not return, so the rest of onCreate,
        // getData included, still runs; the request's error listener then handles the failure.
        if (ConnectivityHelper.isConnectedToNetwork(this)) {
            Log.d(LOG, "connected: ");
        }else{
            //create the alert dialog to get the user selection
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            // set the title of the alert dialog
            alertDialog.setTitle("Informasi");
            // set the message of alert dialog
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            // set the positive button listener
            alertDialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //restart this activity when the positive button is clicked
                    finish();
                    // Finishing and starting the same intent relaunches this screen, so onCreate
                    // and the connectivity check run again.
                    startActivity(getIntent());
                }
            });
            // Not cancelable, so the only way out of the dialog is the retry button.
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        il_tanggal_dari_tanggal = findViewById(R.id.input_layout_tanggal_dari_tanggal);
        il_tanggal_sampai_tanggal = findViewById(R.id.input_layout_tanggal_sampai_tanggal);

        tvNumber      = (TextView) this.findViewById(R.id.tvNumber);

        radioGroupMR = (RadioGroup) findViewById(R.id.mutasi_rb);

        Button btnLihatMutasi = (Button) findViewById(R.id.btnLihatMutasi);
        Button btnDownload = (Button) findViewById(R.id.btnDownload);

        // Called after tvNumber is found, because showJSON writes to it when the response arrives.
        getData();

        radioGroupMR.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = radioGroupMR.getCheckedRadioButtonId();

                // Looks up the button by the checked id so its label can be read below.
                radioButtonMR = (RadioButton) findViewById(selectedId);

                Toast.makeText(getBaseContext(),"Anda Memilih " +
                        radioButtonMR.getText(), Toast.LENGTH_SHORT).show();

                // date range inputs are only shown for daily mutation
                if (radioButtonMR.getText().equals("Mutasi Harian")) {
                    // The check compares the button's displayed label exactly, so changing that
                    // label's wording changes which choice shows the date fields.
                    il_tanggal_dari_tanggal.setVisibility(View.VISIBLE);
                    il_tanggal_sampai_tanggal.setVisibility(View.VISIBLE);
                } else {
                    // GONE rather than INVISIBLE, so the hidden inputs take no space in the
                    // layout.
                    il_tanggal_dari_tanggal.setVisibility(View.GONE);
                    il_tanggal_sampai_tanggal.setVisibility(View.GONE);
                }
            }

        });

        // This button and the download button below only show an "ON PROSES" toast; neither reads
        // the radio choice or the dates.
        btnLihatMutasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getBaseContext(),"ON PROSES ",
                        Toast.LENGTH_SHORT).show();
            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getBaseContext(),"ON PROSES ",
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void getData() {
        loading = ProgressDialog.show(this,"Tunggu","...",false,false);

        String url = "https://api.example/ic/cashless/va.php?kunci="+Uri.encode(email);

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                showJSON(response);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError erroVolley) {
                loading.dismiss();

                //This indicates that the request has either time out or there is no connection
                if (erroVolley instanceof TimeoutError || erroVolley instanceof NoConnectionError) {
                    // Show timeout error message
                    Toast.makeText(getApplicationContext(),
                            "This indicates that the request has either time out or there is no connection",
                            Toast.LENGTH_LONG).show();

                    //create the alert dialog to get the user selection
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(AccountMutationActivity.this);

                    // set the title of the alert dialog
                    alertDialog.setTitle("Alert");

                    // set the message of alert dialog
                    alertDialog.setMessage("This indicates that the request has either time out or there is no connection");

                    // set the positive button listener
                    alertDialog.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //restart this activity when the positive button is clicked
                            finish();
                            startActivity(getIntent());
                        }
                    });
                    alertDialog.setCancelable(false);
                    alertDialog.show();

                } else if (erroVolley instanceof AuthFailureError) {
                    //Error indicating that there was an Authentication Failure while performing the request
                    Toast.makeText(getApplicationContext(),
                            "Error indicating that there was an Authentication Failure while performing the request",
                            Toast.LENGTH_LONG).show();
                } else if (erroVolley instanceof ServerError) {
                    //Indicates that the server responded with a error response
                    Toast.makeText(getApplicationContext(),
                            "Indicates that the server responded with a error response",
                            Toast.LENGTH_LONG).show();
                } else if (erroVolley instanceof NetworkError) {
                    //Indicates that there was network error while performing the request
                    Toast.makeText(getApplicationContext(),
                            "Indicates that there was network error while performing the request",
                            Toast.LENGTH_LONG).show();
                } else if (erroVolley instanceof ParseError) {
                    // Indicates that the server response could not be parsed
                    Toast.makeText(getApplicationContext(),
                            "Indicates that the server response could not be parsed",
                            Toast.LENGTH_LONG).show();
                }

            }
        });

        // Volley delivers both listeners on the main thread, so they can touch the dialog and
        // views directly.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects an object with a "result" array and reads only its first element. For
     * {"result":[{"vanumber":"123","cdc":"45",...}]} it shows "123 / 45". If a step throws, fields
     * read before it keep their values and the rest stay "", e.g. a missing "cdc" shows "123 / ".
     * An empty array throws at index 0 and shows " / ".
     */
    private void showJSON(String string) {
        nickname = "";
        name = "";
        address_now = "";
        vanumber = "";
        cdc      = "";
        try {
            JSONObject jsonObject = new JSONObject(string);
            JSONArray result      = jsonObject.getJSONArray("result");
            JSONObject collectData = result.getJSONObject(0);
            nickname = collectData.getString("nickname");
            name = collectData.getString("name");
            address_now = collectData.getString("address_now");
            vanumber = collectData.getString("vanumber");
            cdc      = collectData.getString("cdc");
        } catch (JSONException e) {
            // The error is only printed; the code below still updates the screen.
            e.printStackTrace();
        }

        // Outside the try so the text is set even when parsing fails.
        tvNumber.setText(vanumber  + " / " + cdc);

        hasil_vanumber   = vanumber;
        hasil_cdc        = cdc;
        hasil_nickname   = nickname;
        hasil_name       = name;
        hasil_address_now= address_now;
    }

}
