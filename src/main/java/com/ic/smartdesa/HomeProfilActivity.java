/*
 * Acts as the signed-in home screen. It reads the session values saved in shared preferences,
 * shows the user's name, profile photo and a QR code built from the vabni value, and fills a grid
 * with the applications the server lists for the user's email. Each grid id either opens a module,
 * runs a server check first (PIN or KTP), or shows a coming-soon toast. Alongside this, onCreate
 * starts several independent requests: an app version check, a GPS registration check and a lookup
 * of the village name, which is saved back to preferences as "idkel". A floating menu offers
 * profile, privacy policy and logout.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.ic.cashless.DaftarPinActivity;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.indonesiaone.MenuProActivity;
import com.ic.koperasismartdesa247.KoperasiDaftarActivity;
import com.ic.koperasismartdesa247.MainKoperasiActivity;
import com.ic.pasebayaagung.MainPasebayaActivity;
import com.ic.sekolah.MainAbsensiActivity;
import com.ic.smartbahari247.MainSmartBahari247Activity;
import com.ic.smartbali247.MainSmartBali247Activity;
import com.ic.smartdesa.menu.GridViewHakAksesAdapter;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeProfilActivity extends AppCompatActivity {
    /**
     * Created by getDataHakAkses and dismissed by whichever of its two Volley callbacks runs.
     */
    private ProgressDialog loading2;

    private GridView gridView;
    /**
     * These three lists run in parallel: index i of each holds one field of the i-th server entry,
     * and a grid position is read back through id_aplikasi.
     */
    private ArrayList<String> id_aplikasi;
    private ArrayList<String> logo_aplikasi;
    private ArrayList<String> nama_aplikasi;

    /**
     * The user's email is URL-encoded and appended to this URL by getDataHakAkses.
     */
    public static final String DATA_URL = "https://desa-server.example/ic/smartvillage-android/smartdesa/list_hakakses_v2.php?email=";
    public static final String TAG_ID_APLIKASI = "id_aplikasi";
    public static final String TAG_LOGO_APLIKASI = "logo_aplikasi";
    public static final String TAG_NAMA_APLIKASI = "nama_aplikasi";

    // Session Manager Class
    SharedPreferences pref;
    /**
     * Shared by showJSONIdentitasUser, which writes "idkel", and by the logout and update
     * handlers, which reassign it and clear all preferences.
     */
    SharedPreferences.Editor editor;
    TextView tvnama;
    ImageView iv_profile, iv_qrcode;
    /**
     * These are copied from preferences once in onCreate and hold "" when a key is missing. Later
     * changes to the preferences are not seen until the activity is created again.
     */
    String image, telepon, nik, adminsmartdesa, vabni;
    String email, nama, koperasistatus, statuspin;

    private FloatingActionMenu fam;
    private FloatingActionButton fab5, fab3, fab4, fab6;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_profil);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The version check runs only with a connection. Offline, a dialog that cannot be
        // cancelled offers only a retry, which finishes the activity and restarts it with the same
        // intent. The rest of onCreate runs in both cases.
        if (ConnectivityHelper.isConnectedToNetwork(HomeProfilActivity.this)) {
            cekVersi();
        } else {
            // Buat Alert Dialog
            final AlertDialog.Builder alert = new AlertDialog.Builder(HomeProfilActivity.this);
            alert.setTitle("Informasi");
            alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alert.setCancelable(false);
            alert.show();
        }

        // Membuat Shared Prefrne
        pref = HomeProfilActivity.this.getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        editor = pref.edit();

        // Membuat Mengambil Preferences
        email = pref.getString("email", "");
        telepon = pref.getString("telepon", "");
        nama = pref.getString("nama", "");
        image = pref.getString("image", "");
        koperasistatus = pref.getString("koperasistatus", "");
        statuspin = pref.getString("statuspin", "");
        nik = pref.getString("nik", "");
        adminsmartdesa = pref.getString("adminsmartdesa", "");
        vabni = pref.getString("vabni", "");

        // Panggil Identifikasi
        iv_profile = (ImageView) findViewById(R.id.iv_profile);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        tvnama = (TextView) findViewById(R.id.nama);
        gridView = (GridView) findViewById(R.id.gridView);

        //form User
        tvnama.setText("" + nama);

        // Picasso refuses an empty path, so a missing photo is not loaded.
        if (!image.isEmpty()) {
            Picasso.with(getApplicationContext()).load(image).into(iv_profile);
        }

        //Mulai Tampilkan QR Code Dari VA BNI
        // Buat Map Encode QR Code Barnya
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");

        // besaran Flaginya
        hints.put(EncodeHintType.MARGIN, 0);//default = 4

        //Buat barcode gambarnya
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            // An empty vabni (the default when the key is missing) makes ZXing throw
            // IllegalArgumentException. The catch then leaves iv_qrcode without an image instead
            // of crashing.
            BitMatrix matrix = writer.encode(vabni, BarcodeFormat.QR_CODE, 200, 200, hints);
            BarcodeEncoder encoder = new BarcodeEncoder();
            Bitmap bitmap = encoder.createBitmap(matrix);
            iv_qrcode.setImageBitmap(bitmap);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        //getData Identitas user
        getDataIdentitasUser();

        // Cek GPS Apk
        HashMap<String, String> params = new HashMap<>();
        // Two-step registration. The email is posted to the check endpoint, and any reply
        // containing "success" ends the flow. Any other reply posts the email plus mobile=android
        // to the insert endpoint, whose result is only logged.
        params.put("txtEmail", "" + email);
        PostResponseAsyncTask cekGPS = new PostResponseAsyncTask(HomeProfilActivity.this, params, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);
                if (s.contains("success")) {
                    Log.d(LOG, "ada: ");
                } else {
                    // Input Gps Apk
                    HashMap<String, String> params = new HashMap<>();
                    params.put("txtEmail", "" + email);
                    params.put("mobile", "android");
                    PostResponseAsyncTask inputGPS = new PostResponseAsyncTask(HomeProfilActivity.this, params, new AsyncResponse() {
                        @Override
                        public void processFinish(String s) {
                            Log.d(LOG, s);
                            if (s.contains("success")) {
                                Log.d(LOG, "berhasil: ");
                            } else {
                                Log.d(LOG, "gagal: ");

                            }
                        }
                    });
                    //Eksekusi input gps apk
                    inputGPS.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/insert_gps.php");
                }
            }
        });
        //Eksekusi Cek GPS Apk
        cekGPS.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/cekgps.php");

        //getData hakakses
        getDataHakAkses();
        id_aplikasi = new ArrayList<String>();
        logo_aplikasi = new ArrayList<String>();
        nama_aplikasi = new ArrayList<String>();

        //profil user
        fam = (FloatingActionMenu) findViewById(R.id.fab_menu);
        fab5 = (FloatingActionButton) findViewById(R.id.fab5);
        fab3 = (FloatingActionButton) findViewById(R.id.fab3);
        fab4 = (FloatingActionButton) findViewById(R.id.fab4);
        // All three buttons share one listener type, which tells them apart by view identity.
        fab5.setOnClickListener(onButtonClick());
        fab3.setOnClickListener(onButtonClick());
        fab4.setOnClickListener(onButtonClick());
    }

    /**
     * An instance field initializer, so it is already set when any callback in onCreate logs with
     * it.
     */
    final String LOG = HomeProfilActivity.class.getSimpleName();

    private void getDataHakAkses() {
        // The last two arguments make the dialog determinate and non-cancelable, so the user waits
        // until a callback dismisses it.
        loading2 = ProgressDialog.show(this, "Tunggu...", "...", false, false);
        String url = DATA_URL + Uri.encode(email);
        JsonArrayRequest jsArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        loading2.dismiss();
                        showGrid(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading2.dismiss();
                        Toast.makeText(HomeProfilActivity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
                    }
                });
        // Sent through the shared request queue under tag_json_obj. That field is declared further
        // down but is initialized when the object is built, so it is non-null here.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsArrayRequest,
                tag_json_obj);
    }

    private void showGrid(JSONArray jsonArray) {
        // Each array element adds its id, logo and name in that order. A JSONException is printed
        // and the loop moves on to the next element.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = null;
            try {
                json = jsonArray.getJSONObject(i);
                id_aplikasi.add(json.getString(TAG_ID_APLIKASI));
                logo_aplikasi.add(json.getString(TAG_LOGO_APLIKASI));
                nama_aplikasi.add(json.getString(TAG_NAMA_APLIKASI));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The adapter gets the same list instances the click listener reads, so the positions of
        // both match.
        GridViewHakAksesAdapter adapter = new GridViewHakAksesAdapter(HomeProfilActivity.this, id_aplikasi, logo_aplikasi, nama_aplikasi);
        gridView.setAdapter(adapter);

        // Ids are compared as strings. Any id outside "1" to "13" falls to the final else and
        // shows the coming-soon toast.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String idaplikasi = id_aplikasi.get(position);

                //smart desa
                if (idaplikasi.equals("1")) {
                    if (statuspin.equals("0")) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeProfilActivity.this);
                        alertDialogBuilder.setTitle("PIN C@shless !");
                        alertDialogBuilder
                                .setMessage("Untuk keamanan C@shless Anda, tambahkan PIN C@shless ")
                                .setPositiveButton("YA", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int id) {
                                        // Without a KTP number the C@shless registration asks for it with the PIN.
                                        Intent gas2 = new Intent(HomeProfilActivity.this, nik.isEmpty() ? DaftarCashlessActivity.class : DaftarPinActivity.class);
                                        startActivity(gas2);
                                    }
                                })
                                .setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        alertDialog.show();
                    } else {
                        // findViewById is called only after show(), because the dialog installs
                        // its layout when first shown.
                        final AlertDialog dialog = new AlertDialog.Builder(HomeProfilActivity.this).setView(R.layout.dialog_pin).create();
                        dialog.show();

                        // Stored in fields so validatePinBaru and MyTextWatcher can reach this
                        // dialog's views. Each newly opened PIN dialog replaces the previous
                        // references.
                        input_layout_pin = (TextInputLayout) dialog.findViewById(R.id.input_layout_pin);
                        etPin = (EditText) dialog.findViewById(R.id.etPin);
                        etPin.addTextChangedListener(new MyTextWatcher(etPin));

                        TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
                        TextView btnBatal = (TextView) dialog.findViewById(R.id.btnBatal);


                        btnBatal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                // Blocks the request while the PIN is empty or shorter than six
                                // characters. The error text then stays on the field.
                                if (!validatePinBaru()) {
                                    return;
                                }

                                HashMap<String, String> params = new HashMap<>();
                                // Posts the entered PIN and the session email. Any reply
                                // containing "success" opens Menu4Activity. Either way the dialog
                                // is dismissed, so a wrong PIN means tapping the tile again.
                                params.put("txtPin", "" + etPin.getText().toString());
                                params.put("txtUser", "" + email);

                                PostResponseAsyncTask task = new PostResponseAsyncTask(HomeProfilActivity.this, params, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        Log.d(LOG, s);
                                        if (s.contains("success")) {
                                            Intent gas = new Intent(HomeProfilActivity.this, Menu4Activity.class);
                                            startActivity(gas);
                                            dialog.dismiss();
                                        } else {
                                            Toast.makeText(HomeProfilActivity.this, "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        }
                                    }
                                });

                                task.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");
                            }
                        });

                    }
                    //akhir smart desa
                } else if (idaplikasi.equals("2")) {
                    //Menuju Server and Cek User Validasi KTP Apa Ya Menjadi Admin Smart Desa?
                    HashMap<String, String> params = new HashMap<>();
                    // Id "2": the stored nik is checked by the server. A "success" reply opens
                    // MainActivity, and anything else offers registration through
                    // DaftarSmartDesaActivity.
                    params.put("txtKTP", "" + nik);

                    AsyncResponse asyncResponse = new AsyncResponse() {
                        @Override
                        public void processFinish(String s) {
                            Log.d(LOG, s);
                            if (s.contains("success")) {
                                Intent gas2 = new Intent(HomeProfilActivity.this, MainActivity.class);
                                startActivity(gas2);
                            } else {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeProfilActivity.this);
                                alertDialogBuilder
                                        .setMessage("Akun Anda belum terdaftar di sm@rtDesa, \nApakah Anda ingin mendaftar ?")
                                        .setPositiveButton("YA", new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int id) {
                                                Intent gas2 = new Intent(HomeProfilActivity.this, DaftarSmartDesaActivity.class);
                                                startActivity(gas2);
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                                AlertDialog alertDialog = alertDialogBuilder.create();

                                alertDialog.show();
                            }
                        }
                    };

                    PostResponseAsyncTask cekadmin = new PostResponseAsyncTask(HomeProfilActivity.this, params, asyncResponse);
                    cekadmin.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/cek_validasi_ktp.php");
                    //Akhir
                } else if (idaplikasi.equals("3")) {
                    // Id "3": only the exact status "aktif" goes straight to the koperasi main
                    // screen. Any other value, including "", opens registration with the user's
                    // name in the "KirimNama" extra.
                    if (koperasistatus.equals("aktif")) {
                        //Kalau sudah terdaftar otomatis masuk ke shoping
                        Intent gas = new Intent(HomeProfilActivity.this, MainKoperasiActivity.class);
                        startActivity(gas);
                    } else {
                        Intent gas = new Intent(HomeProfilActivity.this, KoperasiDaftarActivity.class);
                        gas.putExtra("KirimNama", nama);
                        startActivity(gas);
                    }

                } else if (idaplikasi.equals("4")) {
                    // Ids "4", "5", "9", "10" and "11" only show the coming-soon toast.
                    Toast.makeText(HomeProfilActivity.this, "Segara Hadir", Toast.LENGTH_LONG).show();
                } else if (idaplikasi.equals("5")) {
                    Toast.makeText(HomeProfilActivity.this, "Segara Hadir", Toast.LENGTH_LONG).show();
                } else if (idaplikasi.equals("6")) {
                    // Ids "6", "7", "8", "12" and "13" open their module directly, with no server
                    // check.
                    Intent gas = new Intent(HomeProfilActivity.this, MenuProActivity.class);
                    startActivity(gas);
                } else if (idaplikasi.equals("7")) {
                    Intent gas = new Intent(HomeProfilActivity.this, MainSmartBahari247Activity.class);
                    startActivity(gas);
                } else if (idaplikasi.equals("8")) {
                    Intent gas = new Intent(HomeProfilActivity.this, MainAbsensiActivity.class);
                    startActivity(gas);
                } else if (idaplikasi.equals("9")) {
                    Toast.makeText(HomeProfilActivity.this, "Segara Hadir", Toast.LENGTH_LONG).show();
                } else if (idaplikasi.equals("10")) {
                    Toast.makeText(HomeProfilActivity.this, "Segara Hadir", Toast.LENGTH_LONG).show();
                } else if (idaplikasi.equals("11")) {
                    Toast.makeText(HomeProfilActivity.this, "Segara Hadir", Toast.LENGTH_LONG).show();
                } else if (idaplikasi.equals("12")) {
                    Intent gas = new Intent(HomeProfilActivity.this, MainPasebayaActivity.class);
                    startActivity(gas);
                } else if (idaplikasi.equals("13")) {
                    Intent gas = new Intent(HomeProfilActivity.this, MainSmartBali247Activity.class);
                    startActivity(gas);
                } else {
                    Toast.makeText(HomeProfilActivity.this, "Segara Hadir", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    //mulai cek idkel dan namadesa
    String hasil_NamaDesa;
    String NamaDesa;
    private ProgressDialog loadingIdentitasUser;

    private void getDataIdentitasUser() {
        // Non-cancelable, like loading2. Both dialogs can be on screen at once because their
        // requests run at the same time.
        loadingIdentitasUser = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // nik is appended as the query value, so an empty nik sends an empty parameter.
        String dataIdentitasUser = "https://desa-server.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik=" + nik;

        StringRequest stringRequest = new StringRequest(dataIdentitasUser,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingIdentitasUser.dismiss();
                        showJSONIdentitasUser(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingIdentitasUser.dismiss();
                        Toast.makeText(HomeProfilActivity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
                    }
                });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest,
                tag_json_obj);
    }

    private void showJSONIdentitasUser(String response) {
        // Reset before parsing. On a parse failure the method returns early, so "idkel" is left
        // unchanged.
        NamaDesa = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first element of "result" is read. An empty array throws JSONException and
            // takes the early return.
            JSONObject c = result.getJSONObject(0);
            NamaDesa = c.getString("namadesa");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // org.json's getString turns a JSON null into the text "null", so this string test is what
        // detects a missing village name.
        if (NamaDesa.equals("null")) {
            Log.d(LOG, "showJSONIdentitasUser: null ");
        } else {
            hasil_NamaDesa = NamaDesa;
            // The village name is saved under the key "idkel", and apply() writes it
            // asynchronously.
            editor.putString("idkel", hasil_NamaDesa);
            editor.apply();
        }

    }

    /**
     * Each call returns a new listener. It compares the clicked view with fab5 and fab4, and every
     * other view, here fab3, takes the logout branch.
     */
    private View.OnClickListener onButtonClick() {   //same listener for all the button
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == fab5) {
                    Toast.makeText(HomeProfilActivity.this, "Profil", Toast.LENGTH_SHORT).show();
                    Intent gas = new Intent(HomeProfilActivity.this, ProfilUser.class);
                    startActivity(gas);
                } else if (v == fab4) {
                    Toast.makeText(HomeProfilActivity.this, "Kebijakan Privasi", Toast.LENGTH_SHORT).show();
                    final AlertDialog dialog = new AlertDialog.Builder(HomeProfilActivity.this).setView(R.layout.dialog_kebijakan_privasi).create();
                    dialog.show();

                    ImageButton btn = dialog.findViewById(R.id.bt_close);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                } else {
                    Toast.makeText(HomeProfilActivity.this, "Logout", Toast.LENGTH_SHORT).show();
                    // Membuat Clear Ulang
                    editor = pref.edit();
                    editor.clear();
                    editor.commit();
                    Intent gas = new Intent(HomeProfilActivity.this, LoginActivity.class);
                    startActivity(gas);
                }
                // Runs after any of the three actions and closes the floating menu with its
                // animation.
                fam.close(true);
            }
        };
    }

    EditText etPin;
    TextInputLayout input_layout_pin;

    /**
     * Validates the trimmed PIN text and returns false after setting an error. For example,
     * "12345" has length 5 and shows the six-digit error, while "123456" clears the error and
     * returns true.
     */
    private boolean validatePinBaru() {

        String nPin = etPin.getText().toString().trim();

        if (nPin.isEmpty()) {
            input_layout_pin.setError("Pin C@shless Kosong");
            requestFocus(etPin);
            return false;
        } else if (nPin.length() < 6) {
            input_layout_pin.setError("Pin C@shless harus 6 Angka");
            requestFocus(etPin);
            return false;
        } else {
            input_layout_pin.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * When the view takes focus, the window is asked to keep the soft keyboard visible.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    // Membuat MyText Watcher
    private class MyTextWatcher implements TextWatcher {

        /**
         * The view this watcher was attached to. afterTextChanged uses its id to pick the
         * validation.
         */
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            //validate depend of which view is in focus
            if (view.getId() == R.id.etPin) {
                validatePinBaru();
            }

        }
    }

    //Mulai Cek Versi Update Aplikasi
    String tag_json_obj = "json_obj_req";

    /**
     * Posts the installed versionCode and treats any reply containing "success" as up to date. Any
     * other reply shows an update dialog. "Update" clears the session and opens the store page
     * through the market URI, and "Tidak" sends the user to the device home screen. A network
     * error shows a non-cancelable dialog whose OK also goes home.
     */
    final private void cekVersi() {
        // Memanggil getVersionName() was getVersionCode()
        PackageInfo package_info = null;
        try {
            package_info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final int versionCode = package_info.versionCode;
        final String versionName = package_info.versionName;

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://desa-server.example/ic/smartvillage-android/smartdesa/cekversiaplikasi.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response Versi: ", response.toString());
                if (response.contains("success")) {
                } else {
                    final AlertDialog.Builder alert = new AlertDialog.Builder(HomeProfilActivity.this);
                    // versionName is captured from the enclosing method, so the title shows the
                    // installed version.
                    alert.setTitle("Versi Aplikasi " + versionName);
                    alert.setMessage("Ada informasi bahwa aplikasi Sm@rt247 ada versi terbaru, \nAyo segera update aplikasi Sm@rt247 di Play Store ?");
                    alert.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Membuat Clear Ulang
                            editor = pref.edit();
                            editor.clear();
                            editor.commit();

                            Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
                            playStoreIntent.setData(Uri.parse("market://details?id=com.ic.smartdesa"));
                            startActivity(playStoreIntent);

                        }
                    });
                    alert.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Kembali ke layar utama perangkat
                            Intent a = new Intent(Intent.ACTION_MAIN);
                            a.addCategory(Intent.CATEGORY_HOME);
                            startActivity(a);
                        }
                    });
                    alert.show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(LOG, "Login Error: " + error.getMessage());
                final AlertDialog.Builder alert = new AlertDialog.Builder(HomeProfilActivity.this);
                alert.setMessage("Yah, Sedang ada gangguan, Coba sesaat lagi");
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent a = new Intent(Intent.ACTION_MAIN);
                        a.addCategory(Intent.CATEGORY_HOME);
                        startActivity(a);
                    }
                });
                alert.setCancelable(false);
                alert.show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so the package info is
                // read again here and only the version code is sent.
                PackageInfo package_info = null;
                try {
                    package_info = getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                final int versionCode = package_info.versionCode;
                final String versionName = package_info.versionName;

                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("txtKode", "" + versionCode);

                return params;
            }

        };

        // Kirim 60Detik
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq,
                tag_json_obj);
    }
    //Akhir Cek Versi Update Aplikasi

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens LoginActivity instead of finishing this activity, and returning true consumes
        // the key. All other keys keep their default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            startActivity(new Intent(this, LoginActivity.class));
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
