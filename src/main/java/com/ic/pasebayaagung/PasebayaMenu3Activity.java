/*
 * Runs a portrait menu screen with two buttons that lead, through chained dialogs, to list screens
 * filtered by a radius and, for the second button, by a group. On creation it asks at runtime for
 * fine and coarse location if either is not yet granted, shows a retry dialog that cannot be
 * cancelled when there is no network, and reads the session preferences. The first button opens a
 * radius dialog whose five choices start ListMemberPasebayaActivity with a "KirimRadius" string.
 * The second opens a dialog of nine groups; each choice closes it and opens the same radius
 * dialog, whose choices start ListGolonganDarahPasebayaActivity with the radius plus a list URL
 * and map URL for that group. Permission results are checked again in onRequestPermissionsResult,
 * which can ask a second time, and the back key is redirected to MainPasebayaActivity.
 */
package com.ic.pasebayaagung;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.LocationTrack;
import com.ic.smartdesa.R;

import java.util.ArrayList;

/**
 * All state lives on the activity instance; the dialogs and their listeners are created fresh on
 * every tap, so nothing from an earlier selection carries over to the next one.
 */
public class PasebayaMenu3Activity extends AppCompatActivity {

    /**
     * Log tag for the session checks written in onCreate.
     */
    private static final String LOG = "Menu3";

    /**
     * onDestroy stops this tracker's listener only when the field is non-null, so leaving it null
     * is handled without error.
     */
    LocationTrack locationTrack;
    /**
     * Opened in onCreate from the preferences file named by R.string.session in private mode, and
     * read there for the "email" and "nik" keys.
     */
    SharedPreferences pref;
    /**
     * Holds the stored "email" value, or an empty string when the key is absent, as read once in
     * onCreate.
     */
    String email;

    /**
     * Subset of permissions that were not granted when onCreate ran; onRequestPermissionsResult
     * loops over this list, so it must be assigned before any request is sent, which onCreate
     * does.
     */
    private ArrayList<String> permissionsToRequest;
    /**
     * Rebuilt on every permission result, so it holds only the permissions denied on the latest
     * round.
     */
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    /**
     * Filled in onCreate with fine location first and coarse second; findUnAskedPermissions keeps
     * that order in the list it returns.
     */
    private ArrayList<String> permissions = new ArrayList<>();
    /**
     * The same request code 101 is used for the first request and for any repeat made from the
     * rationale dialog, so both answers come back through the same switch case.
     */
    private final static int ALL_PERMISSIONS_RESULT = 101;

    /**
     * Runs the permission request, the network check, the session read and the button wiring in
     * that order; none of the later steps waits for the permission answer or the retry dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would return null
        // for the toolbar and both buttons.
        setContentView(R.layout.activity_pasebaya_menu3);
        // Locks this screen to portrait; if the activity is created in landscape, the system may
        // recreate it so the lock takes effect, which runs onCreate again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Installs the layout's toolbar as the action bar, which is what getSupportActionBar on
        // the next line returns; reversing the two calls would leave nothing to call
        // setDisplayHomeAsUpEnabled on.
        setSupportActionBar(toolbar);

        // Shows the up arrow on the toolbar action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // we add permissions we need to request location of the users
        permissions.add(ACCESS_FINE_LOCATION);
        // Coarse is added after fine, so when both are missing the request dialog lists them in
        // that order.
        permissions.add(ACCESS_COARSE_LOCATION);
        // Example: with neither permission granted the result is [FINE, COARSE]; with both granted
        // it is empty and no request is sent below.
        permissionsToRequest = findUnAskedPermissions(permissions);

        // Below API 23 hasPermission reports every permission as granted, so the list is already
        // empty there; the version check is still required because requestPermissions only exists
        // from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionsToRequest.size() > 0) {
            // The request is asynchronous: onCreate continues straight on to the network check,
            // and the user's answer arrives later in onRequestPermissionsResult with code
            // ALL_PERMISSIONS_RESULT.
            requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);
        }

        // When the helper reports no network, a blocking dialog is shown; the rest of onCreate
        // still runs behind it, so the buttons are wired up in either case.
        if (!ConnectivityHelper.isConnectedToNetwork(PasebayaMenu3Activity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The title and message text shown to the user are in Indonesian, asking them to check
            // the internet connection and try again.
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            // The single button is the only way out of this dialog, because setCancelable(false)
            // below blocks the back key and taps outside it.
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finish followed by startActivity(getIntent()) replaces this instance with a
                    // fresh one started from the same intent, so the whole onCreate sequence,
                    // including this network check, runs again.
                    finish();
                    startActivity(getIntent());
                }
            });
            // Without this, back or a touch outside could close the dialog and leave the screen
            // usable while offline.
            builder.setCancelable(false);
            builder.show();
        }

        // Reads the session store shared under the name from R.string.session; other screens that
        // write the "email" and "nik" keys must use the same name for these reads to see them.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        // Only whether each value is non-empty is logged, never the value itself; a missing key
        // counts as empty because the default is "".
        Log.d(LOG, "email set: " + !pref.getString("email", "").isEmpty());
        Log.d(LOG, "nik set: " + !pref.getString("nik", "").isEmpty());
        // A missing key yields "" rather than null, so later string calls on email cannot throw.
        email = pref.getString("email", "");

        // Both ids must exist in activity_pasebaya_menu3, otherwise these lookups return null and
        // the setOnClickListener calls below throw.
        Button btnLokasiMember = findViewById(R.id.btnLokasiMember);
        Button btnLokasiGolonganDarah = findViewById(R.id.btnLokasiGolonganDarah);

        // Each tap builds and shows a new radius dialog; the member flow passes only a radius,
        // never a URL, to its list screen.
        btnLokasiMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's body comes from layout_radius, which must contain the five radius
                // button ids looked up after show.
                AlertDialog dialog = new AlertDialog.Builder(PasebayaMenu3Activity.this)
                        .setView(R.layout.layout_radius)
                        .setTitle("Pilih Radius")
                        .create();
                // show must come before the findViewById calls: AlertDialog installs its content
                // view only when shown, so earlier lookups would return null and the listener
                // calls would throw.
                dialog.show();
                // The five lookups map to radii of 1, 2, 3, 5 and 10 as set in the listeners;
                // there is no 4.
                Button btn1KM = (Button) dialog.findViewById(R.id.btn1KM);
                Button btn2KM = (Button) dialog.findViewById(R.id.btn2KM);
                Button btn3KM = (Button) dialog.findViewById(R.id.btn3KM);
                Button btn5KM = (Button) dialog.findViewById(R.id.btn5KM);
                Button btn10KM = (Button) dialog.findViewById(R.id.btn10KM);
                btn1KM.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The radius is sent as the String "1", not an int, so the receiving
                        // screen must read it with getStringExtra under the key "KirimRadius".
                        Intent intent = new Intent(PasebayaMenu3Activity.this, ListMemberPasebayaActivity.class);
                        // The radius dialog is not dismissed here, so returning from the list
                        // screen shows it again and another radius can be chosen directly.
                        intent.putExtra("KirimRadius", "1");
                        startActivity(intent);
                    }
                });
                btn2KM.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(PasebayaMenu3Activity.this, ListMemberPasebayaActivity.class);
                        intent.putExtra("KirimRadius", "2");
                        startActivity(intent);
                    }
                });
                btn3KM.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PasebayaMenu3Activity.this, ListMemberPasebayaActivity.class);
                        intent.putExtra("KirimRadius", "3");
                        startActivity(intent);
                    }
                });
                btn5KM.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PasebayaMenu3Activity.this, ListMemberPasebayaActivity.class);
                        // Example: tapping the 5 KM button puts "5" under "KirimRadius"; the other
                        // four buttons differ only in that string.
                        intent.putExtra("KirimRadius", "5");
                        startActivity(intent);
                    }
                });
                btn10KM.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PasebayaMenu3Activity.this, ListMemberPasebayaActivity.class);
                        intent.putExtra("KirimRadius", "10");
                        startActivity(intent);
                    }
                });
            }
        });

        // Two-step selection: this dialog picks the group, then a radius dialog built the same way
        // as the member flow picks the distance, and the two choices are sent together.
        btnLokasiGolonganDarah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialogGD is read inside every group listener to dismiss it, which Java allows
                // because this local is never reassigned.
                AlertDialog dialogGD = new AlertDialog.Builder(PasebayaMenu3Activity.this)
                        .setView(R.layout.layout_golongan_darah)
                        .setTitle("Pilih Golongan Darah")
                        .create();
                // As with the radius dialog, the nine button lookups below only work after show
                // has installed the content of layout_golongan_darah.
                dialogGD.show();
                // Nine ids are looked up here; each must exist in layout_golongan_darah, since a
                // missing one returns null and its setOnClickListener call throws.
                Button btnSemuaGD = (Button) dialogGD.findViewById(R.id.btnSemuaGD);
                Button btnGDOplus = (Button) dialogGD.findViewById(R.id.btnGDOplus);
                Button btnGDOmin = (Button) dialogGD.findViewById(R.id.btnGDOmin);
                Button btnGDAplus = (Button) dialogGD.findViewById(R.id.btnGDAplus);
                Button btnGDAmin = (Button) dialogGD.findViewById(R.id.btnGDAmin);
                Button btnGDBplus = (Button) dialogGD.findViewById(R.id.btnGDBplus);
                Button btnGDBmin = (Button) dialogGD.findViewById(R.id.btnGDBmin);
                Button btnGDABplus = (Button) dialogGD.findViewById(R.id.btnGDABplus);
                Button btnGDABmin = (Button) dialogGD.findViewById(R.id.btnGDABmin);


                /*
                Semua Golongan darah
                */
                btnSemuaGD.setOnClickListener(new View.OnClickListener() {
                    // Closing the group dialog before opening the radius one keeps only one dialog
                    // on screen; the radius dialog is never dismissed, so it stays visible after
                    // the list screen is closed.
                    @Override
                    public void onClick(View v) {
                        dialogGD.dismiss();
                        AlertDialog dialog = new AlertDialog.Builder(PasebayaMenu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        // Shown before the five lookups for the same reason as in the member flow.
                        dialog.show();
                        Button btn1KM = (Button) dialog.findViewById(R.id.btn1KM);
                        Button btn2KM = (Button) dialog.findViewById(R.id.btn2KM);
                        Button btn3KM = (Button) dialog.findViewById(R.id.btn3KM);
                        Button btn5KM = (Button) dialog.findViewById(R.id.btn5KM);
                        Button btn10KM = (Button) dialog.findViewById(R.id.btn10KM);
                        btn1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Unlike the member flow, the target here is
                                // ListGolonganDarahPasebayaActivity, and it receives three extras
                                // instead of one.
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "1");
                                // "KirimLink" carries the list URL for the all-groups choice;
                                // across the nine group handlers this URL and the map URL below
                                // are the only values that change.
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listsemuagd_v9.php");
                                // "KirimLinkMap" carries the matching map URL; the two URLs always
                                // go together, so changing one group's list URL without its map
                                // URL would leave them out of step.
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_semuagd_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                // Same all-groups URLs as the 1 KM button, with only the radius
                                // string changed to "2".
                                intent.putExtra("KirimRadius", "2");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listsemuagd_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_semuagd_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "3");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listsemuagd_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_semuagd_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "5");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listsemuagd_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_semuagd_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                // Example: choosing all groups and then 10 KM sends "10" with the
                                // same all-groups URL pair used by the other four radius buttons.
                                intent.putExtra("KirimRadius", "10");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listsemuagd_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_semuagd_titik_v2.php");
                                startActivity(intent);
                            }
                        });

                    }
                });


                /*
                GD O+
                 */
                btnGDOplus.setOnClickListener(new View.OnClickListener() {
                    // Handles the O+ choice: it follows the same dismiss, show and wire sequence
                    // as the all-groups handler, and differs only in the URL pair attached to each
                    // radius.
                    @Override
                    public void onClick(View v) {
                        // dialogGD is dismissed first so the group dialog does not stay underneath
                        // the radius dialog.
                        dialogGD.dismiss();
                        AlertDialog dialog = new AlertDialog.Builder(PasebayaMenu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        dialog.show();
                        Button btn1KM = (Button) dialog.findViewById(R.id.btn1KM);
                        Button btn2KM = (Button) dialog.findViewById(R.id.btn2KM);
                        Button btn3KM = (Button) dialog.findViewById(R.id.btn3KM);
                        Button btn5KM = (Button) dialog.findViewById(R.id.btn5KM);
                        Button btn10KM = (Button) dialog.findViewById(R.id.btn10KM);
                        btn1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "1");
                                // Both URLs for this group are repeated in each of the five radius
                                // listeners below, so changing them means editing all five.
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdoplus_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdoplus_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "2");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdoplus_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdoplus_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "3");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdoplus_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdoplus_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "5");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdoplus_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdoplus_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "10");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdoplus_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdoplus_titik_v2.php");
                                startActivity(intent);
                            }
                        });

                    }
                });

                /*
                GD O-
                 */
                btnGDOmin.setOnClickListener(new View.OnClickListener() {
                    // Handles the O- choice with the same dismiss, show and wire sequence; only
                    // its URL pair differs from the other groups.
                    @Override
                    public void onClick(View v) {
                        dialogGD.dismiss();
                        AlertDialog dialog = new AlertDialog.Builder(PasebayaMenu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        dialog.show();
                        Button btn1KM = (Button) dialog.findViewById(R.id.btn1KM);
                        Button btn2KM = (Button) dialog.findViewById(R.id.btn2KM);
                        Button btn3KM = (Button) dialog.findViewById(R.id.btn3KM);
                        Button btn5KM = (Button) dialog.findViewById(R.id.btn5KM);
                        Button btn10KM = (Button) dialog.findViewById(R.id.btn10KM);
                        btn1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "1");
                                // Each group's list and map URLs are written out in full in every
                                // radius listener rather than shared through a field or constant.
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdomin_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdomin_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "2");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdomin_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdomin_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "3");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdomin_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdomin_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "5");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdomin_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdomin_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "10");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdomin_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdomin_titik_v2.php");
                                startActivity(intent);
                            }
                        });

                    }
                });

                /*
                GD A+
                 */
                btnGDAplus.setOnClickListener(new View.OnClickListener() {
                    // Handles the A+ choice; the sequence matches the other groups, with its own
                    // list and map URLs passed for every radius.
                    @Override
                    public void onClick(View v) {
                        dialogGD.dismiss();
                        AlertDialog dialog = new AlertDialog.Builder(PasebayaMenu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        dialog.show();
                        Button btn1KM = (Button) dialog.findViewById(R.id.btn1KM);
                        Button btn2KM = (Button) dialog.findViewById(R.id.btn2KM);
                        Button btn3KM = (Button) dialog.findViewById(R.id.btn3KM);
                        Button btn5KM = (Button) dialog.findViewById(R.id.btn5KM);
                        Button btn10KM = (Button) dialog.findViewById(R.id.btn10KM);
                        btn1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "1");
                                // The five radius listeners for this group all carry this same
                                // list URL; only "KirimRadius" changes between them.
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdaplus_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdaplus_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "2");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdaplus_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdaplus_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "3");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdaplus_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdaplus_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "5");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdaplus_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdaplus_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "10");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdaplus_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdaplus_titik_v2.php");
                                startActivity(intent);
                            }
                        });

                    }
                });

                /*
                GD A-
                 */
                btnGDAmin.setOnClickListener(new View.OnClickListener() {
                    // Handles the A- choice; as in the other handlers, the radius dialog needs
                    // layout_radius to contain all five radius button ids or the listener calls
                    // throw.
                    @Override
                    public void onClick(View v) {
                        dialogGD.dismiss();
                        AlertDialog dialog = new AlertDialog.Builder(PasebayaMenu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        dialog.show();
                        Button btn1KM = (Button) dialog.findViewById(R.id.btn1KM);
                        Button btn2KM = (Button) dialog.findViewById(R.id.btn2KM);
                        Button btn3KM = (Button) dialog.findViewById(R.id.btn3KM);
                        Button btn5KM = (Button) dialog.findViewById(R.id.btn5KM);
                        Button btn10KM = (Button) dialog.findViewById(R.id.btn10KM);
                        btn1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "1");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdamin_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdamin_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "2");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdamin_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdamin_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "3");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdamin_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdamin_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "5");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdamin_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdamin_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "10");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdamin_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdamin_titik_v2.php");
                                startActivity(intent);
                            }
                        });

                    }
                });

                /*
                GD B+
                 */
                btnGDBplus.setOnClickListener(new View.OnClickListener() {
                    // Handles the B+ choice with the same two-dialog sequence and its own URL
                    // pair.
                    @Override
                    public void onClick(View v) {
                        dialogGD.dismiss();
                        AlertDialog dialog = new AlertDialog.Builder(PasebayaMenu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        dialog.show();
                        Button btn1KM = (Button) dialog.findViewById(R.id.btn1KM);
                        Button btn2KM = (Button) dialog.findViewById(R.id.btn2KM);
                        Button btn3KM = (Button) dialog.findViewById(R.id.btn3KM);
                        Button btn5KM = (Button) dialog.findViewById(R.id.btn5KM);
                        Button btn10KM = (Button) dialog.findViewById(R.id.btn10KM);
                        btn1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "1");
                                // Example: choosing B+ and then 1 KM starts the list screen with
                                // "1" and this group's list and map URLs.
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdbplus_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdbplus_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "2");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdbplus_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdbplus_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "3");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdbplus_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdbplus_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "5");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdbplus_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdbplus_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "10");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdbplus_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdbplus_titik_v2.php");
                                startActivity(intent);
                            }
                        });

                    }
                });

                /*
                GD B-
                 */
                btnGDBmin.setOnClickListener(new View.OnClickListener() {
                    // Handles the B- choice; its five radius listeners differ from each other only
                    // in the radius string.
                    @Override
                    public void onClick(View v) {
                        dialogGD.dismiss();
                        AlertDialog dialog = new AlertDialog.Builder(PasebayaMenu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        dialog.show();
                        Button btn1KM = (Button) dialog.findViewById(R.id.btn1KM);
                        Button btn2KM = (Button) dialog.findViewById(R.id.btn2KM);
                        Button btn3KM = (Button) dialog.findViewById(R.id.btn3KM);
                        Button btn5KM = (Button) dialog.findViewById(R.id.btn5KM);
                        Button btn10KM = (Button) dialog.findViewById(R.id.btn10KM);
                        btn1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "1");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdbmin_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdbmin_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "2");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdbmin_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdbmin_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "3");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdbmin_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdbmin_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "5");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdbmin_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdbmin_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "10");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdbmin_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdbmin_titik_v2.php");
                                startActivity(intent);
                            }
                        });

                    }
                });

                /*
                GD AB+
                 */
                btnGDABplus.setOnClickListener(new View.OnClickListener() {
                    // Handles the AB+ choice; adding a further group would need a new button in
                    // layout_golongan_darah and another block like this one with its own URL pair.
                    @Override
                    public void onClick(View v) {
                        dialogGD.dismiss();
                        AlertDialog dialog = new AlertDialog.Builder(PasebayaMenu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        dialog.show();
                        Button btn1KM = (Button) dialog.findViewById(R.id.btn1KM);
                        Button btn2KM = (Button) dialog.findViewById(R.id.btn2KM);
                        Button btn3KM = (Button) dialog.findViewById(R.id.btn3KM);
                        Button btn5KM = (Button) dialog.findViewById(R.id.btn5KM);
                        Button btn10KM = (Button) dialog.findViewById(R.id.btn10KM);
                        btn1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "1");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdabplus_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdabplus_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "2");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdabplus_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdabplus_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "3");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdabplus_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdabplus_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "5");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdabplus_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdabplus_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "10");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdabplus_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdabplus_titik_v2.php");
                                startActivity(intent);
                            }
                        });

                    }
                });

                /*
                GD AB-
                 */
                btnGDABmin.setOnClickListener(new View.OnClickListener() {
                    // Handles the AB- choice, the last of the nine groups wired in this dialog.
                    @Override
                    public void onClick(View v) {
                        dialogGD.dismiss();
                        AlertDialog dialog = new AlertDialog.Builder(PasebayaMenu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        dialog.show();
                        Button btn1KM = (Button) dialog.findViewById(R.id.btn1KM);
                        Button btn2KM = (Button) dialog.findViewById(R.id.btn2KM);
                        Button btn3KM = (Button) dialog.findViewById(R.id.btn3KM);
                        Button btn5KM = (Button) dialog.findViewById(R.id.btn5KM);
                        Button btn10KM = (Button) dialog.findViewById(R.id.btn10KM);
                        btn1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "1");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdabmin_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdabmin_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "2");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdabmin_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdabmin_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "3");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdabmin_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdabmin_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                intent.putExtra("KirimRadius", "5");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdabmin_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdabmin_titik_v2.php");
                                startActivity(intent);
                            }
                        });
                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasebayaMenu3Activity.this, ListGolonganDarahPasebayaActivity.class);
                                // Example: AB- with 10 KM sends "10" together with this group's
                                // list and map URLs; the radius values across all groups are the
                                // same five strings.
                                intent.putExtra("KirimRadius", "10");
                                intent.putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listgdabmin_v9.php");
                                intent.putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_gdabmin_titik_v2.php");
                                startActivity(intent);
                            }
                        });

                    }
                });
            }
        });

    }


    /**
     * Only delegates to the superclass; the location listener is stopped in onDestroy, not here.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns a new list holding, in input order, each wanted permission that hasPermission
     * reports as not granted; an empty input gives an empty list.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<>();

        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }

    // check whether the permission has been granted at runtime
    private boolean hasPermission(String permission) {
        // isMarshmallowOrNewer already means API 23 or above, so the inner check repeats it; it is
        // there so that checkSelfPermission, which exists only from API 23, is called inside an
        // explicit version check.
        if (isMarshmallowOrNewer()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        }
        // Below API 23 permissions are granted at install time, so every permission counts as
        // held. Example: SDK 22 returns true here, while SDK 30 asks checkSelfPermission.
        return true;
    }

    /**
     * Greater than LOLLIPOP_MR1 (API 22) is the same test as API 23 (M) or newer.
     */
    private boolean isMarshmallowOrNewer() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Ignores the permissions and grantResults arrays and asks hasPermission again for each entry
     * of permissionsToRequest, so the rejected list reflects the current grant state.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any other request code falls through the switch and does nothing.
        switch (requestCode) {

            case ALL_PERMISSIONS_RESULT:
                // Cleared first so the list holds only this round's denials; without it a
                // permission granted on a second try would still be listed and requested again.
                permissionsRejected.clear();
                // Example: if the user grants coarse but denies fine, this loop leaves
                // permissionsRejected as [FINE].
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        permissionsRejected.add(perms);
                    }
                }

                // When every permission was granted, nothing more happens and the method returns.
                if (permissionsRejected.size() > 0) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Only the first rejected permission decides whether to explain; if the
                        // system says no rationale should be shown, for example after the user
                        // chose not to be asked again, no dialog appears and the screen continues
                        // without location.
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            // The message is English, unlike this screen's other dialogs; OK asks
                            // again, Cancel just closes the dialog.
                            showMessageOKCancel("These permissions are mandatory for the application. Please allow access.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                // Requests only the permissions rejected this round,
                                                // under the same request code, so the answer comes
                                                // back into this case and can lead to the dialog
                                                // again if still denied.
                                                requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), ALL_PERMISSIONS_RESULT);
                                            }
                                        }
                                    });
                        }
                    }
                }
                // The break ends this case.
                break;
        }

    }


    /**
     * OK runs the given listener; Cancel has a null listener, so it only closes the dialog, with
     * no other action.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(PasebayaMenu3Activity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * The superclass call runs before the listener is stopped; the null check keeps this safe to
     * call when no tracker was ever created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationTrack != null)
            locationTrack.stopListener();
    }


    /**
     * Back is consumed here: MainPasebayaActivity is started and true is returned, so the default
     * back handling that would finish this activity does not run and it stays in the back stack.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(PasebayaMenu3Activity.this, MainPasebayaActivity.class);
            startActivity(intent);
            return true;
        }
        // Every key other than back keeps its normal handling.
        return super.onKeyDown(keyCode, event);
    }
}
