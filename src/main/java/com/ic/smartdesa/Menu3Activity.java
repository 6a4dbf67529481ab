/*
 * Builds a screen that shows the user's village name, name colour and logo, fetched in two chained
 * HTTP requests, and offers two chains of pop-up choices that each end by starting a list
 * activity. onCreate asks for whichever of the two location permissions are missing, warns when
 * there is no network, reads email and nik from shared preferences and starts
 * getDataIdentitasUser. That request's response sets hasil_NamaDesa. The value feeds
 * getDataIdentitasDesa and is also sent as the KirimIdKel extra to ListMemberActivity. The second
 * chain picks one of nine buttons in layout_golongan_darah, then a radius, and passes the radius
 * plus a list endpoint and a map endpoint to ListGolonganDarahActivity. Permission answers come
 * back to onRequestPermissionsResult, which may ask again for the permissions still missing.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Screen state lives in instance fields because the Volley callbacks and the click listeners run
 * after onCreate has returned and read or write those fields.
 */
public class Menu3Activity extends AppCompatActivity {

    /**
     * hasil_NamaDesa stays null until the first response is parsed. After that it holds the
     * village name from the user record, or "" if that record could not be read. NamaDesa2,
     * LogoDesa and WarnaNamaDesa are reset to "" and refilled on each village response. warna is a
     * copy of WarnaNamaDesa used for the colour test.
     */
    String email,nik,NamaDesa,NamaDesa2,LogoDesa,WarnaNamaDesa,warna,hasil_NamaDesa;
    /**
     * Read only in onDestroy, where stopListener is called when the field is non-null.
     */
    LocationTrack locationTrack;
    /**
     * Log tag used for the two session values logged in onCreate.
     */
    private static final String LOG = "Menu3";
    /**
     * Session preferences, opened once in onCreate, where both stored values are read.
     */
    SharedPreferences pref;
    TextView tv_namadesa,tv_logo,tv_warna;
    ImageView iv_logoDesa;

    /**
     * One dialog per request, each stored in a field so that the matching success or error
     * callback can dismiss it. Each field is replaced whenever its request method runs.
     */
    private ProgressDialog loadingIdentitasUser,loadingIdentitasDesa;
    /**
     * Holds the permissions from the wanted list that were not held when onCreate ran.
     * onRequestPermissionsResult checks these same entries again instead of reading grantResults.
     */
    private ArrayList<String> permissionsToRequest;
    /**
     * Filled in onRequestPermissionsResult with the entries of permissionsToRequest that are still
     * not held. Its first entry decides whether the explanation dialog appears, and the OK button
     * asks again for the whole list.
     */
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    /**
     * The wanted set, fine and coarse location, filled at the start of onCreate.
     */
    private ArrayList<String> permissions = new ArrayList<>();
    /**
     * Request code shared by the first request and by any repeat from the explanation dialog, so
     * both come back to the same case in onRequestPermissionsResult.
     */
    private final static int ALL_PERMISSIONS_RESULT = 101;

    /**
     * Sets up the screen and fires the first network request before wiring the buttons. The
     * request is asynchronous, so its callbacks run only after onCreate returns, and by then the
     * listeners are in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_menu3 must define toolbar, tv_namadesa, ImageView_Logo and both menu buttons.
        // Otherwise findViewById returns null and the later calls on those views throw.
        setContentView(R.layout.activity_menu3);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Must come before getSupportActionBar below, which returns null when no toolbar or theme
        // action bar has been set.
        setSupportActionBar(toolbar);

        // untuk tombol panah kembali
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Fine first, then coarse. This order carries into permissionsToRequest and so into the
        // array handed to requestPermissions.
        permissions.add(ACCESS_FINE_LOCATION);
        permissions.add(ACCESS_COARSE_LOCATION);

        // Below API 23, hasPermission reports every permission as held, so this list is empty
        // there. From 23 on, it holds whichever of the two are not yet granted.
        permissionsToRequest = findUnAskedPermissions(permissions);

        //Permission untuk Android versi SDK Marshmallow (versi SDK 23) ke atas / 6.0 ke atas
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // An empty list means both are already granted. No request is made in that case, so
            // onRequestPermissionsResult is not called.
            if (permissionsToRequest.size() > 0) {
                // The system shows its own prompt and later calls onRequestPermissionsResult with
                // code 101. This call does not block, so onCreate goes on at once.
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);
            }
        }

        // builder.show() does not wait for the user. The code after this block still runs with no
        // network, including getDataIdentitasUser, whose request then reaches its error listener.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // finish followed by startActivity(getIntent()) relaunches this screen with
                    // the same intent. onCreate then runs again from the top, rechecks
                    // connectivity and repeats both requests.
                    finish();
                    startActivity(getIntent());
                }
            });
            // Not cancellable, so back or a touch outside does not close it. The only way out is
            // the retry button.
            builder.setCancelable(false);
            builder.show();
        }

        // The file name comes from the session string resource,
        // and missing email or nik read as "".
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG,pref.getString("email", ""));
        Log.d(LOG,pref.getString("nik", ""));

        // Only nik is used further in this file. A missing nik gives "", and the first request is
        // then sent with an empty nik value.
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // Both views are looked up before getDataIdentitasUser, so the later callbacks that write
        // to them find them set.
        tv_namadesa = findViewById(R.id.tv_namadesa);
        iv_logoDesa = findViewById(R.id.ImageView_Logo);

        // Starts the chain of identity-by-nik then identity-by-village. It returns at once, and
        // the progress dialogs it opens cover the screen until each response or error arrives.
        getDataIdentitasUser();

        // Both ids must exist in activity_menu3. The buttons are final locals because only the
        // listeners below use them.
        final Button btnLokasiMember     = (Button) findViewById(R.id.btnLokasiMember);
        final Button btnLokasiGolD       = (Button) findViewById(R.id.btnLokasiGolonganDarah);

        // Member chain: each click opens a dialog with five radius buttons, and each of those
        // starts ListMemberActivity.
        btnLokasiMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on every click, so the lookups below always find the views
                // of this instance's inflated layout_radius.
                AlertDialog dialog = new
                        AlertDialog.Builder(Menu3Activity.this)
                        .setView(R.layout.layout_radius)
                        .setTitle("Pilih Radius")
                        .create();
                dialog.show();

                // AlertDialog installs the view given to setView during show(), so these lookups
                // must come after dialog.show(). Before it they return null, and
                // setOnClickListener would throw. layout_radius must contain all five ids.
                final Button btnRadius1KM   = (Button) dialog.findViewById(R.id.btn1KM);
                final Button btnRadius2KM   = (Button) dialog.findViewById(R.id.btn2KM);
                final Button btnRadius3KM   = (Button) dialog.findViewById(R.id.btn3KM);
                final Button btnRadius5KM   = (Button) dialog.findViewById(R.id.btn5KM);
                final Button btnRadius10KM  = (Button) dialog.findViewById(R.id.btn10KM);

                // The radius goes as the text "1", not a number, so the receiver must read it with
                // getStringExtra. The dialog is not dismissed, so it is still on screen when the
                // user comes back from the list.
                btnRadius1KM.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(Menu3Activity.this, ListMemberActivity.class);
                        intent.putExtra("KirimRadius"   , "1");
                        // hasil_NamaDesa is read at click time, not when the listener is made. It
                        // is null before the user response is parsed or after that request fails,
                        // "" after a parse failure, and otherwise the village name.
                        intent.putExtra("KirimIdKel"    , hasil_NamaDesa );
                        startActivity(intent);

                    }
                });

                // Same as the previous listener with radius "2". The five listeners differ only in
                // the radius text.
                btnRadius2KM.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(Menu3Activity.this, ListMemberActivity.class);
                        intent.putExtra("KirimRadius"   , "2");
                        intent.putExtra("KirimIdKel"    , hasil_NamaDesa );
                        startActivity(intent);

                    }
                });

                btnRadius3KM.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(Menu3Activity.this, ListMemberActivity.class);
                        intent.putExtra("KirimRadius"   , "3");
                        intent.putExtra("KirimIdKel"    , hasil_NamaDesa );
                        startActivity(intent);

                    }
                });

                btnRadius5KM.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(Menu3Activity.this, ListMemberActivity.class);
                        intent.putExtra("KirimRadius"   , "5");
                        intent.putExtra("KirimIdKel"    , hasil_NamaDesa );
                        startActivity(intent);

                    }
                });

                // Largest choice. The five values 1, 2, 3, 5 and 10 are the only radii this screen
                // can send.
                btnRadius10KM.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(Menu3Activity.this, ListMemberActivity.class);
                        intent.putExtra("KirimRadius"   , "10");
                        intent.putExtra("KirimIdKel"    , hasil_NamaDesa );
                        startActivity(intent);

                    }
                });
            }
        });

        // Second chain: a dialog of nine buttons from layout_golongan_darah. Each button closes
        // that dialog and opens the same radius dialog as above, wired to
        // ListGolonganDarahActivity instead.
        btnLokasiGolD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Built and shown per click, like the radius dialog. The nine listeners below can
                // capture dialogGD because it is never reassigned, which makes it effectively
                // final.
                AlertDialog dialogGD = new
                        AlertDialog.Builder(Menu3Activity.this)
                        .setView(R.layout.layout_golongan_darah)
                        .setTitle("Pilih Golongan Darah")
                        .create();
                dialogGD.show();

                // All nine ids must exist in layout_golongan_darah. They are looked up after
                // show() for the same reason as the radius buttons.
                final Button btnSemuaGD     = (Button) dialogGD.findViewById(R.id.btnSemuaGD);
                final Button btnGDOplus     = (Button) dialogGD.findViewById(R.id.btnGDOplus);
                final Button btnGDOmin      = (Button) dialogGD.findViewById(R.id.btnGDOmin);
                final Button btnGDAplus     = (Button) dialogGD.findViewById(R.id.btnGDAplus);
                final Button btnGDAmin      = (Button) dialogGD.findViewById(R.id.btnGDAmin);
                final Button btnGDBplus     = (Button) dialogGD.findViewById(R.id.btnGDBplus);
                final Button btnGDBmin      = (Button) dialogGD.findViewById(R.id.btnGDBmin);
                final Button btnGDABplus    = (Button) dialogGD.findViewById(R.id.btnGDABplus);
                final Button btnGDABmin     = (Button) dialogGD.findViewById(R.id.btnGDABmin);

                // Each of the nine outer listeners follows this pattern: dismiss, show a radius
                // dialog, then wire five buttons. The only change between buttons is the pair of
                // endpoints placed in KirimLink and KirimLinkMap.
                btnSemuaGD.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissed before the radius dialog is shown, so only one dialog is on
                        // screen. Leaving the radius dialog does not bring this one back.
                        dialogGD.dismiss();

                        // A fresh radius dialog for this choice. The five lookups and listeners
                        // below mirror the member chain but capture this button's endpoints.
                        AlertDialog dialog = new
                                AlertDialog.Builder(Menu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        dialog.show();

                        final Button btnRadius1KM   = (Button) dialog.findViewById(R.id.btn1KM);
                        final Button btnRadius2KM   = (Button) dialog.findViewById(R.id.btn2KM);
                        final Button btnRadius3KM   = (Button) dialog.findViewById(R.id.btn3KM);
                        final Button btnRadius5KM   = (Button) dialog.findViewById(R.id.btn5KM);
                        final Button btnRadius10KM  = (Button) dialog.findViewById(R.id.btn10KM);

                        btnRadius1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // No KirimIdKel is passed on this path, unlike the
                                // ListMemberActivity path. The receiver gets the radius and two
                                // full endpoint addresses instead.
                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "1");
                                // KirimLink and KirimLinkMap always travel as a pair. Both are
                                // literal strings repeated in every radius listener, 45 pairs over
                                // nine buttons and five radii, so a change of host or path must be
                                // made in every copy.
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listsemuagd_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_semuagd_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "2");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listsemuagd_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_semuagd_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "3");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listsemuagd_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_semuagd_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "5");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listsemuagd_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_semuagd_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "10");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listsemuagd_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_semuagd_titik_v2.php" );
                                startActivity(intent);

                            }
                        });
                    }
                });

                // Trace: tapping btnGDOplus and then the 3 km button dismisses dialogGD, shows a
                // radius dialog, and starts ListGolonganDarahActivity with KirimRadius "3" and
                // this block's list and map endpoints.
                btnGDOplus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same ordering as the other eight choices: dismiss first, then build and
                        // show the radius dialog.
                        dialogGD.dismiss();

                        AlertDialog dialog = new
                                AlertDialog.Builder(Menu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        dialog.show();

                        final Button btnRadius1KM   = (Button) dialog.findViewById(R.id.btn1KM);
                        final Button btnRadius2KM   = (Button) dialog.findViewById(R.id.btn2KM);
                        final Button btnRadius3KM   = (Button) dialog.findViewById(R.id.btn3KM);
                        final Button btnRadius5KM   = (Button) dialog.findViewById(R.id.btn5KM);
                        final Button btnRadius10KM  = (Button) dialog.findViewById(R.id.btn10KM);

                        btnRadius1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "1");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdoplus_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdoplus_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "2");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdoplus_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdoplus_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "3");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdoplus_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdoplus_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "5");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdoplus_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdoplus_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "10");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdoplus_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdoplus_titik_v2.php" );
                                startActivity(intent);

                            }
                        });
                    }
                });

                // Same flow as btnGDOplus. Only the endpoint pair changes, and the five radius
                // listeners below repeat it word for word.
                btnGDOmin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogGD.dismiss();

                        AlertDialog dialog = new
                                AlertDialog.Builder(Menu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        dialog.show();

                        final Button btnRadius1KM   = (Button) dialog.findViewById(R.id.btn1KM);
                        final Button btnRadius2KM   = (Button) dialog.findViewById(R.id.btn2KM);
                        final Button btnRadius3KM   = (Button) dialog.findViewById(R.id.btn3KM);
                        final Button btnRadius5KM   = (Button) dialog.findViewById(R.id.btn5KM);
                        final Button btnRadius10KM  = (Button) dialog.findViewById(R.id.btn10KM);

                        btnRadius1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "1");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdomin_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdomin_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "2");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdomin_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdomin_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "3");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdomin_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdomin_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "5");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdomin_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdomin_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "10");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdomin_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdomin_titik_v2.php" );
                                startActivity(intent);

                            }
                        });
                    }
                });

                // As with every choice here, a second tap on a radius button starts another
                // ListGolonganDarahActivity with the same extras, because the radius dialog stays
                // open.
                btnGDAplus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogGD.dismiss();

                        AlertDialog dialog = new
                                AlertDialog.Builder(Menu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        dialog.show();

                        final Button btnRadius1KM   = (Button) dialog.findViewById(R.id.btn1KM);
                        final Button btnRadius2KM   = (Button) dialog.findViewById(R.id.btn2KM);
                        final Button btnRadius3KM   = (Button) dialog.findViewById(R.id.btn3KM);
                        final Button btnRadius5KM   = (Button) dialog.findViewById(R.id.btn5KM);
                        final Button btnRadius10KM  = (Button) dialog.findViewById(R.id.btn10KM);

                        btnRadius1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "1");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdaplus_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdaplus_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "2");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdaplus_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdaplus_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "3");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdaplus_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdaplus_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "5");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdaplus_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdaplus_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "10");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdaplus_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdaplus_titik_v2.php" );
                                startActivity(intent);

                            }
                        });
                    }
                });

                // Each tap on this button builds a new radius dialog with its own five listeners.
                // No state is carried between taps except the captured dialogGD.
                btnGDAmin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogGD.dismiss();

                        AlertDialog dialog = new
                                AlertDialog.Builder(Menu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        dialog.show();

                        final Button btnRadius1KM   = (Button) dialog.findViewById(R.id.btn1KM);
                        final Button btnRadius2KM   = (Button) dialog.findViewById(R.id.btn2KM);
                        final Button btnRadius3KM   = (Button) dialog.findViewById(R.id.btn3KM);
                        final Button btnRadius5KM   = (Button) dialog.findViewById(R.id.btn5KM);
                        final Button btnRadius10KM  = (Button) dialog.findViewById(R.id.btn10KM);

                        btnRadius1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "1");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdamin_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdamin_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "2");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdamin_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdamin_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "3");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdamin_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdamin_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "5");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdamin_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdamin_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "10");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdamin_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdamin_titik_v2.php" );
                                startActivity(intent);

                            }
                        });
                    }
                });

                // The radius strings sent from this block are the same five as in the member
                // chain, so the receiver sees the same value set on both paths.
                btnGDBplus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogGD.dismiss();

                        AlertDialog dialog = new
                                AlertDialog.Builder(Menu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        dialog.show();

                        final Button btnRadius1KM   = (Button) dialog.findViewById(R.id.btn1KM);
                        final Button btnRadius2KM   = (Button) dialog.findViewById(R.id.btn2KM);
                        final Button btnRadius3KM   = (Button) dialog.findViewById(R.id.btn3KM);
                        final Button btnRadius5KM   = (Button) dialog.findViewById(R.id.btn5KM);
                        final Button btnRadius10KM  = (Button) dialog.findViewById(R.id.btn10KM);

                        btnRadius1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "1");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdbplus_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdbplus_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "2");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdbplus_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdbplus_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "3");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdbplus_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdbplus_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "5");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdbplus_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdbplus_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "10");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdbplus_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdbplus_titik_v2.php" );
                                startActivity(intent);

                            }
                        });
                    }
                });

                // Behaves like the other eight blocks. Only the two endpoint strings in its five
                // radius listeners differ.
                btnGDBmin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogGD.dismiss();

                        AlertDialog dialog = new
                                AlertDialog.Builder(Menu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        dialog.show();

                        final Button btnRadius1KM   = (Button) dialog.findViewById(R.id.btn1KM);
                        final Button btnRadius2KM   = (Button) dialog.findViewById(R.id.btn2KM);
                        final Button btnRadius3KM   = (Button) dialog.findViewById(R.id.btn3KM);
                        final Button btnRadius5KM   = (Button) dialog.findViewById(R.id.btn5KM);
                        final Button btnRadius10KM  = (Button) dialog.findViewById(R.id.btn10KM);


                        btnRadius1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "1");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdbmin_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdbmin_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "2");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdbmin_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdbmin_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "3");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdbmin_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdbmin_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "5");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdbmin_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdbmin_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "10");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdbmin_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdbmin_titik_v2.php" );
                                startActivity(intent);

                            }
                        });
                    }
                });

                // Like the others, it closes dialogGD before opening the radius dialog, so
                // cancelling the radius dialog returns to the main screen.
                btnGDABplus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogGD.dismiss();

                        AlertDialog dialog = new
                                AlertDialog.Builder(Menu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        dialog.show();

                        final Button btnRadius1KM   = (Button) dialog.findViewById(R.id.btn1KM);
                        final Button btnRadius2KM   = (Button) dialog.findViewById(R.id.btn2KM);
                        final Button btnRadius3KM   = (Button) dialog.findViewById(R.id.btn3KM);
                        final Button btnRadius5KM   = (Button) dialog.findViewById(R.id.btn5KM);
                        final Button btnRadius10KM  = (Button) dialog.findViewById(R.id.btn10KM);

                        btnRadius1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "1");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdabplus_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdabplus_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "2");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdabplus_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdabplus_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "3");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdabplus_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdabplus_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "5");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdabplus_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdabplus_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "10");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdabplus_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdabplus_titik_v2.php" );
                                startActivity(intent);

                            }
                        });
                    }
                });

                // Last of the nine choices. After this listener all nine buttons are wired, and
                // none of them reopens dialogGD.
                btnGDABmin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogGD.dismiss();

                        AlertDialog dialog = new
                                AlertDialog.Builder(Menu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        dialog.show();

                        final Button btnRadius1KM   = (Button) dialog.findViewById(R.id.btn1KM);
                        final Button btnRadius2KM   = (Button) dialog.findViewById(R.id.btn2KM);
                        final Button btnRadius3KM   = (Button) dialog.findViewById(R.id.btn3KM);
                        final Button btnRadius5KM   = (Button) dialog.findViewById(R.id.btn5KM);
                        final Button btnRadius10KM  = (Button) dialog.findViewById(R.id.btn10KM);

                        btnRadius1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "1");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdabmin_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdabmin_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "2");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdabmin_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdabmin_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "3");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdabmin_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdabmin_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "5");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdabmin_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdabmin_titik_v2.php" );
                                startActivity(intent);

                            }
                        });

                        btnRadius10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(Menu3Activity.this, ListGolonganDarahActivity.class);
                                intent.putExtra("KirimRadius"   , "10");
                                intent.putExtra("KirimLink"     , "https://village-host.example/ic/smartvillage-android/smartdesa/listgdabmin_v9.php" );
                                intent.putExtra("KirimLinkMap"  , "https://village-host.example/ic/smartvillage-android/smartdesa/map_gdabmin_titik_v2.php" );
                                startActivity(intent);

                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Only defers to the superclass and releases nothing here. The location listener, if any, is
     * stopped in onDestroy instead.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * First step of the startup chain: user identity by nik, then village identity by the returned
     * name. The progress dialog cannot be cancelled (last argument false), so it stays until the
     * success or error callback dismisses it. Both requests go through the app's one Volley queue,
     * and callbacks arrive on the main thread.
     */
    private void getDataIdentitasUser() {

        // Assigned before the request is queued, because both callbacks dismiss this field.
        loadingIdentitasUser = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // nik is appended without encoding, so it reaches the server as stored in the session. An
        // empty nik gives an empty query value.
        String newURL = "https://village-host.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik=" + nik;

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, newURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so the screen is free again whatever the body
                        // holds. showJSONIdentitasUser then goes on to the second request in every
                        // case.
                        loadingIdentitasUser.dismiss();
                        showJSONIdentitasUser(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the chain stops here. getDataIdentitasDesa is not
                // called, hasil_NamaDesa stays null, and the name and logo keep their layout
                // values.
                loadingIdentitasUser.dismiss();
                Toast.makeText(Menu3Activity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
            }
        });

// Add the request to the RequestQueue.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects {"result":[{"namadesa":...}]} and reads only the first element. Any JSONException
     * leaves NamaDesa as "" and is only printed: the body may not be JSON, may lack a result
     * array, may have an empty array or may lack namadesa. Either way, the second request follows.
     */
    private void showJSONIdentitasUser(String response) {
        // Reset first, so a failed parse yields "" rather than a value from an earlier response.
        NamaDesa = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getJSONArray throws when "result" is missing or is not an array, which sends control
            // to the catch.
            JSONArray result = jsonObject.getJSONArray("result");
            // Elements after index 0 are ignored. An empty array makes getJSONObject(0) throw,
            // which lands in the catch.
            JSONObject c = result.getJSONObject(0);
            NamaDesa = c.getString("namadesa");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Copied even when empty. After a failed parse hasil_NamaDesa is "", and the village
        // request below is sent with an empty name.
        hasil_NamaDesa = NamaDesa;

        // setelah data identitas user siap, selanjutnya download data identitas desa
        getDataIdentitasDesa();
    }

    /**
     * Second step, built like getDataIdentitasUser but keyed by the village name and using its own
     * dialog field. Its result fills the name, colour and logo views.
     */
    private void getDataIdentitasDesa() {

        loadingIdentitasDesa = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // Uri.encode percent-escapes characters that a query can't carry raw. For example, a name
        // such as "Suka Maju" goes out as "Suka%20Maju".
        String newURL = "https://village-host.example/ic/smartvillage-android/smartdesa/identitas_desa.php?namadesa=" + Uri.encode(hasil_NamaDesa);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, newURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before the views are updated, so the dialog is gone whatever
                        // the parse below does.
                        loadingIdentitasDesa.dismiss();
                        showJSONDataIdentitasDesa(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The name and logo keep their layout values. No retry is scheduled, and the toast
                // is the only sign of failure.
                loadingIdentitasDesa.dismiss();
                Toast.makeText(Menu3Activity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
            }
        });

// Add the request to the RequestQueue.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }

    /**
     * Reads {"result":[{"nama_desa":...,"logo":...,"warna_nama_desa":...}]}, first element only,
     * then writes the name, its colour and the logo to the views.
     */
    private void showJSONDataIdentitasDesa(String response) {

        // Defaults are set before parsing, so any field that is not reached keeps "". The three
        // getString calls run in order. If the "logo" key is missing, for example, the call throws
        // after NamaDesa2 is set, so LogoDesa and WarnaNamaDesa stay empty and the layout's colour
        // and image remain.
        NamaDesa2 = "";
        LogoDesa = "";
        WarnaNamaDesa = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject c = result.getJSONObject(0);
            NamaDesa2 = c.getString("nama_desa");
            LogoDesa = c.getString("logo");
            WarnaNamaDesa = c.getString("warna_nama_desa");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even after a parse failure. In that case it sets the text to "", blanking whatever
        // the layout showed.
        tv_namadesa.setText(NamaDesa2);
        // warna is never null here: WarnaNamaDesa starts as "", and JSONObject.getString either
        // returns a string or throws.
        warna=WarnaNamaDesa;
        // Color.parseColor is outside the try. It accepts only "#RRGGBB", "#AARRGGBB" or a colour
        // name Android knows, and throws IllegalArgumentException for any other non-empty text, so
        // warna_nama_desa must come back in one of those forms. An empty colour, as a response
        // that can't be read leaves it, keeps the layout's colour.
        if (!warna.isEmpty()) {
            tv_namadesa.setTextColor(Color.parseColor(warna));
        }
        // Picasso loads LogoDesa into the view asynchronously, using the application context
        // rather than the activity. It refuses an empty path, so an empty logo keeps the
        // layout's image.
        if (!LogoDesa.isEmpty()) {
            Picasso.with(getApplicationContext()).load(LogoDesa).into(iv_logoDesa);
        }

    }

    /**
     * Returns a new list of the entries of wanted that hasPermission reports as not held, in their
     * original order. An empty input, or one where everything is granted, gives an empty list, and
     * the input list is not changed.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<>();

        for(String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }

    /**
     * Below API 23 every permission counts as held. From 23 on, the result compares
     * checkSelfPermission with PackageManager.PERMISSION_GRANTED.
     */
    private boolean hasPermission(String permission) {
        // isMarshmallowOrNewer is true from API 23, the first level with runtime permissions.
        if (isMarshmallowOrNewer()) {
            return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);

        }
        return true;
    }

    private boolean isMarshmallowOrNewer() {
        // LOLLIPOP_MR1 is API 22, so "greater than" means 23 or more, the same test as SDK_INT >=
        // M.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Called by the system after a requestPermissions call from this activity. It ignores
     * grantResults and asks hasPermission again for each entry of permissionsToRequest, so the
     * outcome reflects the state at callback time.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only code 101 is handled. Any other code matches no case, and nothing happens.
            case ALL_PERMISSIONS_RESULT:
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        permissionsRejected.add(perms);
                    }
                }

                // With nothing rejected the method does nothing more, and the screen runs with
                // both permissions held.
                if (permissionsRejected.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Only the first rejected permission decides.
                        // shouldShowRequestPermissionRationale returns false once the user has
                        // chosen not to be asked again, and then no dialog is shown and nothing
                        // more happens here.
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            showMessageOKCancel("These permissions are mandatory for the application. Please allow access.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                // Asks again for the whole rejected list with the
                                                // same code, so the answer comes back to this
                                                // method.
                                                requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]),
                                                        ALL_PERMISSIONS_RESULT);
                                            }
                                        }
                                    });
                        }
                    }
                }

                break;
        }

    }

    /**
     * Cancel has no listener, so it only closes the dialog, and okListener runs on OK. The dialog
     * stays cancellable by default, so back or a touch outside closes it like Cancel.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers the case where locationTrack was never set, and then there is
        // nothing to stop.
        if (locationTrack != null) {
            locationTrack.stopListener();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back starts MainActivity, finishes this activity and returns true to consume the key.
        // All other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {

            // Started before finish. With no intent flags, MainActivity's launch mode decides
            // whether this adds a new instance to the task.
            Intent mainIntent= new Intent(Menu3Activity.this,MainActivity.class);
            startActivity(mainIntent);
            finish();
            return true;

        }


        return super.onKeyDown(keyCode, event);
    }

}
