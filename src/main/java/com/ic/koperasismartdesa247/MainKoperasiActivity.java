/*
 * Shows the cooperative's main menu of seven hexagon tiles and a floating action menu, and routes
 * each tap to another screen. The session preferences are read once in onCreate, and the cached
 * email and PIN status are later used by the cashless PIN check. That check posts the PIN to the
 * server and opens the cashless screen only if the reply contains "success". The account button
 * runs a permission flow across the click handler, onRequestPermissionsResult, onActivityResult
 * and onPostResume, which share the sentToSettings flag and a separate preferences file. Both
 * paths that succeed end in proceedAfterPermission.
 */
package com.ic.koperasismartdesa247;

import android.Manifest;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.textfield.TextInputLayout;
import com.ic.cashless.DaftarPinActivity;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.HomeProfilActivity;
import com.ic.smartdesa.LoginActivity;
import com.ic.smartdesa.Menu4Activity;
import com.ic.smartdesa.R;
import com.ic.widget.HexagonView;

import java.util.HashMap;
import java.util.UUID;

public class MainKoperasiActivity extends AppCompatActivity implements HexagonView.OnHexagonViewClickListener{

    final String TAG = "Main";
    final String LOG = "Main";

    HexagonView menu1, menu2, menu3, menu4, menu5, menu6, menu7;
    private FloatingActionMenu fam;
    private FloatingActionButton fab7, fab6;
    /**
     * Session preferences, read in onCreate and wiped entirely by the logout button; editor is
     * reassigned on each logout.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String email;
    String telepon;
    String nik;
    String statuspin;
    /**
     * These views belong to the PIN dialog and are looked up again every time the dialog opens, so
     * validatePinBaru always works on the dialog shown most recently.
     */
    TextView btnOk;
    EditText etPin;
    TextInputLayout input_layout_pin;


    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Set just before opening the app settings screen; onPostResume reads it to re-check
     * permissions once the user comes back, then clears it.
     */
    private boolean sentToSettings = false;
    /**
     * A separate preferences file whose only key is the first required permission; it records that
     * a permission request has already been made.
     */
    private SharedPreferences permissionStatusSmart247;

    private static final int PERMISSION_CALLBACK_CONSTANT = 100;

    /**
     * Order matters: index 0 alone serves as the "asked before" key, and it is the only permission
     * onActivityResult checks.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Created once per activity instance, so every product screen opened from this instance gets
     * the same id.
     */
    String idupload = UUID.randomUUID().toString();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main_koperasi);
        // The dialog cannot be cancelled, so the user must retry. onCreate still goes on to wire
        // up the rest of the screen behind it.
        if (!ConnectivityHelper.isConnectedToNetwork(MainKoperasiActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainKoperasiActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Restarts this screen with the same intent, which runs the connectivity check
                    // again.
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        permissionStatusSmart247 = getSharedPreferences("permissionStatusSmart247Smart247", MODE_PRIVATE);

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, (pref.getString("telepon", "")));
        Log.d(LOG, (pref.getString("nik", "")));
        Log.d(LOG, (pref.getString("status_pin", "")));
        email = (pref.getString("email", ""));
        telepon = (pref.getString("telepon", ""));
        nik = (pref.getString("nik", ""));
        // Read under the key "statuspin". When it is missing the value is "", which is not "0", so
        // menu4 opens the PIN dialog instead of the registration prompt.
        statuspin= (pref.getString("statuspin", ""));

        fam = findViewById(R.id.fab_menu);

        fab7 = findViewById(R.id.fab7);
        fab6 = findViewById(R.id.fab6);

        // One listener serves both buttons and tells them apart by comparing view identity with
        // fab6.
        fab7.setOnClickListener(onButtonClick());
        fab6.setOnClickListener(onButtonClick());

        init();

    }

    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick()");
        switch (view.getId()) {
            case R.id.menu1:
                Toast.makeText(this, "TENTANG", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(MainKoperasiActivity.this, KoperasiMenu1Activity.class));
                break;
            case R.id.menu2:
                Toast.makeText(this, "BERITA", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(MainKoperasiActivity.this, KoperasiMenu2Activity.class));
                break;
            case R.id.menu3:
                Toast.makeText(this, "ANGGOTA", Toast.LENGTH_SHORT).show();
                Toast.makeText(this, "Segera Hadir", Toast.LENGTH_SHORT).show();
                break;
            case R.id.menu4:
                Toast.makeText(this, "CASHLESS", Toast.LENGTH_SHORT).show();
                // Only the exact string "0" counts as having no PIN. Any other value, including an
                // empty one, requires the PIN to be entered.
                if (statuspin.equals("0")) {
                    // No PIN set yet: offer to register one
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainKoperasiActivity.this);
                    builder.setTitle("PIN C@shless !");
                    builder.setMessage("Untuk keamanan C@shless Anda, tambahkan PIN C@shless !");
                    builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent daftarpin = new Intent(MainKoperasiActivity.this, DaftarPinActivity.class);
                            startActivity(daftarpin);
                        }
                    });
                    builder.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    // show() comes before the findViewById calls so that the dialog's layout is
                    // inflated before its views are looked up.
                    final AlertDialog dialog = new AlertDialog.Builder(MainKoperasiActivity.this).setView(R.layout.dialog_pin).create();
                    dialog.show();
                    input_layout_pin = (TextInputLayout) dialog.findViewById(R.id.input_layout_pin);
                    etPin = (EditText) dialog.findViewById(R.id.etPin);
                    // The PIN is re-validated on every edit, so the error hint updates while the
                    // user types.
                    etPin.addTextChangedListener(new MyTextWatcher(etPin));
                    btnOk = (TextView) dialog.findViewById(R.id.btnOk);
                    TextView btnBatal = (TextView) dialog.findViewById(R.id.btnBatal);

                    btnBatal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A PIN that fails local validation is never sent. The error is
                            // already shown on the layout, and the dialog stays open.
                            if (!validatePinBaru()) {
                                return;
                            } else {
                                // Verify the entered PIN on the server before opening cashless
                                HashMap<String, String> postData1 = new HashMap<String, String>();
                                postData1.put("txtPin", etPin.getText().toString());
                                postData1.put("txtUser", email);
                                // The server gets the typed PIN and the session email as txtUser.
                                // The callback runs with the reply text once the request
                                // completes.
                                PostResponseAsyncTask taskRead = new PostResponseAsyncTask( MainKoperasiActivity.this, postData1, new AsyncResponse()
                                {
                                    @Override
                                    public void processFinish(String s) {
                                        Log.d(TAG, s);
                                        // Any reply containing "success" anywhere opens the
                                        // cashless screen. Every other reply shows the mismatch
                                        // toast. The dialog is dismissed in both cases, so a retry
                                        // means tapping the tile again.
                                        if (s.contains("success")) {
                                              Intent cashless = new Intent(MainKoperasiActivity.this, Menu4Activity.class);
                                              startActivity(cashless);
                                              dialog.dismiss();
                                        } else {
                                            Toast.makeText(MainKoperasiActivity.this, "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        }
                                    }
                                });
                                taskRead.execute("https://koperasi-server.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");
                            }
                        }
                    });
                }
                break;
            case R.id.menu5:
                Toast.makeText(this, "INFORMASI", Toast.LENGTH_SHORT).show();
                Toast.makeText(this, "Segera Hadir", Toast.LENGTH_SHORT).show();
                break;
            case R.id.menu6:
                Toast.makeText(this, "KOMUNIKASI", Toast.LENGTH_SHORT).show();
                Toast.makeText(this, "Segera Hadir", Toast.LENGTH_SHORT).show();
                break;
            case R.id.menu7:
                Toast.makeText(this, "PRODUK", Toast.LENGTH_SHORT).show();
                Intent produk = new Intent(MainKoperasiActivity.this, KoperasiMenuProdukActivity.class);
                // The product screen receives this instance's fixed upload id.
                produk.putExtra("idupload", idupload);
                startActivity(produk);
                break;

    }
}

    /**
     * Binds the seven hexagon tiles and makes this activity their click listener, so every tap
     * goes through the onClick switch above.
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

    /**
     * Builds the shared listener for the two floating buttons. fab6 runs the permission flow and
     * opens the account screen; fab7 logs out.
     */
    private View.OnClickListener onButtonClick() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == fab6) {
                    Log.d(TAG, "fab6");
                    // The account screen opens directly only if all four permissions are granted.
                    // If any one is missing, the flow below runs.
                    if (ActivityCompat.checkSelfPermission(MainKoperasiActivity.this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(MainKoperasiActivity.this, permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(MainKoperasiActivity.this, permissionsRequired[2]) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(MainKoperasiActivity.this, permissionsRequired[3]) == PackageManager.PERMISSION_GRANTED) {

                        proceedAfterPermission();

                    } else {
                        // The system allows a rationale for at least one permission, so an
                        // explanation is shown first and the request runs only after "Grant".
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MainKoperasiActivity.this, permissionsRequired[0])
                                || ActivityCompat.shouldShowRequestPermissionRationale(MainKoperasiActivity.this, permissionsRequired[1])
                                || ActivityCompat.shouldShowRequestPermissionRationale(MainKoperasiActivity.this, permissionsRequired[2])
                                || ActivityCompat.shouldShowRequestPermissionRationale(MainKoperasiActivity.this, permissionsRequired[3])) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(MainKoperasiActivity.this);
                            builder.setTitle("Butuh Beberapa Izin");
                            builder.setMessage("Aplikasi ini memerlukan Izin !");
                            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    ActivityCompat.requestPermissions(MainKoperasiActivity.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();
                        } else if (permissionStatusSmart247.getBoolean(permissionsRequired[0], false)) {
                            // Permissions were asked before and permanently denied: send the user to app settings

                            AlertDialog.Builder builder = new AlertDialog.Builder(MainKoperasiActivity.this);
                            builder.setTitle("Butuh Beberapa Izin");
                            builder.setMessage("Aplikasi ini memerlukan Izin !");
                            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // Set before leaving for app settings so that onPostResume,
                                    // not onActivityResult, re-checks permissions on return.
                                    sentToSettings = true;
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                                    Toast.makeText(getBaseContext(), "Klik Grant, Untuk Memberikan Izin", Toast.LENGTH_LONG).show();
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();
                        } else {
                            // No rationale and nothing recorded yet means this is the first
                            // request, so the system dialog is shown right away.
                            ActivityCompat.requestPermissions(MainKoperasiActivity.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                        }

                        // Recorded after every click where a permission is missing, whichever
                        // branch ran. Example: the first click requests permissions. If the user
                        // then denies them for good, no rationale is allowed, so a later click
                        // finds this flag true and offers the settings screen.
                        SharedPreferences.Editor editor = permissionStatusSmart247.edit();
                        editor.putBoolean(permissionsRequired[0], true);
                        editor.commit();
                    }

                } else {
                    // Logout clears every session key and opens the login screen. This activity is
                    // not finished, so it stays on the back stack.
                    Log.d(TAG, "fab7");
                    editor = pref.edit();
                    editor.clear();
                    editor.commit();
                    Intent login = new Intent(MainKoperasiActivity.this, LoginActivity.class);
                    startActivity(login);

                }
                // Runs for both buttons, so the floating menu collapses after any action.
                fam.close(true);

            }
        };
    }


    /**
     * Handles only this screen's own request code. Any other code is passed to the superclass and
     * otherwise ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            // Starts false and stays false for an empty result array, as when a request is
            // interrupted. Example: [GRANTED, DENIED, GRANTED, GRANTED] sets it true, then false
            // at index 1, and the loop stops there.
            boolean allgranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }

            // The outcomes are: all granted opens the account screen; a rationale still allowed
            // offers to ask again; otherwise the denial is final from here, and only a toast is
            // shown.
            if (allgranted) {
                proceedAfterPermission();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(MainKoperasiActivity.this, permissionsRequired[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(MainKoperasiActivity.this, permissionsRequired[1])
                    || ActivityCompat.shouldShowRequestPermissionRationale(MainKoperasiActivity.this, permissionsRequired[2])
                    || ActivityCompat.shouldShowRequestPermissionRationale(MainKoperasiActivity.this, permissionsRequired[3])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainKoperasiActivity.this);
                builder.setTitle("Butuh Beberapa Izin");
                builder.setMessage("Aplikasi ini memerlukan Izin !");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(MainKoperasiActivity.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                Toast.makeText(getBaseContext(), "Tidak dapat memperoleh Izin", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Proceeds only when sentToSettings is false. A result from the settings screen normally
     * arrives before onPostResume clears the flag, so that return is handled in onPostResume
     * instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION_SETTING && !sentToSettings) {
            // Only the camera permission (index 0) is checked on this path.
            if (ActivityCompat.checkSelfPermission(MainKoperasiActivity.this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                proceedAfterPermission();
            }
        }
    }

    /**
     * The single exit point of the permission flow. Every path that finds the permissions granted
     * comes here.
     */
    private void proceedAfterPermission() {
        startActivity(new Intent(MainKoperasiActivity.this, KoperasiAkunActivity.class));
    }

    /**
     * Runs after every resume but acts only once per trip to the settings screen, because the flag
     * is cleared first. All four permissions must be granted before the account screen opens.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (sentToSettings) {
            sentToSettings = false;
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, permissionsRequired[2]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, permissionsRequired[3]) == PackageManager.PERMISSION_GRANTED) {
                proceedAfterPermission();
            }
        }
    }

    /**
     * Checks the trimmed PIN. Empty gives the "Kosong" error, and fewer than 6 characters gives
     * the length error; in both cases focus moves back to the field. Example: "12345" fails, while
     * "123456" and longer inputs pass and clear the error. Only length is checked, not whether the
     * characters are digits.
     */
    private boolean validatePinBaru() {
        if (etPin.getText().toString().trim().isEmpty()) {
            input_layout_pin.setError("Pin C@shless Kosong");
            requestFocus(etPin);
            return false;
        } else if (etPin.getText().toString().trim().length() < 6) {
            input_layout_pin.setError("Pin C@shless harus 6 Angka");
            requestFocus(etPin);
            return false;
        } else {
            input_layout_pin.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Asks for the soft keyboard to be shown only if the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Re-runs PIN validation after each edit, but only when it is attached to the etPin field.
     */
    private class MyTextWatcher implements TextWatcher {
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
            if (view.getId() == R.id.etPin) {
                validatePinBaru();
            }
        }
    }

    /**
     * Back opens the home profile screen and consumes the key, so the default back action of
     * finishing this activity never runs. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent home = new Intent(MainKoperasiActivity.this, HomeProfilActivity.class);
                startActivity(home);
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }

}
