/*
 * Shows a home screen of seven hexagon menu tiles and a floating action menu, and fills its header
 * with the village name, color and logo for the signed-in user. onCreate reads the session
 * preferences and wires the tile and button listeners. It then starts a chain:
 * getDataIdentitasUser fetches the user record by nik, showJSONIdentitasUser extracts the village
 * name, getDataIdentitasDesa fetches that village, and showJSONDataIdentitasDesa paints the
 * header. The C@shless tile is gated by the stored PIN status and a server PIN check. The admin
 * button runs a runtime-permission flow whose success paths call proceedAfterPermission, which
 * asks the server whether the email belongs to an admin. The lazily built Volley queue and the
 * sentToSettings flag are the state shared across these steps.
 */
package com.ic.smartbahari247;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.textfield.TextInputLayout;
import com.ic.smartdesa.Menu7Activity;
import com.ic.smartdesa.Menu2Activity;
import com.ic.smartdesa.Menu1Activity;
import com.ic.cashless.DaftarPinActivity;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.HomeProfilActivity;
import com.ic.smartdesa.LoginActivity;
import com.ic.smartdesa.Menu4Activity;
import com.ic.smartdesa.ProfilUser;
import com.ic.smartdesa.R;
import com.ic.widget.HexagonView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//com.ic.smartbahari247
public class MainSmartBahari247Activity extends AppCompatActivity implements HexagonView.OnHexagonViewClickListener {
    /**
     * Session preferences, opened from the file named by R.string.session; the editor is
     * reassigned by the logout branch before it clears the file.
     */
    android.content.SharedPreferences pref;
    android.content.SharedPreferences.Editor editor;
    /**
     * Session values read in onCreate plus values parsed from the two server responses;
     * hasil_NamaDesa carries the user's village name from the first response into the second
     * request's query, and warna holds the color string passed to Color.parseColor.
     */
    String email,telepon,nik,statuspin,warna,NamaDesa,NamaDesa2,WarnaNamaDesa,LogoDesa,hasil_NamaDesa;

    /**
     * Tiles bound in init and dispatched by view id in onClick (menu1 to menu7).
     */
    HexagonView menu1;
    HexagonView menu2;
    HexagonView menu3;
    HexagonView menu4;
    HexagonView menu5;
    HexagonView menu6;
    HexagonView menu7;
    private FloatingActionMenu fam;
    private FloatingActionButton fab_admin, fab_profile, fab_informasi, fab_laporan_lokasi, fab_histori_panic_button, fab_logout;

    /**
     * PIN dialog views, reassigned each time the C@shless dialog opens, so validatePinBaru and
     * MyTextWatcher act on the dialog shown most recently.
     */
    TextInputLayout input_layout_pin;
    EditText etPin;
    TextView btnOk;

    TextView tv_namadesa;
    ImageView iv_logoDesa;

    /**
     * Matched only by the second switch in onRequestPermissionsResult; its value 1 differs from
     * PERMISSION_CALLBACK_CONSTANT, so the two branches there never match the same request.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;

    final String TAG = "Main";
    final String LOG = "Main";

    /**
     * One progress dialog per chained request; each is dismissed in both the success and the error
     * callback of its own request.
     */
    private ProgressDialog loadingIdentitasUser,loadingIdentitasDesa;

    //Permission
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    /**
     * Tags the app-details settings launch so onActivityResult can recognise the return from that
     * screen.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Entries are checked by index 0 to 3, and only index 0 (camera) is used as the "asked before"
     * key and as the single check in onActivityResult, so reordering changes behavior.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Separate preferences file recording that the permission request has been made; it is kept
     * apart from the session file, so logout's clear() does not reset it.
     */
    private SharedPreferences permissionStatusSmart247;
    /**
     * Set just before opening app settings, and cleared in onActivityResult when that screen
     * returns.
     */
    private boolean sentToSettings = false;
    /**
     * Created by whichever identity request runs first and reused by the second; stopped in
     * onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_smart_bahari247);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // With no network a non-cancelable dialog offers a retry, but onCreate continues past it,
        // so the views are still bound and the identity request is still queued.
        boolean connected = ConnectivityHelper.isConnectedToNetwork(this);
        if (connected == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and then relaunching with getIntent() restarts the screen with the
                    // same intent it was started with.
                    MainSmartBahari247Activity.this.finish();
                    MainSmartBahari247Activity.this.startActivity(MainSmartBahari247Activity.this.getIntent());

                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // Every key below is read with an empty-string default, so a missing session gives empty
        // strings rather than null.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        editor = pref.edit();

        permissionStatusSmart247 = getSharedPreferences("permissionStatusSmart247",MODE_PRIVATE);

        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("telepon", ""));
        Log.d(LOG, pref.getString("nik", ""));
        Log.d(LOG, pref.getString("status_pin", ""));

        email = pref.getString("email", "");
        telepon = pref.getString("telepon", "");
        nik = pref.getString("nik","");
        // onClick compares this value with "0"; an absent key yields "", which is not "0", so that
        // case takes the PIN-entry path.
        statuspin = pref.getString("statuspin", "");

        fam = (FloatingActionMenu) findViewById(R.id.fab_menu);
        fab_admin = (FloatingActionButton) findViewById(R.id.fab1);
        fab_profile = (FloatingActionButton) findViewById(R.id.fab2);
        fab_informasi = (FloatingActionButton) findViewById(R.id.fab3);
        fab_laporan_lokasi = (FloatingActionButton) findViewById(R.id.fab5);
        fab_histori_panic_button = (FloatingActionButton) findViewById(R.id.fab6);
        fab_logout = (FloatingActionButton) findViewById(R.id.fab7);

        // Each button gets its own listener instance; the listener tells them apart by reference
        // comparison with these fields, so the fields must be assigned before any click.
        fab_admin.setOnClickListener(onButtonClick());
        fab_profile.setOnClickListener(onButtonClick());
        fab_informasi.setOnClickListener(onButtonClick());
        fab_laporan_lokasi.setOnClickListener(onButtonClick());
        fab_histori_panic_button.setOnClickListener(onButtonClick());
        fab_logout.setOnClickListener(onButtonClick());

        // The tiles are bound here and the header views just below, all before
        // getDataIdentitasUser queues the request whose chained response writes to tv_namadesa and
        // iv_logoDesa.
        init();

        tv_namadesa = (TextView) findViewById(R.id.tv_namadesa);
        iv_logoDesa= (ImageView) findViewById(R.id.ImageView_Logo);
        getDataIdentitasUser();
    }

    /**
     * Dispatches on the hexagon's view id; every tile except menu4 shows a toast and opens its
     * screen directly.
     */
    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick()");

        switch (view.getId()){
            case R.id.menu1:
                Toast.makeText(this, "TENTANG", Toast.LENGTH_SHORT).show();
                Intent intent1 = new Intent(MainSmartBahari247Activity.this, Menu1Activity.class);
                startActivity(intent1);
                break;
            case R.id.menu2:
                Toast.makeText(this, "BERITA", Toast.LENGTH_SHORT).show();
                Intent intent2 = new Intent(MainSmartBahari247Activity.this, Menu2Activity.class);
                startActivity(intent2);
                break;
            case R.id.menu3:
                Toast.makeText(this, "LOKASI", Toast.LENGTH_SHORT).show();
                Intent intent3 = new Intent(MainSmartBahari247Activity.this, SmartBahari247Menu3Activity.class);
                startActivity(intent3);
                break;
            case R.id.menu4:
                Toast.makeText(this, "C@SHLESS", Toast.LENGTH_SHORT).show();
                // "0" means no C@shless PIN is set yet, so the user is offered PIN registration
                // instead of a PIN prompt.
                if (statuspin.equals("0")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("PIN C@shless !");
                    builder.setMessage("Untuk keamanan C@shless Anda, tambahkan PIN C@shless !");
                    builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(MainSmartBahari247Activity.this, DaftarPinActivity.class);
                            startActivity(i);
                        }
                    });

                    builder.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    builder.show();
                }else {
                    // The dialog's views are looked up only after show(), once the dialog_pin
                    // layout has been inflated into the window.
                    final AlertDialog dialog = new AlertDialog.Builder(this)
                            .setView(R.layout.dialog_pin).create();

                    dialog.show();

                    input_layout_pin = (TextInputLayout) dialog.findViewById(R.id.input_layout_pin);
                    etPin = (EditText) dialog.findViewById(R.id.etPin);
                    // Re-validates on every edit, so the error text under the field updates as the
                    // user types.
                    etPin.addTextChangedListener(new MyTextWatcher(etPin));
                    btnOk = (TextView) dialog.findViewById(R.id.btnOk);
                    final TextView btnBatal = (TextView) dialog.findViewById(R.id.btnBatal);

                    btnBatal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Invalid input stops here; the error is already shown by
                            // validatePinBaru.
                            if (!validatePinBaru()) {
                                return;
                            }

                            // Posts the entered PIN and the session email as form fields txtPin
                            // and txtUser.
                            HashMap<String, String> Data = new HashMap<>();
                            Data.put("txtPin", etPin.getText().toString());
                            Data.put("txtUser", email);

                            PostResponseAsyncTask task = new PostResponseAsyncTask(MainSmartBahari247Activity.this, Data, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    // Success is any response body containing the substring
                                    // "success"; the dialog is dismissed in both outcomes, so a
                                    // wrong PIN requires reopening the tile.
                                    if (s.contains("success")) {
                                        Intent intent = new Intent(MainSmartBahari247Activity.this, Menu4Activity.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    } else {
                                        Toast.makeText(MainSmartBahari247Activity.this, "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                }
                            });

                            task.execute("https://api.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");
                        }
                    });
                }
                break;
            case R.id.menu5:
                Toast.makeText(this, "LAYANAN", Toast.LENGTH_SHORT).show();
                Intent intent5 = new Intent(MainSmartBahari247Activity.this, SmartBahari247Menu5Activity.class);
                startActivity(intent5);
                break;
            case R.id.menu6:
                Toast.makeText(this, "KOMUNIKASI", Toast.LENGTH_SHORT).show();
                Intent intent6 = new Intent(MainSmartBahari247Activity.this, SmartBahari247Menu6Activity.class);
                startActivity(intent6);
                break;
            case R.id.menu7:
                Toast.makeText(this, "LAPORAN", Toast.LENGTH_SHORT).show();
                Intent intent7 = new Intent(MainSmartBahari247Activity.this, Menu7Activity.class);
                startActivity(intent7);
                break;
        }
    }

    /**
     * Binds the seven tiles and registers this activity as the click listener of each, which
     * routes every tile tap into onClick.
     */
    private void init() {
        Log.d(TAG, "init()");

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
    //region [onButtonClick]
    private View.OnClickListener onButtonClick() {
        // Shared handler for all floating buttons; it identifies the button by reference and then
        // closes the menu.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Admin access needs all four permissions at once; when every one is granted, the
                // admin check runs immediately.
                if (view == fab_admin) {
                    if (ActivityCompat.checkSelfPermission(MainSmartBahari247Activity.this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(MainSmartBahari247Activity.this, permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(MainSmartBahari247Activity.this, permissionsRequired[2]) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(MainSmartBahari247Activity.this, permissionsRequired[3]) == PackageManager.PERMISSION_GRANTED) {

                        proceedAfterPermission();

                    } else {
                        // A rationale is reported when the user denied a permission earlier
                        // without choosing "don't ask again"; if any of the four qualifies, an
                        // explanation is shown before the system prompt is requested again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MainSmartBahari247Activity.this, permissionsRequired[0])
                                || ActivityCompat.shouldShowRequestPermissionRationale(MainSmartBahari247Activity.this, permissionsRequired[1])
                                || ActivityCompat.shouldShowRequestPermissionRationale(MainSmartBahari247Activity.this, permissionsRequired[2])
                                || ActivityCompat.shouldShowRequestPermissionRationale(MainSmartBahari247Activity.this, permissionsRequired[3])) {
                            //Show Information about why you need the permission
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainSmartBahari247Activity.this);
                            builder.setTitle("Butuh Beberapa Izin");
                            builder.setMessage("Aplikasi ini memerlukan Izin !");
                            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    ActivityCompat.requestPermissions(MainSmartBahari247Activity.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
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
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainSmartBahari247Activity.this);
                            // Reached when there is no rationale but the request was made before,
                            // which is treated as a permanent denial, so the user is sent to the
                            // app's settings screen.
                            builder.setTitle("Butuh Beberapa Izin");
                            builder.setMessage("Aplikasi ini memerlukan Izin !");
                            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // Set before the launch, so onActivityResult can tell that the
                                    // resume follows the settings screen.
                                    sentToSettings = true;
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // A "package" URI naming this app opens its own details page
                                    // rather than the global settings list.
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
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
                            ActivityCompat.requestPermissions(MainSmartBahari247Activity.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                        }
                        // Written after every click that lacked permissions, whatever the branch.
                        // Example: first click has no rationale and the flag is false, so a plain
                        // request is made and the flag becomes true; if the user then picks "don't
                        // ask again", the next click has no rationale and a true flag, so it goes
                        // to settings.
                        SharedPreferences.Editor editor = permissionStatusSmart247.edit();
                        editor.putBoolean(permissionsRequired[0], true);
                        editor.commit();
                    }

                } else if (view == fab_profile) {
                    // Opens the user profile screen.
                    MainSmartBahari247Activity.this.startActivity(new Intent(MainSmartBahari247Activity.this, ProfilUser.class));

                } else if (view == fab_informasi) {
                    // These three buttons only show a toast.
                    Toast.makeText(MainSmartBahari247Activity.this, "Informasi", Toast.LENGTH_SHORT).show();

                } else if (view == fab_laporan_lokasi) {
                    Toast.makeText(MainSmartBahari247Activity.this, "Laporan Lokasi", Toast.LENGTH_SHORT).show();

                } else if (view == fab_histori_panic_button) {
                    Toast.makeText(MainSmartBahari247Activity.this, "Laporan Lokasi", Toast.LENGTH_SHORT).show();

                }else{
                    // The final else handles fab_logout: it clears the whole session file (email,
                    // nik and the rest) and opens the login screen.
                    editor = pref.edit();

                    editor.clear();
                    editor.commit();

                    Intent i = new Intent(MainSmartBahari247Activity.this, LoginActivity.class);
                    startActivity(i);
                }
                // Runs after every branch, so the menu collapses whichever button was tapped.
                fam.close(true);
            }
        };
    }
    //endregion

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Handles only the batch request made with PERMISSION_CALLBACK_CONSTANT from the admin
        // flow.
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            //Check if the Permssions are granted or not
            boolean allgranted = false;
            // Stays true only if every result is granted and breaks at the first denial; [GRANTED,
            // DENIED, GRANTED] ends false at index 1. An empty result array (an interrupted
            // request) leaves it false.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }
            // If all are granted the admin check runs; otherwise, if any permission still allows a
            // rationale, the explanation is shown and the request is made again, else a failure
            // toast appears.
            if (allgranted) {
                //Proceed Next Step
                proceedAfterPermission();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(MainSmartBahari247Activity.this, permissionsRequired[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(MainSmartBahari247Activity.this, permissionsRequired[1])
                    || ActivityCompat.shouldShowRequestPermissionRationale(MainSmartBahari247Activity.this, permissionsRequired[2])
                    || ActivityCompat.shouldShowRequestPermissionRationale(MainSmartBahari247Activity.this, permissionsRequired[3])) {
                //Show Information about why you need the permisssionStatus
                AlertDialog.Builder builder = new AlertDialog.Builder(MainSmartBahari247Activity.this);
                builder.setTitle("Butuh Beberapa Izin");
                builder.setMessage("Aplikasi ini memerlukan Izin !");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(MainSmartBahari247Activity.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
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

        // A separate dispatch from the block above; only request code 1 reaches this case, and it
        // reports on the first result alone.
        switch (requestCode) {
            case PERMISSION_REQUEST_COARSE_LOCATION:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(LOG,"coarse location permission granted");
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // onActivityResult runs before the activity resumes, so clearing sentToSettings here means
        // onPostResume skips its own check on this return.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            sentToSettings = false;
            // Only the camera permission is checked on the return from settings.
            if (ActivityCompat.checkSelfPermission(MainSmartBahari247Activity.this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                proceedAfterPermission();
            }
        }
    }

    /**
     * Posts the session email as txtEmail to the admin-check endpoint; a response containing
     * "success" opens the admin screen, and any other response shows an admin-only toast.
     */
    private void proceedAfterPermission() {
        HashMap<String, String> Data = new HashMap<>();
        Data.put("txtEmail", email);

        PostResponseAsyncTask task = new PostResponseAsyncTask(MainSmartBahari247Activity.this, Data, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);
                if (s.contains("success")) {
                    Toast.makeText(getBaseContext(), "Admin", Toast.LENGTH_LONG).show();
                    Intent i = new Intent(MainSmartBahari247Activity.this, AdminSmartBahari247Activity.class);
                    startActivity(i);
                }else{
                    Toast.makeText(getBaseContext(), "Hanya untuk Admin", Toast.LENGTH_LONG).show();
                }
            }
        });

        task.execute("https://api.example/ic/smartvillage-android/smartdesa/cekadmin_smartbahari247.php");
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Only true after a settings launch that has not yet been cleared by onActivityResult;
        // here any one of the four permissions being granted is enough, unlike the all-four test
        // on the admin button.
        if (sentToSettings) {
            if (ActivityCompat.checkSelfPermission(MainSmartBahari247Activity.this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(MainSmartBahari247Activity.this, permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(MainSmartBahari247Activity.this, permissionsRequired[2]) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(MainSmartBahari247Activity.this, permissionsRequired[3]) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                proceedAfterPermission();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The queue is stopped so its dispatchers no longer deliver responses once this screen is
        // destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void getDataIdentitasUser() {
        // A non-cancelable progress dialog blocks the screen until this request succeeds or fails.
        loadingIdentitasUser = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // The session nik is appended to the query string as it is.
        String url = "https://api.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik="+nik;
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingIdentitasUser.dismiss();
                        showJSONIdentitasUser(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        loadingIdentitasUser.dismiss();
                        // String.valueOf turns a null error message into the text "null" instead
                        // of throwing.
                        Toast.makeText(MainSmartBahari247Activity.this, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });

        // Built on first use and shared with getDataIdentitasDesa.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Expects {"result":[{"namadesa":...}]} and reads only the first element. Any JSONException
     * (bad body, missing key, empty array) logs and returns before the second request, so the
     * header stays empty.
     */
    private void showJSONIdentitasUser(String response) {
        NamaDesa="";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject jo = result.getJSONObject(0);
            NamaDesa = jo.getString("namadesa");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The parsed name becomes the query parameter of the next request in the chain.
        hasil_NamaDesa=NamaDesa;
        getDataIdentitasDesa();
    }

    private void getDataIdentitasDesa(){
        loadingIdentitasDesa = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // Uri.encode percent-encodes the name, so "Desa Baru" is sent as "Desa%20Baru".
        String url = "https://api.example/ic/smartvillage-android/smartdesa/identitas_desa.php?namadesa="+Uri.encode(hasil_NamaDesa);
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingIdentitasDesa.dismiss();
                        showJSONDataIdentitasDesa(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        loadingIdentitasDesa.dismiss();
                        Toast.makeText(MainSmartBahari247Activity.this, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Expects the keys nama_desa, logo and warna_nama_desa in the first element of "result"; on a
     * JSON error it returns before touching the views, leaving the header unchanged.
     */
    private void showJSONDataIdentitasDesa(String response) {
        NamaDesa2="";
        LogoDesa="";
        WarnaNamaDesa="";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject jo          = result.getJSONObject(0);
            NamaDesa2              = jo.getString("nama_desa");
            LogoDesa               = jo.getString("logo");
            WarnaNamaDesa          = jo.getString("warna_nama_desa");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        tv_namadesa.setText(NamaDesa2);
        warna=WarnaNamaDesa;
        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB"; for example "#1E88E5"
        // gives an opaque blue text color.
        tv_namadesa.setTextColor(Color.parseColor(warna));
        // Picasso loads the logo URL asynchronously and sets the image on iv_logoDesa when the
        // download completes.
        Picasso.with(getApplicationContext()).load(LogoDesa).into(iv_logoDesa);
    }

    //Metode validasi Pin, tidak boleh kosong dan minimal 6 angka
    private boolean validatePinBaru() {
        // Trims, then rejects an empty PIN and any PIN shorter than six characters: "12345" fails
        // the length check, "123456" passes, and longer input also passes; on success the error
        // line under the field is removed. It reads the dialog fields, so it only works once the
        // PIN dialog has been opened.
        String pinbaru = etPin.getText().toString().trim();
        if (pinbaru.isEmpty()) {
            input_layout_pin.setError("Pin C@shless Kosong");
            requestFocus(etPin);
            return false;
        } else if (pinbaru.length() < 6) {
            input_layout_pin.setError("Pin C@shless harus 6 Angka");
            requestFocus(etPin);
            return false;
        }
        input_layout_pin.setErrorEnabled(false);
        return true;
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the field actually takes focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //Mendeteksi tombol kembali
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home profile screen instead of finishing this one; returning true
        // consumes the key so the default back behavior does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MainSmartBahari247Activity.this.startActivity(new Intent(MainSmartBahari247Activity.this, HomeProfilActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //Metode Class MyTextWatcher, validasi Pin saat teks berubah
    private class MyTextWatcher implements TextWatcher {

        /**
         * The watched view is kept so afterTextChanged can dispatch by its id; only etPin triggers
         * validation.
         */
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after each edit, so validation always sees the current text.
            switch (view.getId()) {
                case R.id.etPin:
                    validatePinBaru();
                    break;
            }
        }
    }
}
