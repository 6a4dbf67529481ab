/*
 * Main menu screen: reads the stored login session, wires seven hexagon tiles and a floating
 * action menu to other screens, and fetches one village record over HTTP to show its logo. Taps
 * arrive in onClick for the tiles and in the listener from onButtonClick for the floating buttons.
 * The admin button first runs a permission flow through onRequestPermissionsResult,
 * onActivityResult and onPostResume, and all of these lead to proceedAfterPermission. The cashless
 * tile checks a PIN against a server before opening the wallet screen. The session
 * SharedPreferences is shared state, read once in onCreate and written before several launches.
 */
package com.ic.smartbali247;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.textfield.TextInputLayout;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.cashless.DaftarPinActivity;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.laporanmasyarakat.ListPanikButtonActivity;
import com.ic.laporanmasyarakat.MainLapMasActivity;
import com.ic.smartdesa.AdminActivity;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.BPJSActivity;
import com.ic.smartdesa.HomeProfilActivity;
import com.ic.smartdesa.LaporanLokasiActivity;
import com.ic.smartdesa.LoginActivity;
import com.ic.smartdesa.Menu4Activity;
import com.ic.smartdesa.R;
import com.ic.widget.HexagonView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener of every HexagonView tile, so one onClick method serves
 * all seven tiles.
 */
public class MainSmartBali247Activity extends AppCompatActivity implements HexagonView.OnHexagonViewClickListener {

    /**
     * Tile views bound in init(); each gets this activity as its listener.
     */
    HexagonView menu1;
    HexagonView menu2;
    HexagonView menu3;
    HexagonView menu4;
    HexagonView menu5;
    HexagonView menu6;
    HexagonView menu7;
    /**
     * Floating buttons inside fam; the shared listener tells them apart by reference, so they must
     * be assigned before onButtonClick() listeners are set.
     */
    private FloatingActionButton fab_logout, fab_admin, fab_informasi, fab_bpjs, fab_laporan_lokasi, fab_histori_panic_button;
    private FloatingActionMenu fam;
    /**
     * Session store named by R.string.session; the logout branch clears it completely.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    final String TAG = "Main";
    final String LOG = "Main";

    /**
     * Only loadingIdentitasDesa is created here; it blocks the screen until the village request
     * finishes.
     */
    private ProgressDialog loadingIdentitasDesa;
    private ProgressDialog loadingIdentitasUser;

    ImageView menuDesa, iv_logoDesa;
    /**
     * Filled by showJSONDataIdentitasDesa; only LogoDesa is used for display.
     */
    String NamaDesa, NamaDesa2, LogoDesa, WarnaNamaDesa;
    /**
     * Copies of session values taken once in onCreate, so later changes to the session (for
     * example a newly registered PIN) are not seen until the activity is created again.
     */
    String email, telepon, nik, statuspin, adminsmartdesa, hasil_NamaDesa;

    /**
     * Request codes that tell apart results in onRequestPermissionsResult and onActivityResult;
     * they must stay distinct.
     */
    private final static int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Separate preference file holding one flag, keyed by the camera permission name, that records
     * that permission was asked for before.
     */
    private SharedPreferences permissionStatusSmart247;
    /**
     * Set when the user is sent to the app settings page, so onPostResume knows to recheck
     * permissions on return.
     */
    private boolean sentToSettings = false;

    /**
     * The order matters: index 0 (camera) is the key for the asked-before flag and the only
     * permission checked in onActivityResult, while the other checks test all four indices.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.CAMERA,
                                                Manifest.permission.ACCESS_FINE_LOCATION,
                                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set each time the PIN dialog opens; validatePinBaru and the OK handler read these fields, so
     * they refer to the most recently shown dialog.
     */
    TextInputLayout input_layout_pin;
    EditText etPin;
    /**
     * Sets up the screen in this order: connectivity prompt, session load, floating button wiring,
     * tile wiring, village data request, then records the app id in the session.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_smart_bali247);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Check internet connection
        if (!ConnectivityHelper.isConnectedToNetwork(MainSmartBali247Activity.this)){
            // Shown only when there is no network; execution continues past it, so the rest of
            // setup, including the village request, still runs.
            AlertDialog.Builder builder = new AlertDialog.Builder(MainSmartBali247Activity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // restart the activity to retry
                    finish();
                    // Retrying finishes this instance and starts a new one with the same intent,
                    // which repeats the whole of onCreate including the connectivity check.
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        //Set session
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE); // 0 - for private mode
        // A single editor is kept in a field and reused by every later write in this class until
        // logout replaces it.
        editor = pref.edit();

        // status permission
        permissionStatusSmart247 = getSharedPreferences("permissionStatusSmart247", Context.MODE_PRIVATE);

        // Get login info
        Log.d(TAG,pref.getString("email",""));
        Log.d(TAG,pref.getString("telepon",""));
        Log.d(TAG,pref.getString("nik",""));
        Log.d(TAG,pref.getString("statuspin",""));
        Log.d(TAG,pref.getString("adminsmartdesa",""));

        // An empty string is the default for each missing key, so code below can call equals or
        // isEmpty without null checks.
        email = pref.getString("email","");
        telepon= pref.getString("telepon","");
        nik = pref.getString("nik","");
        statuspin = pref.getString("statuspin","");
        adminsmartdesa = pref.getString("adminsmartdesa","");

        fam = (FloatingActionMenu) findViewById(R.id.fab_menu);
        fab_admin = (FloatingActionButton) findViewById(R.id.fab1);
        fab_informasi = (FloatingActionButton) findViewById(R.id.fab3);
        fab_bpjs = (FloatingActionButton) findViewById(R.id.fab4);
        fab_laporan_lokasi = (FloatingActionButton) findViewById(R.id.fab5);
        fab_histori_panic_button = (FloatingActionButton) findViewById(R.id.fab6);
        fab_logout = (FloatingActionButton) findViewById(R.id.fab7);


        // Each call builds a new but identical listener; they all route by comparing the clicked
        // view to the fab fields.
        fab_admin.setOnClickListener(onButtonClick());
        fab_informasi.setOnClickListener(onButtonClick());
        fab_bpjs.setOnClickListener(onButtonClick());
        fab_laporan_lokasi.setOnClickListener(onButtonClick());
        fab_histori_panic_button.setOnClickListener(onButtonClick());
        fab_logout.setOnClickListener(onButtonClick());

        menuDesa = (ImageView) findViewById(R.id.menuDesa);

        // init must run before any tile can be tapped, since it binds the tiles and attaches this
        // activity as their listener.
        init();
        getDataIdentitasDesa();

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next screen reads the value straight away.
        editor.putString("idaplikasi", "sb");
        editor.apply();
    }

    /**
     * Handles tile taps: each case shows a short toast and starts one screen, except menu7, which
     * first goes through a PIN check.
     */
    @Override
    public void onClick(View v) {
        Log.d(LOG, "onClick()");

        switch (v.getId()) {
            case R.id.menu1:
                Toast.makeText(this, "LAYANAN", Toast.LENGTH_SHORT).show();
                Intent menu5Intent = new Intent(MainSmartBali247Activity.this, Menu5SmartBali247Activity.class);
                startActivity(menu5Intent);
                break;
            case R.id.menu2:
                Toast.makeText(this, "BERITA", Toast.LENGTH_SHORT).show();
                Intent menu2Intent = new Intent(MainSmartBali247Activity.this, Menu2SmartBali247Activity.class);
                startActivity(menu2Intent);
                break;
            case R.id.menu3:
                Toast.makeText(this, "LOKASI", Toast.LENGTH_SHORT).show();
                Intent menu3Intent = new Intent(MainSmartBali247Activity.this, Menu3SmartBali247Activity.class);
                startActivity(menu3Intent);
                break;
            case R.id.menu4:
                Toast.makeText(this, "TENTANG", Toast.LENGTH_SHORT).show();
                Intent menu4Intent = new Intent(MainSmartBali247Activity.this, Menu1SmartBali247Activity.class);
                startActivity(menu4Intent);
                break;
            case R.id.menu5:
                Toast.makeText(this, "LAPORAN", Toast.LENGTH_SHORT).show();
                Intent menu5LapMasIntent = new Intent(MainSmartBali247Activity.this, MainLapMasActivity.class);
                startActivity(menu5LapMasIntent);

                // The app id is written again after starting the report screen, so it is in place
                // even if something changed it since onCreate.
                editor.putString("idaplikasi", "sb");
                editor.apply();

                break;
            case R.id.menu6:
                Toast.makeText(this, "FORUM", Toast.LENGTH_SHORT).show();
                Intent menu6Intent = new Intent(MainSmartBali247Activity.this, Menu6SmartBali247Activity.class);
                startActivity(menu6Intent);
                break;
            case R.id.menu7:
                Toast.makeText(this, "C@SHLESS", Toast.LENGTH_SHORT).show();

                // A stored statuspin of "0" means no PIN is set, so the user is offered PIN
                // registration instead of the PIN prompt; any other value, including an empty one,
                // leads to the PIN prompt.
                if(statuspin.equals("0")){

                    AlertDialog.Builder alertDialogBuilderPIN = new AlertDialog.Builder(this);
                    // set title
                    alertDialogBuilderPIN.setTitle("PIN C@shless !");

                    // set message
                    alertDialogBuilderPIN
                            .setMessage("Untuk keamanan C@shless Anda, tambahkan PIN C@shless !")
                            .setPositiveButton("YA", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    Intent pinIntent = new Intent(MainSmartBali247Activity.this, DaftarPinActivity.class);
                                    startActivity(pinIntent);
                                }
                            })
                            .setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    dialog.cancel();
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialogPIN = alertDialogBuilderPIN.create();

                    // show it
                    alertDialogPIN.show();
                } else {
                    // Custom layout dialog; its views are looked up only after show(), once the
                    // dialog content has been inflated.
                    final AlertDialog dialog = new AlertDialog.Builder(this)
                            .setView(R.layout.dialog_pin)
                            .create();
                    dialog.show();

                    // These fields are overwritten each time the dialog opens, which is how
                    // validatePinBaru reaches the current input.
                    input_layout_pin = (TextInputLayout) dialog.findViewById(R.id.input_layout_pin);
                    etPin = (EditText) dialog.findViewById(R.id.etPin);

                    // Revalidates on every edit, so the error under the field updates as the user
                    // types.
                    etPin.addTextChangedListener(new MyTextWatcher(etPin));

                    TextView buttonOk = (TextView) dialog.findViewById(R.id.btnOk);
                    TextView buttonClose = (TextView) dialog.findViewById(R.id.btnBatal);

                    buttonClose.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    buttonOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stops here while the PIN is empty or shorter than six characters;
                            // the error text has already been set by validatePinBaru.
                            if (!validatePinBaru()) {
                                return;
                            }
                            // The POST body has two fields: the raw PIN text (not trimmed, unlike
                            // in validation) and the session email as the user id.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("txtPin", etPin.getText().toString());
                            map.put("txtUser", email);

                            // PostResponseAsyncTask sends the map and passes the response body as
                            // a string to processFinish.
                            PostResponseAsyncTask taskLogin = new PostResponseAsyncTask(MainSmartBali247Activity.this, map, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(TAG, s);
                                    // Success is a substring test, so any response containing the
                                    // word success opens the wallet screen; the dialog is
                                    // dismissed on both outcomes.
                                    if (s.contains("success")) {
                                        Intent pinIntent = new Intent(MainSmartBali247Activity.this, Menu4Activity.class);
                                        startActivity(pinIntent);
                                        dialog.dismiss();
                                    } else {
                                        Toast.makeText(MainSmartBali247Activity.this, "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                }
                            }
                            );
                            // The endpoint URL is passed at execute time, not to the constructor.
                            taskLogin.execute("https://api.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");
                        }
                    });
                }
                break;
        }
    }

    /**
     * Binds the seven tiles by id and makes this activity their click listener; a missing id in
     * the layout would make findViewById return null and the listener call fail.
     */
    private void init() {
        Log.d(LOG, "init()");
        menu1 = (HexagonView) findViewById(R.id.menu1);
        menu2 = (HexagonView) findViewById(R.id.menu2);
        menu3 = (HexagonView) findViewById(R.id.menu3);
        menu4 = (HexagonView) findViewById(R.id.menu4);
        menu5 = (HexagonView) findViewById(R.id.menu5);
        menu6 = (HexagonView) findViewById(R.id.menu6);
        menu7 = (HexagonView) findViewById(R.id.menu7);

        menu1.setOnHexagonClickListener(this);
        menu2.setOnHexagonClickListener(this);
        menu3.setOnHexagonClickListener(this);
        menu4.setOnHexagonClickListener(this);
        menu5.setOnHexagonClickListener(this);
        menu6.setOnHexagonClickListener(this);
        menu7.setOnHexagonClickListener(this);

    }

    /**
     * The returned listener routes by reference: admin, information, BPJS, location report and
     * panic history each have a branch, and any other view falls through to logout. The menu is
     * closed with animation after every branch.
     */
    private View.OnClickListener onButtonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Admin entry opens AdminActivity only once all four permissions are held;
                // otherwise it picks one of three ways of asking.
                if (v == fab_admin) {
                    // Every one of the four permissions has to be granted to skip the request
                    // flow.
                    if (ActivityCompat.checkSelfPermission(MainSmartBali247Activity.this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(MainSmartBali247Activity.this, permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(MainSmartBali247Activity.this, permissionsRequired[2]) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(MainSmartBali247Activity.this, permissionsRequired[3]) == PackageManager.PERMISSION_GRANTED) {
                        //Got Permission
                        proceedAfterPermission();
                    } else {
                        // When the system says a rationale should be shown for any of the four, a
                        // dialog explains first and only its Grant button sends the request.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MainSmartBali247Activity.this, permissionsRequired[0])
                                || ActivityCompat.shouldShowRequestPermissionRationale(MainSmartBali247Activity.this, permissionsRequired[1])
                                || ActivityCompat.shouldShowRequestPermissionRationale(MainSmartBali247Activity.this, permissionsRequired[2])
                                || ActivityCompat.shouldShowRequestPermissionRationale(MainSmartBali247Activity.this, permissionsRequired[3])) {
                            //Show Information about why you need the permission
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainSmartBali247Activity.this);
                            builder.setTitle("Butuh Beberapa Izin");
                            builder.setMessage("Aplikasi ini memerlukan Izin !");
                            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    ActivityCompat.requestPermissions(MainSmartBali247Activity.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();
                        } else if (permissionStatusSmart247.getBoolean(permissionsRequired[0], false)) {
                            //Previously Permission Request was cancelled with 'Dont Ask Again',
                            // Redirect to Settings after showing Information about why you need the permission
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainSmartBali247Activity.this);
                            // This branch runs when no rationale is due but the asked-before flag
                            // is set, and it sends the user to the app details settings page
                            // instead of requesting again.
                            builder.setTitle("Butuh Beberapa Izin");
                            builder.setMessage("Aplikasi ini memerlukan Izin !");
                            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // Set before leaving so that onPostResume rechecks permissions
                                    // when the user comes back.
                                    sentToSettings = true;
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    // The result comes back to onActivityResult under
                                    // REQUEST_PERMISSION_SETTING.
                                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                                    Toast.makeText(getBaseContext(), "Klik Grant, Untuk Memberikan Izin", Toast.LENGTH_LONG).show();
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();
                        } else {
                            //just request the permission
                            ActivityCompat.requestPermissions(MainSmartBali247Activity.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                        }
                        //put it in SharedPref
                        SharedPreferences.Editor permissionStatusEditor = permissionStatusSmart247.edit();
                        // The flag is set after any non-granted path, including a cancelled
                        // dialog, so from the second attempt on a case without a rationale goes to
                        // settings. commit writes synchronously here.
                        permissionStatusEditor.putBoolean(permissionsRequired[0], true);
                        permissionStatusEditor.commit();
                    }
                } else if (v == fab_informasi) {
                    // no action
                } else if (v == fab_bpjs) {
                    Intent intent = new Intent(MainSmartBali247Activity.this, BPJSActivity.class);
                    startActivity(intent);

                    editor.putString("idaplikasi", "sb");
                    editor.apply();

                } else if (v == fab_laporan_lokasi) {
                    Toast.makeText(MainSmartBali247Activity.this, "Laporan Lokasi", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MainSmartBali247Activity.this, LaporanLokasiActivity.class);
                    startActivity(intent);
                    editor.putString("idaplikasi", "sb");
                    editor.apply();

                } else if (v == fab_histori_panic_button) {
                    Intent intent = new Intent(MainSmartBali247Activity.this, ListPanikButtonActivity.class);
                    startActivity(intent);
                    editor.putString("idaplikasi", "sb");
                    editor.apply();

                } else {
                    // Every button not matched above ends up here, which in practice means logout.
                    // The whole session is wiped and the login screen opens.
                    editor = pref.edit();
                    // clear removes every key in the session file, including idaplikasi and the
                    // login values; the cached fields in this activity keep their old values.
                    editor.clear();
                    editor.commit();
                    // This activity is not finished, so it stays in the back stack under the login
                    // screen.
                    startActivity(new Intent(MainSmartBali247Activity.this, LoginActivity.class));
                }

                // Runs for every button, including the information button that has no action of
                // its own.
                fam.close(true);
            }
        };
    }

    /**
     * Handles both request codes: the four-permission request from the admin flow and a separate
     * coarse location code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            //check if all permissions are granted
            boolean allowed = true;
            // Stops at the first denied entry; for example results [GRANTED, DENIED, GRANTED,
            // GRANTED] leave allowed false after the second element.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    allowed = false;
                    break;
                }
            }

            // Granted goes to the admin screen; denied with a rationale due shows the
            // explain-and-retry dialog; otherwise only a toast is shown.
            if (allowed) {
                proceedAfterPermission();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[1])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[2])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[3])) {
                //Show Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Butuh Beberapa Izin");
                builder.setMessage("Aplikasi ini memerlukan Izin !");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(MainSmartBali247Activity.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                Toast.makeText(getBaseContext(), "Tidak dapat memperoleh Izin", Toast.LENGTH_LONG).show();
            }
        }

        // Location result path: a grant is only logged, a denial shows an OK-only dialog whose
        // dismiss listener does nothing.
        if (requestCode == PERMISSION_REQUEST_COARSE_LOCATION) {
            // Reads only the first result, which assumes the request carried at least one
            // permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "coarse location permission granted");
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Functionality limited");
                builder.setMessage("Since location access has not been granted, this app will not be able to discover beacons when in the background.");
                builder.setPositiveButton(android.R.string.ok, null);
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * Called on return from the settings page opened by the admin flow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            // Only the camera permission is checked here; if it is held the flag is cleared so
            // that onPostResume, which runs after this callback, does not start AdminActivity a
            // second time.
            if (ActivityCompat.checkSelfPermission(MainSmartBali247Activity.this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                sentToSettings = false;
                proceedAfterPermission();
            }
        }
    }

    /**
     * Shared end point of every permission path: records the app id, then opens the admin screen.
     */
    private void proceedAfterPermission() {
        editor.putString("idaplikasi", "sb");
        editor.apply();

        startActivity(new Intent(MainSmartBali247Activity.this, AdminActivity.class));

    }

    /**
     * Second check after returning from settings: if onActivityResult left the flag set, all four
     * permissions are checked before opening the admin screen.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();

        // The flag is cleared first, so the recheck happens once per trip to settings whatever its
        // outcome.
        if (sentToSettings) {
            sentToSettings = false;
            if (ActivityCompat.checkSelfPermission(MainSmartBali247Activity.this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(MainSmartBali247Activity.this, permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(MainSmartBali247Activity.this, permissionsRequired[2]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(MainSmartBali247Activity.this, permissionsRequired[3]) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                proceedAfterPermission();
            }
        }
    }

    /**
     * Watches one view and validates only when that view is the PIN field, comparing by view id.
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

        /**
         * Runs after each change, so typing moves the error from empty to too short to none; for
         * example typing 1, 12, 123 shows the too-short error until the sixth character.
         */
        public void afterTextChanged(Editable editable) {
            int i = view.getId();
            if(i == R.id.etPin) {
                validatePinBaru();
            }
        }
    }

    /**
     * Returns true only for a trimmed PIN of six or more characters; for example "12345" fails
     * with the too-short error, while "123456" and "1234567" pass. Only length is checked. On
     * failure it moves focus back to the field.
     */
    private boolean validatePinBaru() {
        String pin = etPin.getText().toString().trim();

        // Trimming first means input of only spaces counts as empty.
        if (pin.isEmpty()) {
            input_layout_pin.setError("Pin C@shless Kosong");
            requestFocus(etPin);
            return false;
        } else if(pin.length() < 6){
            input_layout_pin.setError("Pin C@shless harus 6 Angka");
            requestFocus(etPin);
            return false;
        }else{
            input_layout_pin.setErrorEnabled(false);
        }

        return true;
    }
    /**
     * The soft input mode is changed only when the view accepted focus, so the keyboard is forced
     * visible only for the focused field.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sends one GET with Volley through the shared AppSingleton queue; Volley delivers both
     * callbacks on the main thread, where the dialog and views can be touched.
     */
    private void getDataIdentitasDesa() {
        String urlIdentitasDesa = "https://api.example/ic/smartvillage-android/smartdesa/identitas_desa.php?namadesa=3318210011";

        // The progress dialog cannot be cancelled by the user. It is dismissed in both listeners,
        // in the success listener before the response is parsed.
        loadingIdentitasDesa = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // The success listener hands the raw body to showJSONDataIdentitasDesa; the error listener
        // only shows the error message.
        StringRequest stringRequestDesa = new StringRequest(Request.Method.GET, urlIdentitasDesa,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingIdentitasDesa.dismiss();
                        showJSONDataIdentitasDesa(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingIdentitasDesa.dismiss();
                        Toast.makeText(MainSmartBali247Activity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });
        // getApplicationContext keeps the queue holder from referencing this activity.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequestDesa);

    }

    /**
     * Expects an object with a result array and reads only its first element, taking nama_desa,
     * logo and warna_nama_desa from it.
     */
    private void showJSONDataIdentitasDesa(String response) {
        // Fields are reset first so that a parse failure leaves LogoDesa empty and the image load
        // below is skipped; a failure partway keeps the values read before it, for example a
        // record without logo keeps nama_desa but leaves LogoDesa empty.
        NamaDesa2 =  "";
        LogoDesa = "";
        WarnaNamaDesa = "";
        try {
            // Any missing key, non-JSON body or empty result array throws JSONException and is
            // only logged.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject desa = result.getJSONObject(0);
            NamaDesa2 = desa.getString("nama_desa");
            LogoDesa = desa.getString("logo");
            WarnaNamaDesa = desa.getString("warna_nama_desa");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty logo value skips loading, so menuDesa keeps whatever image the layout gave it.
        if (!LogoDesa.isEmpty()) {
            Picasso.with(getApplicationContext())
                    .load(LogoDesa)
                    .into(menuDesa);
        }
    }

    /**
     * Back key handling: instead of closing, it opens HomeProfilActivity and consumes the event;
     * every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // This activity is not finished here, so it stays under the new screen in the back stack.
        if (keyCode == event.KEYCODE_BACK) {
            Intent intent = new Intent(this,HomeProfilActivity.class);
            this.startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
