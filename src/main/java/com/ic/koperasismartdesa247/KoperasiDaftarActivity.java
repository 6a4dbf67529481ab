/*
 * Drives a membership sign-up screen that verifies the user with a cashless PIN, an OTP, or both,
 * then registers the user as a customer over HTTP. On create it reads the session preferences and
 * starts two agent lookups that fill va_agen1 and va_agen2. Those values later go into the
 * registration POST and into the extras handed to KoperasiOtpActivity. Tapping the sign-up card
 * branches on the stored security mode. PIN-only leads to getVA, which registers the user and on
 * success sends a notification, marks the status on the server and in preferences, and opens
 * MainKoperasiActivity. The other modes send an OTP and hand off to KoperasiOtpActivity. Requests
 * run both on the shared Volley queue and through PostResponseAsyncTask, and their callbacks write
 * the activity's fields.
 */
package com.ic.koperasismartdesa247;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.HomeProfilActivity;
import com.ic.smartdesa.R;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KoperasiDaftarActivity extends AppCompatActivity {
    /**
     * Tag for most Log calls here; the PIN check and the registration response log under their own
     * tags instead.
     */
    final String LOG = KoperasiDaftarActivity.class.getSimpleName();
    /**
     * Each request gets its own progress dialog so each callback dismisses only its own. The two
     * agent dialogs are shown together in onCreate and are not cancelable, so they stack until
     * both lookups answer.
     */
    private ProgressDialog loadingAgen1, loadingVA, loadingAgen2;
    /**
     * Reff value from the registration response, set in getVA just before the notification text is
     * built; null until a successful registration reply.
     */
    String reff_data;
    /**
     * Random UUID string, replaced with a fresh one each time the PIN-only check succeeds.
     */
    String token = UUID.randomUUID().toString();
    /**
     * The session values are read once in onCreate with "" defaults, so they are never null
     * afterwards. va_agen1 and va_agen2 stay null until their lookup answers, and become "" if the
     * reply cannot be parsed.
     */
    String nama, telepon, email, keamanancashless, va_agen1, va_agen2, agen1, agen2, vabni;
    /**
     * Holds the PIN field of the most recently shown PIN dialog. validatePinBaru, getParams and
     * the OTP callbacks read it when they run, so they see that dialog's current text. In the
     * OTP-only mode it is never set.
     */
    EditText etPin;
    TextInputLayout input_layout_pin;
    /**
     * The editor is created once and reused; getVA's status update applies through it.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Tag attached to every request this screen adds to the shared Volley queue.
     */
    String tag_json_obj = "json_obj_req";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_daftar);

        // onCreate does not return after showing this dialog, so the preference reads and agent
        // lookups below still run behind it while offline.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(KoperasiDaftarActivity.this);
            alert.setTitle("Informasi");
            alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg) {
                    // Finishing and restarting with the same intent rebuilds the screen, which
                    // re-runs this connectivity check on the next create.
                    finish();
                    startActivity(getIntent());
                }
            });
            alert.setCancelable(false);
            alert.show();
        }

        // All user data for this screen comes from the private session preferences file named by
        // the session string resource.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        editor = pref.edit();

        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("telepon", ""));
        Log.d(LOG, pref.getString("nama", ""));

        email = pref.getString("email", "");
        telepon = pref.getString("telepon", "");
        keamanancashless = pref.getString("keamanancashless", "");
        nama = pref.getString("nama", "");
        agen1 = pref.getString("agen1", "");
        agen2 = pref.getString("agen2", "");
        vabni = pref.getString("vabni", "");

        // Both lookups are asynchronous and run in parallel. If the user taps the card before they
        // answer, va_agen1 and va_agen2 are still null when used.
        getDataAgen1();
        getDataAgen2();

        CardView layoutDaftar = findViewById(R.id.layoutDaftar);
        layoutDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(LOG, "onClick: " + keamanancashless);
                // An exact match on "PIN" or "OTP dan PIN" picks the first two branches. Any other
                // value, including the "" default, takes the OTP-only branch at the end.
                if (keamanancashless.equals("PIN")) {
                    // The dialog must be shown before findViewById, because its content view only
                    // exists after show().
                    final AlertDialog dialog = new AlertDialog.Builder(KoperasiDaftarActivity.this).setView(R.layout.dialog_pin).create();
                    dialog.show();
                    input_layout_pin = dialog.findViewById(R.id.input_layout_pin);
                    etPin = dialog.findViewById(R.id.etPin);
                    TextView okPin = dialog.findViewById(R.id.btnOk);
                    TextView btnBatal = dialog.findViewById(R.id.btnBatal);
                    btnBatal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    okPin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This PIN-only path posts the entered text without validatePinBaru,
                            // so an empty or short PIN goes straight to the server check.
                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("txtPin", etPin.getText().toString());
                            postData.put("txtUser", email);
                            PostResponseAsyncTask caripin = new PostResponseAsyncTask(KoperasiDaftarActivity.this, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String result) {
                                    Log.d("PIN", result);
                                    // Success is a substring test on the raw reply, so any reply
                                    // text containing "success" passes.
                                    if (result.contains("success")) {
                                        Log.d("PIN", "OK");
                                        // The verified PIN stays in etPin, because getVA reads it
                                        // later through getParams when building the registration
                                        // body.
                                        token = UUID.randomUUID().toString();
                                        getVA();
                                        dialog.dismiss();
                                    } else {
                                        Log.d("PIN", "NO");
                                        Toast.makeText(KoperasiDaftarActivity.this, "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                                        // A mismatch only closes the dialog; the user has to tap
                                        // the card again to retry.
                                        dialog.dismiss();
                                    }
                                }
                            });
                            caripin.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");
                        }
                    });

                } else if (keamanancashless.equals("OTP dan PIN")) {

                    // Same PIN dialog as the PIN-only branch, but here the PIN is checked locally
                    // and then an OTP step is added after the server accepts it.
                    final AlertDialog dialog = new AlertDialog.Builder(KoperasiDaftarActivity.this).setView(R.layout.dialog_pin).create();
                    dialog.show();
                    input_layout_pin = dialog.findViewById(R.id.input_layout_pin);
                    etPin = dialog.findViewById(R.id.etPin);
                    TextView okPin = dialog.findViewById(R.id.btnOk);
                    TextView btnBatal = dialog.findViewById(R.id.btnBatal);
                    btnBatal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    okPin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Local check first: empty or shorter than six characters shows an
                            // error on the field and sends no request.
                            if (!validatePinBaru()) {
                                return;
                            }
                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("txtPin", etPin.getText().toString());
                            postData.put("txtUser", email);
                            PostResponseAsyncTask caripin = new PostResponseAsyncTask(KoperasiDaftarActivity.this, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String result) {
                                    Log.d(LOG, result);
                                    if (result.contains("success")) {

                                        // Dismisses the PIN dialog. The next line declares a new
                                        // dialog with the same name, so every later dismiss in
                                        // this block closes the OTP dialog instead.
                                        dialog.dismiss();
                                        final AlertDialog dialog = new AlertDialog.Builder(KoperasiDaftarActivity.this).setView(R.layout.dialog_otp).create();
                                        dialog.show();
                                        ImageButton btn_Close = dialog.findViewById(R.id.bt_close);
                                        btn_Close.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        TextView pesanDialog = dialog.findViewById(R.id.tvPesanDialog);
                                        // Shows the stored phone number the OTP will be sent to.
                                        pesanDialog.setText("Kami akan mengirimkan Kode OTP ke  " + telepon + ".Gunakan untuk verifikasi");
                                        Button btnWA = dialog.findViewById(R.id.btnWhatsapp);
                                        Button btnSMS = dialog.findViewById(R.id.btnSMS);
                                        btnWA.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // OTP request body: phone, app name, type OTP, empty
                                                // content, user name, and the channel "wa". The SMS
                                                // button sends the same body with "sms".
                                                HashMap<String, String> postData = new HashMap<>();
                                                postData.put("nohp", "" + telepon);
                                                postData.put("app", "SMART247");
                                                postData.put("jenis", "OTP");
                                                postData.put("isi", "");
                                                postData.put("user", "" + nama);
                                                postData.put("via", "wa");
                                                PostResponseAsyncTask kirimOtp = new PostResponseAsyncTask(KoperasiDaftarActivity.this, postData, new AsyncResponse() {
                                                    @Override
                                                    public void processFinish(String result) {
                                                        Log.d(LOG, result);
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(result.toString());
                                                            String status = jsonObject.getString("status");
                                                            String message = jsonObject.getString("message");
                                                            // Success is a substring test for "true" on the
                                                            // status field. The OTP activity then gets the
                                                            // entered PIN and both agent values, which may still
                                                            // be null.
                                                            if (status.contains("true")) {
                                                                Intent i = new Intent(KoperasiDaftarActivity.this, KoperasiOtpActivity.class);
                                                                i.putExtra("KirimPin", etPin.getText().toString());
                                                                i.putExtra("KirimVaAgen1", va_agen1);
                                                                i.putExtra("KirimVaAgen2", va_agen2);
                                                                startActivity(i);

                                                            } else {
                                                                // On failure the server's message is shown and the
                                                                // OTP dialog closes.
                                                                Toast.makeText(KoperasiDaftarActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                                                dialog.dismiss();
                                                            }

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                kirimOtp.execute("https://otp.desaservice.example/otp/api/regis");
                                            }
                                        });
                                        btnSMS.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                HashMap<String, String> postData = new HashMap<>();
                                                postData.put("nohp", "" + telepon);
                                                postData.put("app", "SMART247");
                                                postData.put("jenis", "OTP");
                                                postData.put("isi", "");
                                                postData.put("user", "" + nama);
                                                postData.put("via", "sms");
                                                PostResponseAsyncTask kirimOtp = new PostResponseAsyncTask(KoperasiDaftarActivity.this, postData, new AsyncResponse() {
                                                    @Override
                                                    public void processFinish(String result) {
                                                        Log.d(LOG, result);
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(result.toString());
                                                            String status = jsonObject.getString("status");
                                                            String message = jsonObject.getString("message");
                                                            if (status.contains("true")) {
                                                                Intent i = new Intent(KoperasiDaftarActivity.this, KoperasiOtpActivity.class);
                                                                i.putExtra("KirimPin", etPin.getText().toString());
                                                                i.putExtra("KirimVaAgen1", va_agen1);
                                                                i.putExtra("KirimVaAgen2", va_agen2);
                                                                startActivity(i);

                                                            } else {
                                                                Toast.makeText(KoperasiDaftarActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                                                dialog.dismiss();
                                                            }

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                });
                                                kirimOtp.execute("https://otp.desaservice.example/otp/api/regis");

                                            }
                                        });
                                    } else {
                                        // Here dialog still means the PIN dialog, since the OTP
                                        // dialog's name only exists inside the success branch.
                                        Toast.makeText(KoperasiDaftarActivity.this, "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                }
                            });
                            caripin.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");
                        }
                    });
                } else {
                    // OTP-only mode: no PIN is asked, so etPin stays unset in this flow.
                    final AlertDialog dialog = new AlertDialog.Builder(KoperasiDaftarActivity.this).setView(R.layout.dialog_otp).create();
                    dialog.show();
                    ImageButton btn_Close = dialog.findViewById(R.id.bt_close);
                    btn_Close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    TextView pesanDialog = dialog.findViewById(R.id.tvPesanDialog);
                    pesanDialog.setText("Kami akan mengirimkan Kode OTP ke  " + telepon + ".Gunakan untuk verifikasi");
                    Button btnWA = dialog.findViewById(R.id.btnWhatsapp);
                    Button btnSMS = dialog.findViewById(R.id.btnSMS);
                    btnWA.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("nohp", "" + telepon);
                            postData.put("app", "SMART247");
                            postData.put("jenis", "OTP");
                            postData.put("isi", "");
                            postData.put("user", "" + nama);
                            postData.put("via", "wa");
                            PostResponseAsyncTask kirimOtp = new PostResponseAsyncTask(KoperasiDaftarActivity.this, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String result) {
                                    Log.d(LOG, result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result.toString());
                                        String status = jsonObject.getString("status");
                                        String message = jsonObject.getString("message");
                                        if (status.contains("true")) {
                                            Intent i = new Intent(KoperasiDaftarActivity.this, KoperasiOtpActivity.class);
                                            // A fixed "-1" is passed in place of a PIN, because
                                            // this branch never collects one.
                                            i.putExtra("KirimPin", "-1");
                                            i.putExtra("KirimVaAgen1", va_agen1);
                                            i.putExtra("KirimVaAgen2", va_agen2);
                                            startActivity(i);
                                        } else {
                                            Toast.makeText(KoperasiDaftarActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                            dialog.dismiss();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            kirimOtp.execute("https://otp.desaservice.example/otp/api/regis");
                        }
                    });
                    btnSMS.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("nohp", "" + telepon);
                            postData.put("app", "SMART247");
                            postData.put("jenis", "OTP");
                            postData.put("isi", "");
                            postData.put("user", "" + nama);
                            postData.put("via", "sms");
                            PostResponseAsyncTask kirimOtp = new PostResponseAsyncTask(KoperasiDaftarActivity.this, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String result) {
                                    Log.d(LOG, result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result.toString());
                                        String status = jsonObject.getString("status");
                                        String message = jsonObject.getString("message");
                                        if (status.contains("true")) {
                                            Intent i = new Intent(KoperasiDaftarActivity.this, KoperasiOtpActivity.class);
                                            i.putExtra("KirimPin", "-1");
                                            i.putExtra("KirimVaAgen1", va_agen1);
                                            i.putExtra("KirimVaAgen2", va_agen2);
                                            startActivity(i);
                                        } else {
                                            Toast.makeText(KoperasiDaftarActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                            dialog.dismiss();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                            kirimOtp.execute("https://otp.desaservice.example/otp/api/regis");

                        }
                    });
                }

            }
        });


    }

    /**
     * Returns true only for a trimmed PIN of at least six characters. Longer input also passes,
     * and the value posted later is the untrimmed text. For example, " 12345" trims to 5
     * characters and is rejected, while "123456 " trims to 6 and passes.
     */
    private boolean validatePinBaru() {
        String nilai = etPin.getText().toString().trim();
        if (nilai.isEmpty()) {
            input_layout_pin.setError("Pin C@shless Kosong");
            requestFocus(etPin);
            return false;
        } else if (nilai.length() < 6) {
            input_layout_pin.setError("Pin C@shless harus 6 Angka");
            requestFocus(etPin);
            return false;
        } else {
            // Turning the error off clears any message left from an earlier failed attempt.
            input_layout_pin.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The soft keyboard is forced visible only when the view actually takes focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Registers the customer with a POST on the Volley queue. The body comes from getParams, which
     * Volley calls when it builds the request, so it reads etPin and the agent fields at that
     * time.
     */
    private void getVA() {
        Log.d(LOG, "getVA: Jalan");
        // Not cancelable, so the user cannot leave the screen's dialogs until either the response
        // or the error callback dismisses it.
        loadingVA = ProgressDialog.show(KoperasiDaftarActivity.this, "Tunggu", "...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.desaservice.example/koperasi/customer/addcustomer",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("Response VA: ", response.toString());
                        try {

                            JSONObject jsonObject = new JSONObject(response
                                    .toString());
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");

                            // Success is a substring test for "102" on the status field; any other
                            // status shows the server's message.
                            if (status.contains("102")) {

                                // Parses the same response again to read the data object. If
                                // "data" is missing, nothing happens apart from dismissing the
                                // progress dialog below.
                                JSONObject obj = new JSONObject(response);
                                if (obj.has("data")) {
                                    JSONObject dataObject = obj.getJSONObject("data");

                                    // reference of the registration transaction
                                    reff_data = dataObject.optString("Reff", "");

                                    HashMap<String, String> postData1 = new HashMap<>();
                                    postData1.put("nohp", "080000000000");
                                    postData1.put("app", "SMART247");
                                    postData1.put("jenis", "BUKAN OTP");
                                    // The notification text puts the user's account, name and the
                                    // Reff into fixed transfer wording. The reply is only logged,
                                    // and this call does not wait for it.
                                    postData1.put("isi", "Jenis Transaksi :" + "Transfer C@shless ke C@shless" + "\n" + "Dari Akun :" + vabni + " - " + nama + "\n" + "Ke Akun : " + "9880000000000000 - KOPERASI D. CONTOH" + "\n" + "Jumlah :" + "Rp. " + 300000 + "\n" + "Biaya :" + "Rp. " + 0 + "\n" + "Jumlah Total :" + "Rp. " + 300000 + "\n" + "Pesan : " + "Keanggotaan Koperasi Desa Contoh" + "\n" +
                                            "Referensi :" + reff_data + "\n" + "App : SMART247" + "\n" + "Via :ANDROID" + "\n" + "Status :SUKSES");
                                    postData1.put("user", "");
                                    postData1.put("via", "wa");
                                    PostResponseAsyncTask kirimNotifikasi = new PostResponseAsyncTask(KoperasiDaftarActivity.this, postData1, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String result) {
                                            Log.d(LOG, result);
                                        }
                                    });
                                    kirimNotifikasi.execute("https://otp.desaservice.example/otp/api/regis");

                                    HashMap<String, String> postData = new HashMap<>();
                                    postData.put("txtEmail", email);
                                    postData.put("mobile", "android");
                                    // Marks the membership on the server by email. Only when that
                                    // reply arrives is koperasistatus set to "aktif" locally,
                                    // whatever the reply says.
                                    PostResponseAsyncTask upKoperasi = new PostResponseAsyncTask(KoperasiDaftarActivity.this, postData, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String result) {
                                            Log.d(LOG, result);
                                            editor.putString("koperasistatus", "aktif");
                                            editor.apply();
                                        }
                                    });
                                    upKoperasi.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/update_status_koperasi.php");


                                    // Both the toast and the navigation happen right away, without
                                    // waiting for the notification or status-update replies, so
                                    // MainKoperasiActivity can open before koperasistatus is
                                    // written.
                                    Toast.makeText(KoperasiDaftarActivity.this, "Berhasil, Daftar Keanggotaan Koperasi Desa Contoh !", Toast.LENGTH_SHORT).show();

                                    Intent intent = new Intent(KoperasiDaftarActivity.this, MainKoperasiActivity.class);
                                    startActivity(intent);

                                }

                            } else {
                                // For a non-matching status, the server's own message is shown and
                                // the user stays on this screen.
                                Toast.makeText(KoperasiDaftarActivity.this, "" + message, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(KoperasiDaftarActivity.this, "Server sedang Sibuk  ...", Toast.LENGTH_LONG).show();
                        }
                        // Dismissal sits after the try/catch, so it runs on success, on a
                        // non-matching status and on a parse error.
                        loadingVA.dismiss();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error dismisses the progress dialog, shows a busy message and
                // opens HomeProfilActivity.
                loadingVA.dismiss();
                Log.e(LOG, "VA Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        "Server sedang Sibuk  ...", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(KoperasiDaftarActivity.this, HomeProfilActivity.class);
                startActivity(intent);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the customer registration url
                Map<String, String> params = new HashMap<String, String>();
                // Each value is prefixed with "" so a null vabni, nama or telepon is sent as the
                // text "null" instead of failing.
                params.put("viva", "" + vabni);
                params.put("nama", "" + nama);
                // The agent values get an explicit null check, so an agent lookup that has not
                // answered yet is sent as "".
                params.put("agen1", "" + (va_agen1 == null ? "" : va_agen1));
                params.put("agen2", "" + (va_agen2 == null ? "" : va_agen2));
                params.put("app", "SMART247");
                params.put("nohp", "" + telepon);
                // The OTP field is always "-1" here, since this path verifies by PIN only.
                params.put("otp", "" + "-1");
                // Reads the PIN field at the moment the body is built. getVA is only reached from
                // the PIN-only branch, where etPin has been set.
                params.put("pin", "" + etPin.getText().toString());
                return params;
            }
        };
        // A 60000 ms timeout with zero retries means a slow registration POST is sent only once by
        // Volley and fails after one minute.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }


    /**
     * GET lookup for the first agent code from preferences. The code is appended to the query
     * string as is, so an empty code sends an empty no parameter.
     */
    private void getDataAgen1() {
        loadingAgen1 = ProgressDialog.show(KoperasiDaftarActivity.this, "Tunggu", "...", false, false);
        String url = "https://smartvillage.example/ic/smartvillage-android/smartdesa/lihat_kode_agen.php?no=" + agen1;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so a malformed reply still clears it.
                loadingAgen1.dismiss();
                showJSONAgen1(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingAgen1.dismiss();
                // On error va_agen1 stays null, which getParams turns into "" and the OTP extras
                // pass on as null.
                Toast.makeText(KoperasiDaftarActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();

            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }

    /**
     * Reads va_agen from the first element of the "result" array. The field is reset to "" first,
     * so a missing array, an empty array or a missing key leaves "" rather than a stale value. For
     * example, {"result":[]} throws on index 0 and va_agen1 stays "".
     */
    private void showJSONAgen1(String response) {
        va_agen1 = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result1 = jsonObject.getJSONArray("result");
            JSONObject data = result1.getJSONObject(0);

            va_agen1 = data.getString("va_agen");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(LOG, "showJSONAgen1: " + va_agen1);
    }

    /**
     * Same lookup as getDataAgen1, for the second agent code, feeding va_agen2.
     */
    private void getDataAgen2() {
        loadingAgen2 = ProgressDialog.show(KoperasiDaftarActivity.this, "Tunggu", "...", false, false);
        String url = "https://smartvillage.example/ic/smartvillage-android/smartdesa/lihat_kode_agen.php?no=" + agen2;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingAgen2.dismiss();
                showJSONAgen2(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingAgen2.dismiss();
                Toast.makeText(KoperasiDaftarActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();

            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }

    /**
     * Mirrors showJSONAgen1 for va_agen2, with the same reset to "" and the same first-element
     * read.
     */
    private void showJSONAgen2(String response) {
        va_agen2 = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result1 = jsonObject.getJSONArray("result");
            JSONObject data = result1.getJSONObject(0);

            va_agen2 = data.getString("va_agen");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(LOG, "showJSONAgen2: " + va_agen2);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens HomeProfilActivity and returns true, so the default back handling never runs
        // and this activity is not finished; it stays under the new screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(KoperasiDaftarActivity.this, HomeProfilActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
