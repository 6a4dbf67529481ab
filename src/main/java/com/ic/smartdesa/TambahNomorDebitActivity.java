/*
 * Lets a signed-in user link a debit card number to their account. The number typed into one field
 * is checked locally for length, looked up on the server, checked for prior use, and finally saved
 * with the user's email and name. onCreate reads the email from the session preferences and the
 * name from the launching intent's KirimNama extra, and the final save needs both. A button tap
 * runs validateNomorDebit and then getData. The Volley response from getData flows into showJSON,
 * which chains two PostResponseAsyncTask calls, the second started only from the first one's
 * callback. Outcomes are reported with toasts.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TambahNomorDebitActivity extends AppCompatActivity {
    final String LOG = TambahNomorDebitActivity.class.getSimpleName();
    /**
     * showJSON copies the name and account number out of the lookup response into these fields;
     * h_rek is what the save request sends as txtRek.
     */
    String h_nama, h_rek;
    /**
     * getNama comes from the intent extra and is sent as the holder name. nama and rek are reset
     * on every lookup. email is read from the session preferences.
     */
    String getNama,nama,rek,email;
    EditText etNoKartu;
    SharedPreferences pref;
    /**
     * getData shows this dialog and whichever Volley callback runs dismisses it.
     */
    private ProgressDialog loading;
    Button btnTambahNomorDebit;
    private TextInputLayout input_layout_nokartu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_nomor_debit);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The offline dialog does not stop the rest of onCreate. Its only button finishes the
        // activity and restarts it with the same intent, so the check runs again.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Informasi");
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            alertDialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());

                }
            });

            // Because the dialog cannot be cancelled, the retry button is the only way past it.
            alertDialog.setCancelable(false);
            alertDialog.show();

        }
        String session = getString(R.string.session);
        pref = getSharedPreferences(session, MODE_PRIVATE); // 0 - for private mode

        Log.d(LOG, pref.getString("email",""));
        email = pref.getString("email","");
        Bundle getBundle = this.getIntent().getExtras();
        // Missing extras and a missing KirimNama key both take the else branch.
        if (getBundle != null && getBundle.get("KirimNama") != null) {
            getNama = (String) getBundle.get("KirimNama");

        } else {
            // Without the name this activity closes after Menu4Activity starts.
            Toast.makeText(TambahNomorDebitActivity.this,"Gagal,", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(TambahNomorDebitActivity.this, Menu4Activity.class);
            startActivity(intent);
            finish();
            // Returning here keeps the views below from being looked up and wired after finish.
            return;
        }
        input_layout_nokartu = (TextInputLayout) findViewById(R.id.input_layout_nokartu);

        etNoKartu   = (EditText) findViewById(R.id.etNoKartu);
        // The watcher revalidates after every edit, so the error under the field appears or clears
        // while the user types.
        etNoKartu.addTextChangedListener(new MyTextWatcher(etNoKartu));

        btnTambahNomorDebit = (Button) findViewById(R.id.etTambahNomorDebit);
        btnTambahNomorDebit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A number that fails validation sends no request; the error is already shown on
                // the field.
                if (!validateNomorDebit()) {
                    return;
                }
                getData();

            }
        });
    }
    /**
     * Routes text changes by the watched view's id. Only etNoKartu has a case, so a watcher
     * attached to any other view does nothing.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etNoKartu:

                    validateNomorDebit();
                    break;
            }
        }
    }
    /**
     * Looks up the typed card with a GET request, and the result reaches showJSON only when a
     * response arrives. On a network or HTTP error, only a toast is shown.
     */
    private void getData() {
        // The dialog is not cancelable, so the user cannot dismiss it before a callback runs.
        loading = ProgressDialog.show(this, "Tunggu", "...", false, false);

        // Uri.encode escapes the typed text, so characters such as spaces or & cannot break the
        // query string.
        String url = "https://server.example/ic/app-cashless/lihat_rek.php?kunci=" + Uri.encode(etNoKartu.getText().toString());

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
                Toast.makeText(TambahNomorDebitActivity.this,"Yah, Sedang ada gangguan, Coba sesaat lagi !",Toast.LENGTH_LONG).show();
            }
        });

        // The request goes on the queue held by AppSingleton, which is obtained with the
        // application context.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects an object whose result array has the card record first. For example,
     * {"result":[{"rek":"123","nama":"A"}]} sets rek to "123" and nama to "A".
     */
    private void showJSON(String response) {
        // Resetting both fields first means a failed parse leaves them empty instead of holding
        // the previous lookup's values.
        nama ="";
        rek ="";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // An empty result array makes getJSONObject(0) throw. The throw is caught below, and
            // the empty rek then leads to the invalid-card toast.
            JSONObject c = result.getJSONObject(0);
            rek = c.getString("rek");
            nama = c.getString("nama");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        h_nama = nama;
        h_rek = rek;
        // Through org.json getString, a JSON null in "rek" comes back as the text "null", so that
        // text marks an unknown card, as does an empty value left by a failed parse.
        if (h_rek.equals("null") || h_rek.isEmpty()) {
            Toast.makeText(TambahNomorDebitActivity.this, "Nomor kartu tidak valid !", Toast.LENGTH_LONG).show();
        } else {
                // Check whether the card number is already in use
                HashMap<String, String> params2 = new HashMap<>();
                // cekkartu.php receives only the card number. A reply containing success anywhere
                // in its text is read as the card already being taken.
                params2.put("txtNokartu",etNoKartu.getText().toString());
                PostResponseAsyncTask taskRead2 = new PostResponseAsyncTask(TambahNomorDebitActivity.this, params2, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        if (s.contains("success"))
                        {
                            Toast.makeText(TambahNomorDebitActivity.this, "Nomor kartu tidak dapat digunakan", Toast.LENGTH_LONG).show();

                        }
                        else
                        {
                            // These shadow the outer params2 and taskRead2. This second request
                            // saves the card against the session email with the looked-up account
                            // number.
                            HashMap<String, String> params2 = new HashMap<>();
                            params2.put("txtEmail",email);
                            params2.put("txtNokartu", "" + etNoKartu.getText().toString());
                            params2.put("txtNama", "" + getNama);
                            params2.put("txtRek",h_rek);
                            params2.put("mobile","android");
                            PostResponseAsyncTask taskRead2 = new PostResponseAsyncTask(TambahNomorDebitActivity.this, params2, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success"))
                                    {
                                        Toast.makeText(TambahNomorDebitActivity.this,"Berhasil, Tambah Nomor Kartu", Toast.LENGTH_SHORT).show();
                                        // Neither outcome finishes this activity, so it stays on
                                        // the back stack under Menu4Activity.
                                        Intent intent = new Intent(TambahNomorDebitActivity.this, Menu4Activity.class);
                                        startActivity(intent);
                                    }
                                    else
                                    {
                                        Toast.makeText(TambahNomorDebitActivity.this,"Gagal", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(TambahNomorDebitActivity.this, Menu4Activity.class);
                                        startActivity(intent);
                                    }

                                }
                            });
                            taskRead2.execute("https://server.example/ic/app-cashless/update_kartu_user.php");
                        }
                    }
                });
                // The save request is started only from this task's callback, so the check and the
                // save never run at the same time.
                taskRead2.execute("https://server.example/ic/app-cashless/cekkartu.php");



        }




    }


    /**
     * Returns true only when the trimmed text is at least 16 characters long. Only the length is
     * checked, so letters pass. For example, 15 digits gives the length error, and 16 spaces trim
     * to nothing and give the blank error.
     */
    private boolean validateNomorDebit() {
        // The card number as entered, with surrounding spaces trimmed.
        String nomorKartu = etNoKartu.getText().toString().trim();

        if (nomorKartu.isEmpty()) {
            input_layout_nokartu.setError("Card Number Blank");
            requestFocus(input_layout_nokartu);
            return false;
        } else if (nomorKartu.length() < 16){
            input_layout_nokartu.setError("The card number must be atleast 16 digits");
            requestFocus(input_layout_nokartu);
            return false;
        } else {
            // setErrorEnabled(false) hides the message and also removes the space reserved for it
            // under the field.
            input_layout_nokartu.setErrorEnabled(false);
        }

        return true;
    }
    /**
     * Forces the soft keyboard open only when focus actually moved to the view.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {



        // Back opens Menu4Activity without finishing. Returning true skips the default handling,
        // so this activity is not closed.
        if (keyCode == KeyEvent.KEYCODE_BACK )
        {
            Intent intent = new Intent(this,Menu4Activity.class);
            startActivity(intent);
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }
}
