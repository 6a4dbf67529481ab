/*
 * Shows and edits a signed-in user's profile, starting from the email, phone, account number and
 * PIN status kept in the session preferences. onCreate reads the session, wires every view and
 * listener, and calls getData. getData POSTs the email and passes the reply to showJSON, which
 * fills the text fields and picture views and preselects the six spinners. The update button runs
 * validate, posts the form plus the spinner choices, saves a few values back to the session and
 * calls getVA. Other handlers change the location status, copy account numbers, start an OTP
 * request for a forgotten PIN, or open other screens.
 */
package com.ic.smartdesa;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.cashless.DaftarPinActivity;
import com.ic.cashless.GantiPinActivity;
import com.ic.cashless.LupaPinOTPActivity;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.squareup.picasso.Picasso;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly every field is shared between onCreate's listeners and showJSON. Server replies update
 * these fields, and the listeners read them later. Because of that, the order in which callbacks
 * arrive decides which values a click sends.
 */
public class ProfilUser extends AppCompatActivity {


    /**
     * Session preferences opened in onCreate. The session keys read here are email, telepon, vabni
     * and statuspin, and the keys written are image, nama, nik and keamanancashless.
     */
    SharedPreferences pref;
    /**
     * A single editor is kept for the activity's lifetime. Both showJSON and the update callback
     * write through it and call apply().
     */
    SharedPreferences.Editor editor;
    /**
     * Log tag, taken from the class's simple name.
     */
    final String LOG = ProfilUser.class.getSimpleName();
    TextView tvReferensi, tvNomorDebit, tvVaBni, tvVaPermata, tvNickname, tvTelepon, tvEmail, tvGantiPassword, tvGantiPin, tvLupaPin, tvSalin, tvSalin2, tv_profile,tv_ktp;
    EditText etNama, etKTP, etTglLahir, etPekerjaan, etAlamatAsal, etAlamatSekarang, etRekeningBank, etFacebook;
    /**
     * Copied from the session once in onCreate and never reloaded. Later session writes reach
     * these fields only when the activity is restarted.
     */
    String email,vabni,nickname,telepon,statuspin;
    private ProgressDialog loading;
    /**
     * The date picker's starting year, month and day. They are overwritten with today's date on
     * each click of the birth-date field.
     */
    private int mYear, mMonth, mDay;
    /**
     * Profile values parsed by showJSON. showJSON resets each one to an empty string before
     * parsing, so they are never null once showJSON has run.
     */
    String nomor_debit, va_permata, va_bni, referensi,
            nomor_telepon, alamat_email, nama,
            tgl_lahir, pekerjaan,
            nomor_rekening_bank, facebook,
            ktp, imageKTP;
    String alamat_asal, alamat_sekarang;
    /**
     * Adapters built from string-array resources in showJSON. They are recreated every time
     * showJSON runs.
     */
    ArrayAdapter<CharSequence> adapterAgama,adapterKelamin,adapterGolonganDarah,adapterPendidikan,adapterBank,adapterCashless;
    /**
     * The text of the item each spinner currently has selected, kept up to date by that spinner's
     * listener. These are sent on update. They stay null until a spinner has an adapter and
     * reports a selection.
     */
    String itemAgama,itemKelamin,itemGolonganDarah, itemPendidikan, itemBank,itemCashless;
    /**
     * Raw server values that showJSON uses to find the spinner item to preselect.
     */
    String agama, golongan_darah, jenis_kelamin, pendidikan_terakhir, nama_bank, keamanan_vanumber;
    /**
     * status_lokasi decides which of the two location toggles is shown as active. image holds the
     * profile picture path.
     */
    String status_lokasi, image;
    /**
     * A pair of views that act as a two-way switch by swapping their backgrounds between the "on"
     * and "off" drawables.
     */
    TextView lokasiON,lokasiOFF;
    ImageView iv_profile,iv_ktp;
    /**
     * A six-digit code made once per activity instance. Both OTP flows send this same value to the
     * server.
     */
    String generatedOTP;
    Random random;

    Spinner sp_agama,sp_golongan_darah,sp_kelamin,sp_pendidikan,sp_bank,sp_cashless;

    /**
     * Tag passed with the getVA request when it is added to the shared queue.
     */
    String  tag_json_obj = "json_obj_req";

     /**
      * Sets up the screen. It locks the orientation to portrait, adds a toolbar with an up button,
      * loads session values and looks up views. It then starts the profile download and registers
      * every click handler. The download is asynchronous, so the listeners are in place before
      * showJSON fills the form.
      */
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil_user);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The preferences file name comes from a string resource. Other screens therefore have to
        // use the same resource to share this session.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();
         Log.d(LOG, pref.getString("email",""));
         Log.d(LOG, pref.getString("telepon",""));
         Log.d(LOG, pref.getString("vabni",""));
         Log.d(LOG, pref.getString("statuspin",""));

        // An empty string is the fallback for each key. Later checks such as statuspin.equals("0")
        // and telepon.equals("") rely on these never being null.
        email = pref.getString("email","");
        telepon = pref.getString("telepon","");
        vabni = pref.getString("vabni","");
        statuspin = pref.getString("statuspin","");


        tvNomorDebit = (TextView) findViewById(R.id.tvNomorDebit);
        tvVaBni = (TextView) findViewById(R.id.tvVaBni);
        tvVaPermata = (TextView) findViewById(R.id.tvVaPermata);
        tvReferensi = (TextView) findViewById(R.id.tvReferensi);
        tvNickname = (TextView) findViewById(R.id.tvNickname);
        tvTelepon = (TextView) findViewById(R.id.tvTelepon);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvGantiPin = (TextView) findViewById(R.id.tvGantiPin);
        tvGantiPassword = (TextView) findViewById(R.id.tvGantiPassword);
        tvLupaPin = (TextView) findViewById(R.id.tvLupaPin);


        etNama = (EditText) findViewById(R.id.etNama);
        etKTP = (EditText) findViewById(R.id.etKTP);
        etTglLahir = (EditText) findViewById(R.id.etTglLahir);
        etPekerjaan = (EditText) findViewById(R.id.etPekerjaan);
        etAlamatAsal = (EditText) findViewById(R.id.etAlamatAsal);
        etAlamatSekarang = (EditText) findViewById(R.id.etAlamatSekarang);
        etRekeningBank = (EditText) findViewById(R.id.etRekeningBank);
        etFacebook = (EditText) findViewById(R.id.etFacebook);

        iv_profile = (ImageView) findViewById(R.id.iv_profile);
        tv_profile = (TextView) findViewById(R.id.tv_profile);
        iv_ktp = (ImageView) findViewById(R.id.iv_ktp);
        tv_ktp = (TextView) findViewById(R.id.tv_ktp);

        lokasiON = (TextView) findViewById(R.id.lokasiON);
        lokasiOFF = (TextView) findViewById(R.id.lokasiOFF);

        sp_agama = (Spinner) findViewById(R.id.spinnerAgama);
        sp_kelamin = (Spinner) findViewById(R.id.spinnerJenisKelamin);
        sp_golongan_darah = (Spinner) findViewById(R.id.spinnerGolonganDarah);
        sp_pendidikan = (Spinner) findViewById(R.id.spinnerPendidikan);
        sp_bank = (Spinner) findViewById(R.id.spinnerNamaBank);
        sp_cashless = (Spinner) findViewById(R.id.spinnerCashless);

        tvSalin = (TextView)findViewById(R.id.tvSalin);
        tvSalin2 = (TextView)findViewById(R.id.tvSalin2);


        // Shows a blocking progress dialog and queues the request. The form stays empty until the
        // reply reaches showJSON.
        getData();

        //random otp
        random = new SecureRandom();
        // SecureRandom.nextInt(1000000) gives 0 to 999999, and %06d left-pads it with zeros. For
        // example, 4217 becomes "004217", so the code is always exactly six digits.
        generatedOTP = String.format("%06d", random.nextInt(1000000));

        // "0" means no PIN has been set yet. Any other value, including an empty one, is treated
        // as having a PIN. The same test in the tvGantiPin handler picks the matching screen.
        if(statuspin.equals("0")){
            tvGantiPin.setText("Tambahkan PIN C@shless");
        }else{
            tvGantiPin.setText("Ganti Pin C@shless");
        }


        // Sets the location status to "YA". The toggle backgrounds change at once, before the
        // server answers, and nothing reverts them if the request fails.
        lokasiON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            lokasiON.setBackgroundResource(R.drawable.lokasi_on);
            lokasiOFF.setBackgroundResource(R.drawable.lokasi_off);

                HashMap<String, String> params = new HashMap<>();
                params.put("txtStatusLokasi", "YA");
                params.put("txtUser", email);
                params.put("mobile", "android");

                // The reply counts as a success when it contains the substring "success" anywhere.
                // There is no further parsing.
                PostResponseAsyncTask task = new PostResponseAsyncTask(ProfilUser.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        if (s.contains("success")) {
                            Toast.makeText(ProfilUser.this, "YA", Toast.LENGTH_SHORT).show();
                            // On success a new instance of this activity is started to reload the
                            // profile. The current instance is not finished, so it stays
                            // underneath on the back stack.
                            Intent intent = new Intent(ProfilUser.this, ProfilUser.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(ProfilUser.this, "Gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                task.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/update_status_lokasi.php");
                            }
        });

        // Mirror of the lokasiON handler. It sends "TIDAK" to the same endpoint and swaps the two
        // backgrounds the other way round.
        lokasiOFF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lokasiON.setBackgroundResource(R.drawable.lokasi_off);
                lokasiOFF.setBackgroundResource(R.drawable.lokasi_on);

                HashMap<String, String> params = new HashMap<>();
                params.put("txtStatusLokasi", "TIDAK");
                params.put("txtUser", email);
                params.put("mobile", "android");

                PostResponseAsyncTask task = new PostResponseAsyncTask(ProfilUser.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        if (s.contains("success")) {
                            Toast.makeText(ProfilUser.this, "TIDAK", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ProfilUser.this, ProfilUser.class);
                            startActivity(intent);

                        } else {
                            Toast.makeText(ProfilUser.this, "Gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                task.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/update_status_lokasi.php");

            }
        });

        // TYPE_NULL keeps the soft keyboard from appearing. The only way to fill the birth date is
        // the picker opened by the click listener below.
        etTglLahir.setInputType(InputType.TYPE_NULL);
        etTglLahir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // The picker starts on today's date each time, not on the date already in the
                // field.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(ProfilUser.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // DatePicker months start at zero, hence the +1. The expression is
                                // evaluated left to right, so the number is added before it
                                // becomes text. For example, monthOfYear 2 gives "3", not "21".
                                String bulan = monthOfYear + 1 +"";
                                String hari = dayOfMonth +"";
                                String tahun = String.valueOf(year);

                                // Pads one-digit values. For example, month "3" becomes "03" and
                                // day "5" becomes "05", while "11" is left unchanged.
                                if (bulan.length() == 1){
                                    bulan ="0"+bulan;
                                }else{
                                    bulan =""+bulan;
                                }

                                if (hari.length() == 1){
                                    hari ="0"+hari;
                                }else{
                                    hari =""+hari;
                                }

                                // Builds year-month-day with dashes, such as year 1990, month "03"
                                // and day "05" giving "1990-03-05". This is the format sent as
                                // txtTglLahir.
                                String tgl = tahun+"-"+bulan+"-"+hari;
                                etTglLahir.setText(tgl);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        //salin rekening
        final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies whatever tvVaBni is showing at click time. That is the va_bni value from the last
        // showJSON, or an empty string if the profile never loaded.
        tvSalin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputvalue = tvVaBni.getText().toString();
                ClipData clipdata = ClipData.newPlainText("Nomor C@shless BNI", inputvalue);
                clipboard.setPrimaryClip(clipdata);
                Toast.makeText(getApplicationContext(), "Nomor C@shless BNI disalin", Toast.LENGTH_LONG).show();


            }
        });


        // Same as tvSalin, but copies the text of tvVaPermata under its own clip label.
        tvSalin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputvalue = tvVaPermata.getText().toString();
                ClipData clipdata = ClipData.newPlainText("Nomor C@shless VA Permata", inputvalue);
                clipboard.setPrimaryClip(clipdata);
                Toast.makeText(getApplicationContext(), "Nomor C@shless VA Permata disalin", Toast.LENGTH_LONG).show();


            }
        });

        // Submits the edited profile. The six text fields must pass validate first. The spinner
        // values come from the item fields that the selection listeners maintain.
        final Button update = (Button) findViewById(R.id.etUpdate);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!validate()) {
                    return;
                }
                // The "" + prefix turns each field's text into a String. The dash placeholders
                // that showJSON writes for "null" values are sent as they are unless the user
                // edits them.
                HashMap<String, String> params = new HashMap<>();
                params.put("txtNama", "" + etNama.getText().toString());
                params.put("txtKTP", "" + etKTP.getText().toString());
                params.put("txtTglLahir", "" + etTglLahir.getText().toString());
                params.put("txtPekerjaan", "" + etPekerjaan.getText().toString());
                params.put("txtAlamatAsal", "" + etAlamatAsal.getText().toString());
                params.put("txtAlamatSekarang", "" + etAlamatSekarang.getText().toString());
                params.put("txtAgama", itemAgama);
                params.put("txtGolonganDarah", itemGolonganDarah);
                params.put("txtJenisKelamin", itemKelamin);
                params.put("txtPendidikan", itemPendidikan);
                params.put("txtNamaBank", itemBank);
                params.put("txtRekeningBank", "" + etRekeningBank.getText().toString());
                params.put("txtFacebook", "" + etFacebook.getText().toString());
                params.put("txtCashless", itemCashless);
                // The email from the session identifies the record being updated, not any value
                // typed into the form.
                params.put("txtEmail", email);
                params.put("mobile", "android");


                PostResponseAsyncTask task = new PostResponseAsyncTask(ProfilUser.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {

                        Log.d(LOG, s);
                        if(s.contains("success"))
                        {

                            // Only the name, the identity number and the cashless choice are
                            // copied into the session. Other screens that read those keys see the
                            // new values without reloading.
                            editor.putString("nama", ""+ etNama.getText().toString());
                            editor.putString("nik", ""+ etKTP.getText().toString());
                            editor.putString("keamanancashless", itemCashless);
                            editor.apply();
                            // getVA runs on its own queue and is not awaited. The activity restart
                            // below can happen before its reply arrives.
                            getVA();
                            Toast.makeText(ProfilUser.this, "Berhasil, Update profil", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ProfilUser.this, ProfilUser.class);
                            startActivity(intent);

                        }else {

                            Toast.makeText(ProfilUser.this, "Gagal, Update profil", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                task.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/update_profile_v3.php");




            }
        });

        // Each picture label opens its own upload screen. Both pictures are reloaded by showJSON
        // when this activity is shown again through a new instance.
        tv_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfilUser.this, ProfilUserFotoActivity.class);
                startActivity(intent);


            }
        });

        tv_ktp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfilUser.this, ProfilUserFotoKtpActivity.class);
                startActivity(intent);


            }
        });

        tvGantiPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfilUser.this, GantiPasswordActivity.class);
                startActivity(intent);
            }
        });

        // Reads the same statuspin as onCreate. A user without a PIN goes to registration, and
        // everyone else goes to the change screen.
        tvGantiPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(statuspin.equals("0")){
                    Intent intent = new Intent(ProfilUser.this, DaftarPinActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(ProfilUser.this, GantiPinActivity.class);
                    startActivity(intent);
                }

            }
        });



        tvLupaPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The phone comes from the session. If it is empty the OTP dialog is never built,
                // so nothing is sent to the OTP service.
                if(telepon.equals("")) {

                    Toast.makeText(ProfilUser.this, "Nomor Telepon tidak ditemukan silahkan reload halaman profil", Toast.LENGTH_SHORT).show();

                }else{

                    // AlertDialog inflates the layout given to setView when it is shown. The
                    // findViewById calls below therefore run only after dialog.show().
                    AlertDialog dialog = new AlertDialog.Builder(ProfilUser.this)
                    .setView(R.layout.dialog_otp).create();
                    dialog.show();
                    ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
                    bt_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    TextView tvPesanDialog = (TextView) dialog.findViewById(R.id.tvPesanDialog);
                    tvPesanDialog.setText("Kami akan mengirimkan Kode OTP ke  " + telepon + ".Gunakan untuk verifikasi");
                    final Button btnWhatsapp = (Button) dialog.findViewById(R.id.btnWhatsapp);
                    final Button btnSMS = (Button) dialog.findViewById(R.id.btnSMS);

                    // Two steps in sequence. The first request asks the OTP service to send a code
                    // to the phone, using the "wa" channel. Only if it reports success does the
                    // second request store generatedOTP against the email. The next screen opens
                    // only after both have succeeded.
                    btnWhatsapp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            HashMap<String, String> params = new HashMap<>();
                            params.put("nohp", ""+telepon);
                            params.put("app", "YOUR_OTP_APP_ID");
                            params.put("jenis", "OTP");
                            params.put("isi", "");
                            params.put("user", ""+nama);
                            params.put("via", "wa");
                            PostResponseAsyncTask task = new PostResponseAsyncTask(ProfilUser.this, params, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {

                                    Log.d(LOG, s);
                                    JSONObject jsonObject;
                                    try {

                                        // The OTP service reply must be a JSON object with
                                        // "status" and "message" strings. A missing key throws,
                                        // which skips both branches below.
                                        jsonObject = new JSONObject(s.toString());
                                        String status = jsonObject.getString("status");
                                        String message = jsonObject.getString("message");

                                        // Success is any status text containing "true". Otherwise
                                        // the service's own message is shown to the user.
                                        if (status.contains("true")) {

                                            HashMap<String, String> params = new HashMap<>();
                                            params.put("txtEmail", email);
                                            // The code stored on the server is the one made in
                                            // onCreate. Repeated clicks in the same activity
                                            // instance reuse the same code.
                                            params.put("txtOTP", generatedOTP);
                                            params.put("mobile", "android");

                                            PostResponseAsyncTask task = new PostResponseAsyncTask(ProfilUser.this, params, new AsyncResponse() {
                                                @Override
                                                public void processFinish(String s) {
                                                    Log.d(LOG, s);

                                                    // On success the OTP entry screen is opened. On
                                                    // failure the user sees a message and is sent to the
                                                    // home profile screen.
                                                    if (s.contains("success")) {
                                                        Intent intent = new Intent(ProfilUser.this, LupaPinOTPActivity.class);
                                                        startActivity(intent);

                                                    } else {
                                                        Toast.makeText(ProfilUser.this, "Gagal, terjadi masalah, silahkan coba sesaat lagi !", Toast.LENGTH_LONG).show();
                                                        Intent intent = new Intent(ProfilUser.this, HomeProfilActivity.class);
                                                        startActivity(intent);
                                                    }

                                                }
                                            });

                                            task.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/lupa_pin_tahap_1.php");



                                        } else {
                                            Toast.makeText(ProfilUser.this, "" + message, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });

                            task.execute("https://otp.smartvillage.example/otp/api/regis");
                        }
                    });

                    // Same two-step flow as btnWhatsapp, except that the "via" parameter is "sms".
                    btnSMS.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            HashMap<String, String> params = new HashMap<>();
                            // Only "via" differs between the two buttons. The phone and the name
                            // come from the session and the last profile load. nama is an empty
                            // string before showJSON runs, and "" + prevents a null being stored.
                            params.put("nohp", ""+telepon);
                            params.put("app", "YOUR_OTP_APP_ID");
                            params.put("jenis", "OTP");
                            params.put("isi", "");
                            params.put("user", ""+nama);
                            params.put("via", "sms");
                            PostResponseAsyncTask task = new PostResponseAsyncTask(ProfilUser.this, params, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {

                                    Log.d(LOG, s);
                                    JSONObject jsonObject;
                                    try {

                                        jsonObject = new JSONObject(s.toString());
                                        String status = jsonObject.getString("status");
                                        String message = jsonObject.getString("message");

                                        if (status.contains("true")) {

                                            HashMap<String, String> params = new HashMap<>();
                                            params.put("txtEmail", email);
                                            params.put("txtOTP", generatedOTP);
                                            params.put("mobile", "android");

                                            PostResponseAsyncTask task = new PostResponseAsyncTask(ProfilUser.this, params, new AsyncResponse() {
                                                @Override
                                                public void processFinish(String s) {
                                                    Log.d(LOG, s);

                                                    if (s.contains("success")) {
                                                        Intent intent = new Intent(ProfilUser.this, LupaPinOTPActivity.class);
                                                        startActivity(intent);

                                                    } else {
                                                        Toast.makeText(ProfilUser.this, "Gagal, terjadi masalah, silahkan coba sesaat lagi !", Toast.LENGTH_LONG).show();
                                                        Intent intent = new Intent(ProfilUser.this, HomeProfilActivity.class);
                                                        startActivity(intent);
                                                    }

                                                }
                                            });

                                            task.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/lupa_pin_tahap_1.php");


                                        } else {
                                            Toast.makeText(ProfilUser.this, "" + message, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });

                            task.execute("https://otp.smartvillage.example/otp/api/regis");
                        }
                    });
                }



            }
        });


    }

    //get VA BNI conf

    private void getVA() {

        // Posts the account number shown in tvVaBni and the name typed in etNama to the account
        // service. It is called only after a successful profile update.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://va.smartvillage.example/STBC/api/GantiNama", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The reply is logged and parsed only to read "status". No branch depends on it,
                // so a successful reply has no visible effect.
                Log.e("Response VA: ", response.toString());
                JSONObject obj;
                try {
                    obj = new JSONObject(response);
                    String status = obj.getString("status");

                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            // A network failure or timeout shows a busy message and opens the home profile screen,
            // even though the profile update itself has already succeeded.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(LOG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), "Server Sedang Sibuk !", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(ProfilUser.this, HomeProfilActivity.class);
                startActivity(intent);

            }
        }) {

            // Volley calls getParams when the request body is built. The account number and name
            // are therefore read from the views at send time, not at the moment getVA was called.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("trx_id", "JUM2021");
                params.put("virtual_account", "" + tvVaBni.getText().toString());
                params.put("customer_name", "" + etNama.getText().toString());
                return params;
            }
        };
        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The timeout is 60000 ms with zero retries, so there is a single attempt lasting up to a
        // minute. The request goes onto the queue held by AppSingleton under tag_json_obj, not
        // onto a new queue.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    // profil conf

    private void getData() {
        // The dialog is indeterminate and cannot be cancelled. It blocks the screen until one of
        // the two callbacks below dismisses it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        String url = "https://smartvillage.example/ic/smartvillage-android/smartdesa/lihatprofil.php";
        // POSTs the session email as txtEmail. The reply is expected in the shape showJSON parses,
        // an object whose "result" array holds the profile as its first element.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Dismissed on both the success path and the error path. A reply that
                        // Volley delivers as a failure still frees the screen.
                        loading.dismiss();

                        showJSON(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Log.e(LOG, "Login Error: " + error.getMessage());
                        Toast.makeText(ProfilUser.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();

                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("txtEmail" , ""+ email);
                return params;
            }
        };

        // A new request queue is created on every call. getVA instead uses the shared queue from
        // AppSingleton.
        RequestQueue requestQueue = Volley.newRequestQueue(ProfilUser.this);
        requestQueue.add(stringRequest);

    }

    /**
     * Turns the profile reply into screen state. It also sets up the adapters and listeners for
     * the six spinners, which is why the spinners stay empty until the profile has loaded.
     */
    private void showJSON(String response) {

        // Every field starts as an empty string. If parsing stops partway, the fields after the
        // failing key stay "" instead of null, and the .equals calls below cannot throw.
        status_lokasi = "";
        image = "";
        imageKTP = "";
        nomor_debit = "";
        va_permata = "";
        va_bni = "";
        referensi = "";
        nickname = "";
        nomor_telepon = "";
        alamat_email = "";
        nama= "";
        ktp = "";
        tgl_lahir= "";
        pekerjaan= "";
        alamat_asal= "";
        alamat_sekarang= "";
        agama= "";
        golongan_darah= "";
        jenis_kelamin= "";
        pendidikan_terakhir= "";
        nama_bank= "";
        nomor_rekening_bank= "";
        facebook= "";
        keamanan_vanumber= "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first element of "result" is read. An empty array throws here and leaves
            // every field empty.
            JSONObject data = result.getJSONObject(0);
            // With org.json, getString on a JSON null gives the text "null". The "null"
            // comparisons further down depend on this.
            status_lokasi = data.getString("status_lokasi");
            image = data.getString("image");
            imageKTP = data.getString("imageKTP");
            nomor_debit = data.getString("nomor_debit");
            va_permata = data.getString("va_permata");
            va_bni = data.getString("va_bni");
            referensi = data.getString("referensi");
            nickname = data.getString("nickname");
            nomor_telepon = data.getString("nomor_telepon");
            alamat_email = data.getString("alamat_email");
            nama = data.getString("nama");
            ktp = data.getString("ktp");
            tgl_lahir = data.getString("tgl_lahir");
            pekerjaan = data.getString("pekerjaan");
            alamat_asal = data.getString("alamat_asal");
            alamat_sekarang= data.getString("alamat_sekarang");
            agama= data.getString("agama");
            golongan_darah= data.getString("golongan_darah");
            jenis_kelamin= data.getString("jenis_kelamin");
            pendidikan_terakhir= data.getString("pendidikan_terakhir");
            nama_bank= data.getString("nama_bank");
            nomor_rekening_bank= data.getString("nomor_rekening_bank");
            facebook= data.getString("facebook");
            keamanan_vanumber= data.getString("keamanan_vanumber");

        } catch (JSONException e) {
            e.printStackTrace();
        }


         // Only the exact text "YA" counts as active. An empty or failed reply shows the "TIDAK"
         // side as active.
         if(status_lokasi.equals("YA")){
            lokasiON.setBackgroundResource(R.drawable.lokasi_on);
            lokasiOFF.setBackgroundResource(R.drawable.lokasi_off);

        }else {
            lokasiON.setBackgroundResource(R.drawable.lokasi_off);
            lokasiOFF.setBackgroundResource(R.drawable.lokasi_on);

        }

        // The picture path is saved to the session even when it is empty.
        editor.putString("image", image);
        editor.apply();

        // Picasso refuses an empty path, so a missing photo is not loaded.
        if (!image.isEmpty()) {
            Picasso.with(getApplicationContext()).load(image).into(iv_profile);
        }
        if (!imageKTP.isEmpty()) {
            Picasso.with(getApplicationContext()).load(imageKTP).into(iv_ktp);
        }

        // A debit number of "0" is shown as "Belum Ada". An empty string from a failed parse is
        // shown as blank.
        if(nomor_debit.equals("0")) {
            tvNomorDebit.setText("Belum Ada");
        }else {
            tvNomorDebit.setText(""+nomor_debit);
        }

        tvVaBni.setText(""+va_bni);
        tvVaPermata.setText(""+va_permata);
        tvReferensi.setText(""+referensi);
        tvNickname.setText(""+nickname);
        tvTelepon.setText(""+nomor_telepon);
        tvEmail.setText(""+alamat_email);
        etNama.setText(""+nama);
        etKTP.setText(""+ktp);

        // Each "null" value is shown as "-". That dash passes validate because it is not empty, so
        // it can be sent back on update as the field's value.
        if(tgl_lahir.equals("null")) {
            etTglLahir.setText("-");
        }else {
            etTglLahir.setText(""+tgl_lahir);
        }
        if(pekerjaan.equals("null")) {
            etPekerjaan.setText("-");
        }else {
            etPekerjaan.setText(""+pekerjaan);
        }
        if(alamat_asal.equals("null")) {
            etAlamatAsal.setText("-");
        }else {
            etAlamatAsal.setText(""+alamat_asal);
        }
        if(alamat_sekarang.equals("null")) {
            etAlamatSekarang.setText("-");
        }else {
            etAlamatSekarang.setText(""+alamat_sekarang);
        }


        // The "" + prefix turns a null into the text "null", so khusus_agama is never null here.
        // The "ISLAM" branch below is reached only if that changes.
        String khusus_agama = ""+agama;
        adapterAgama = ArrayAdapter.createFromResource(this, R.array.agama, R.layout.spinner_item3);
        adapterAgama.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_agama.setAdapter(adapterAgama);

        if (khusus_agama != null) {
            // ArrayAdapter.getPosition returns the index of the item equal to the text, or -1 when
            // there is no match. The server value therefore has to match a resource item exactly,
            // including case.
            int spinnerPosition = adapterAgama.getPosition(khusus_agama);
            sp_agama.setSelection(spinnerPosition);
        } else {
            int spinnerPosition = adapterAgama.getPosition("ISLAM");
            sp_agama.setSelection(spinnerPosition);
        }

        // Keeps itemAgama in step with the spinner, including the selection made just above. The
        // update button sends this value as txtAgama.
        sp_agama.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemAgama = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        //spinner khusus_jenis kelamin
        String khusus_jenis_kelamin = jenis_kelamin;

        adapterKelamin = ArrayAdapter.createFromResource(this, R.array.jenis_kelamin, R.layout.spinner_item3);
        adapterKelamin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kelamin.setAdapter(adapterKelamin);

        if (khusus_jenis_kelamin != null) {
            int spinnerPosition = adapterKelamin.getPosition(khusus_jenis_kelamin);
            sp_kelamin.setSelection(spinnerPosition);
        } else {
            int spinnerPosition = adapterKelamin.getPosition("LAKI-LAKI");
            sp_kelamin.setSelection(spinnerPosition);
        }

        sp_kelamin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemKelamin = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        //spinner khusus_golongandarah
        String khusus_golongan_darah = golongan_darah;
        // Logs the raw blood group value before it is matched against the golongan_darah2 items.
        Log.d(LOG, "showJSON: "+ khusus_golongan_darah);
        adapterGolonganDarah = ArrayAdapter.createFromResource(this, R.array.golongan_darah2, R.layout.spinner_item3);
        adapterGolonganDarah.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_golongan_darah.setAdapter(adapterGolonganDarah);

        if (khusus_golongan_darah != null) {
            int spinnerPosition = adapterGolonganDarah.getPosition(khusus_golongan_darah);
            sp_golongan_darah.setSelection(spinnerPosition);
        } else {
            int spinnerPosition = adapterGolonganDarah.getPosition("Tidak Tahu");
            sp_golongan_darah.setSelection(spinnerPosition);
        }

        sp_golongan_darah.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemGolonganDarah = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //spinner khusus_pendidikan
        String khusus_pendidikan = pendidikan_terakhir;
        // Education is matched against the pendidikan resource. The fallback item is used only for
        // a null value.
        adapterPendidikan = ArrayAdapter.createFromResource(this, R.array.pendidikan, R.layout.spinner_item3);
        adapterPendidikan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_pendidikan.setAdapter(adapterPendidikan);

        if (khusus_pendidikan != null) {
            int spinnerPosition = adapterPendidikan.getPosition(khusus_pendidikan);
            sp_pendidikan.setSelection(spinnerPosition);
        } else {
            int spinnerPosition = adapterPendidikan.getPosition("BELUM MASUK TK/KELOMPOK BERMAIN");
            sp_pendidikan.setSelection(spinnerPosition);
        }

        sp_pendidikan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemPendidikan = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //spinner khusus_bank
        String khusus_bank = nama_bank;

        // Bank names are matched against the bank resource, and the choice goes out as
        // txtNamaBank.
        adapterBank = ArrayAdapter.createFromResource(this, R.array.bank, R.layout.spinner_item3);
        adapterBank.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_bank.setAdapter(adapterBank);

        if (khusus_bank != null) {
            int spinnerPosition = adapterBank.getPosition(khusus_bank);
            sp_bank.setSelection(spinnerPosition);
        } else {
            int spinnerPosition = adapterBank.getPosition("PermataBank");
            sp_bank.setSelection(spinnerPosition);
        }

        sp_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemBank = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //spinner khusus_cashless
        String khusus_cashless = keamanan_vanumber;

        adapterCashless = ArrayAdapter.createFromResource(this, R.array.cashless, R.layout.spinner_item3);
        adapterCashless.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_cashless.setAdapter(adapterCashless);

        if (khusus_cashless != null) {
            int spinnerPosition = adapterCashless.getPosition(khusus_cashless);
            sp_cashless.setSelection(spinnerPosition);
        } else {
            int spinnerPosition = adapterCashless.getPosition("OTP");
            sp_cashless.setSelection(spinnerPosition);
        }

        sp_cashless.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemCashless = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });




        // Same "null" to "-" rule as the fields above, applied to the bank account number and the
        // social profile field.
        if(nomor_rekening_bank.equals("null")) {
            etRekeningBank.setText("-");
        }else {
            etRekeningBank.setText(""+nomor_rekening_bank);
        }
        if(facebook.equals("null")) {
            etFacebook.setText("-");
        }else {
            etFacebook.setText(""+facebook);
        }

    }

    /**
     * Checks the six text fields in screen order and stops at the first empty one. That field gets
     * an error and the focus, and the method returns false. Spinner values and the account and
     * social fields are not checked.
     */
    private boolean validate() {

        if (etNama.getText().toString().isEmpty()) {
            etNama.setError("Nama masih Kosong");
            requestFocus(etNama);
            return false;
        }

        if (etKTP.getText().toString().isEmpty()) {

            etKTP.setError("KTP masih Kosong");
            requestFocus(etKTP);
            return false;
        }
        if (etTglLahir.getText().toString().isEmpty()) {
            etTglLahir.setError("Tanggal Lahir masih Kosong");
            requestFocus(etTglLahir);
            return false;
        }

        if (etPekerjaan.getText().toString().isEmpty()) {
            etPekerjaan.setError("Pekerjaan masih Kosong");
            requestFocus(etPekerjaan);
            return false;
        }
        if (etAlamatAsal.getText().toString().isEmpty()) {
            etAlamatAsal.setError("Alamat Asal masih Kosong");
            requestFocus(etAlamatAsal);
            return false;
        }
        if (etAlamatSekarang.getText().toString().isEmpty()) {
            etAlamatSekarang.setError("Alamat Sekarang masih Kosong");
            requestFocus(etAlamatSekarang);
            return false;
        }


        return true;
    }

    /**
     * Shows the soft keyboard only when the view actually took the focus. The mode set here stays
     * on the window for the rest of the activity.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Back opens a new home profile screen and returns true, so the default back handling, which
     * would finish this activity, is skipped. This activity stays on the stack. Other keys go to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, HomeProfilActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
