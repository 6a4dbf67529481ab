/*
 * Shows a menu screen whose header is filled from a server response and whose buttons lead,
 * through one or two choice dialogs, to list screens that receive their parameters as Intent
 * extras. onCreate asks for any location permission not yet held, warns when offline, reads the
 * session values, binds the header views, queues the identity request and attaches every button
 * listener. The request callback passes the body to showJSONDataIdentitasDesa, which writes the
 * name, colour and logo into the views bound earlier. Permission answers come back through
 * onRequestPermissionsResult, which may ask again, and the back key is redirected to
 * MainSmartBali247Activity.
 */
package com.ic.smartbali247;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.smartdesa.ListGolonganDarahActivity;
import com.ic.smartdesa.ListMemberActivity;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.LocationTrack;
import com.ic.smartdesa.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Menu screen with a header (name, logo, colour) loaded from the identity endpoint, plus two
 * flows. btnLokasiMember opens a radius choice and then starts ListMemberActivity.
 * btnLokasiGolonganDarah opens a choice among nine btnGD* buttons, then a radius choice, then
 * ListGolonganDarahActivity. Fine and coarse location are requested at startup.
 */
public class Menu3SmartBali247Activity extends AppCompatActivity{
    /**
     * Created by getDataIdentitasDesa and dismissed by whichever Volley callback runs, success or
     * error. It is shown non-cancelable, so the screen stays blocked until one of those callbacks
     * fires.
     */
    private ProgressDialog loadingIdentitasDesa;
    /**
     * Receives the name text and, when the response supplies one, the text colour parsed from the
     * identity response.
     */
    TextView tv_namadesa;
    /**
     * Target of the Picasso logo load. It is left untouched when the response has no logo value.
     */
    ImageView iv_logoDesa;
    /**
     * NamaDesa2 holds the nama_desa value of the first result entry. It is reset to an empty
     * string before every parse, so a failed parse leaves the header text blank rather than stale.
     */
    String NamaDesa,NamaDesa2;
    /**
     * Logo address from the response. An empty value means no image load is started.
     */
    String LogoDesa;
    /**
     * Colour string from the response, fed to Color.parseColor, which accepts forms such as
     * #RRGGBB or #AARRGGBB. An empty value leaves the text colour as the layout set it.
     */
    String WarnaNamaDesa;
    /**
     * email and nik come from the session preferences and default to an empty string when no value
     * is stored. warna is a copy of the parsed colour and is used for the non-empty check before
     * the colour is applied.
     */
    String warna, email, nik;
    /**
     * Private preferences file whose name is the session string resource. It is read once, in
     * onCreate.
     */
    SharedPreferences pref;

    String hasil_NamaDesa;

    /**
     * Tag used for the debug log lines written in onCreate.
     */
    private final static String LOG = "Menu3";

    /**
     * Request code shared by both requestPermissions calls and checked in
     * onRequestPermissionsResult. A result carrying any other code falls through the switch and
     * does nothing.
     */
    private final static int ALL_PERMISSIONS_RESULT = 101;
    /**
     * Rebuilt on every permission result: it is cleared, then refilled with the entries of
     * permissionsToRequest that are still not granted. Its first entry decides whether the
     * rationale dialog is shown, and its whole contents are what the OK button asks for again.
     */
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    /**
     * Full list of permissions this screen wants. onCreate fills it with fine and coarse location
     * before filtering out the ones already held.
     */
    private ArrayList<String> permissions = new ArrayList<>();
    /**
     * Subset of permissions not yet granted, computed once in onCreate. The result callback
     * re-checks only these, so a permission granted before launch is never asked for again here.
     */
    private ArrayList<String> permissionsToRequest;

    /**
     * Only touched in onDestroy, where its listener is stopped if a tracker instance is present.
     */
    LocationTrack locationTrack;


    /**
     * The steps run in this order: layout and toolbar, permission request, offline warning,
     * session read, view binding, identity request, then button wiring. The permission prompt and
     * the offline dialog are both asynchronous, so neither one halts the steps that follow. The
     * identity request is queued even when the device is offline, and in that case it ends in the
     * error toast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu3_smart_bali247);
        // With the orientation fixed, later device rotation does not recreate the activity. A
        // recreation would re-run onCreate, queue a second identity request and stack another
        // progress dialog.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar is non-null
        // here. This call shows the up arrow on that toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        // On devices below API 23, hasPermission reports every permission as granted, so this list
        // comes back empty and no prompt follows.
        permissionsToRequest = findUnAskedPermissions(permissions);
        // requestPermissions exists only from API 23, hence the version guard around the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When both location permissions are already granted the list is empty. Nothing is
            // asked, and onRequestPermissionsResult is never called for this screen.
            if (permissionsToRequest.size() > 0)
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);
        }

        // The check only adds a dialog and does not return, so the rest of onCreate still runs
        // behind the dialog.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finish followed by startActivity with this activity's own Intent relaunches
                    // the screen. onCreate then runs again from the top, including this
                    // connectivity check, so if the device is still offline the same dialog
                    // appears again.
                    finish();
                    startActivity(getIntent());
                }
            });
            // Non-cancelable, so neither the back key nor a tap outside closes it; Coba Kembali is
            // the only way out.
            builder.setCancelable(false);
            builder.show();
        }


        // The session values are read after the permission and connectivity steps, but they do not
        // depend on either of them.
        pref = getSharedPreferences(getString(R.string.session),MODE_PRIVATE);
        Log.d(LOG,pref.getString("email",""));
        Log.d(LOG,pref.getString("nik",""));
        // Both stay empty strings when the preferences file holds no session values.
        this.email = pref.getString("email","");
        this.nik = pref.getString("nik","");



        // These two views must be bound before the identity request below is queued, because its
        // success callback writes to them.
        tv_namadesa = (TextView) findViewById(R.id.tv_namadesa);
        iv_logoDesa = (ImageView) findViewById(R.id.ImageView_Logo);

        //getting Data Identitas Desa
        getDataIdentitasDesa();

        // Two entry flows. The member button goes straight to a radius choice, while the blood
        // type button first asks for a type and then for a radius.
        Button btnLokasiMember = (Button) findViewById(R.id.btnLokasiMember);
        Button btnLokasiGolonganDarah = (Button) findViewById(R.id.btnLokasiGolonganDarah);

        // Each click builds a fresh radius dialog and attaches new listeners to its five buttons.
        // Picking a radius starts ListMemberActivity but leaves this dialog open, so it is still
        // shown on return and another radius can be chosen.
        btnLokasiMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built from layout_radius and only then shown. The buttons inside
                // are looked up afterwards because an AlertDialog inflates its setView layout
                // while being shown, so findViewById before show would return null.
                final AlertDialog dialog = new AlertDialog.Builder(Menu3SmartBali247Activity.this)
                        .setView(R.layout.layout_radius)
                        .setTitle("Pilih Radius")
                        .create();
                dialog.show();

                // layout_radius offers five choices: 1, 2, 3, 5 and 10. Each maps to the matching
                // text value in the KirimRadius extra.
                Button btn1KM = (Button) dialog.findViewById(R.id.btn1KM);
                Button btn2KM = (Button) dialog.findViewById(R.id.btn2KM);
                Button btn3KM = (Button) dialog.findViewById(R.id.btn3KM);
                Button btn5KM = (Button) dialog.findViewById(R.id.btn5KM);
                Button btn10KM = (Button) dialog.findViewById(R.id.btn10KM);

                // Each radius listener builds its own Intent and starts ListMemberActivity. It
                // neither dismisses the dialog nor finishes this screen, so going back returns
                // here with the dialog still up.
                btn1KM.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent ListMember1KM = new Intent(Menu3SmartBali247Activity.this, ListMemberActivity.class);
                        // The radius travels as a String extra, not an int, so the receiving
                        // screen finds it only through getStringExtra. For this button the value
                        // is "1".
                        ListMember1KM.putExtra("KirimRadius", "1");
                        // This is the same fixed id value that getDataIdentitasDesa sends as its
                        // namadesa query parameter. It is repeated literally in all five member
                        // buttons, so a change must be made in each of them and in the request
                        // URL.
                        ListMember1KM.putExtra("KirimIdKel", "3318210011");
                        startActivity(ListMember1KM);
                    }
                });

                btn2KM.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Same shape as the 1 km button with KirimRadius "2". Only that string
                        // changes across the five member buttons; KirimIdKel stays identical.
                        Intent ListMember2KM = new Intent(Menu3SmartBali247Activity.this, ListMemberActivity.class);
                        ListMember2KM.putExtra("KirimRadius", "2");
                        ListMember2KM.putExtra("KirimIdKel", "3318210011");
                        startActivity(ListMember2KM);
                    }
                });

                btn3KM.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent ListMember3KM = new Intent(Menu3SmartBali247Activity.this, ListMemberActivity.class);
                        ListMember3KM.putExtra("KirimRadius", "3");
                        ListMember3KM.putExtra("KirimIdKel", "3318210011");
                        startActivity(ListMember3KM);
                    }
                });

                // The choice after "3" is "5", so the offered radii are not evenly spaced. The
                // receiver sees only whichever of the five strings was tapped.
                btn5KM.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent ListMember5KM = new Intent(Menu3SmartBali247Activity.this, ListMemberActivity.class);
                        ListMember5KM.putExtra("KirimRadius", "5");
                        ListMember5KM.putExtra("KirimIdKel", "3318210011");
                        startActivity(ListMember5KM);
                    }
                });

                btn10KM.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent ListMember10KM = new Intent(Menu3SmartBali247Activity.this, ListMemberActivity.class);
                        // The largest choice. This screen never sends a value between 5 and 10 or
                        // above 10.
                        ListMember10KM.putExtra("KirimRadius", "10");
                        ListMember10KM.putExtra("KirimIdKel", "3318210011");
                        startActivity(ListMember10KM);
                    }
                });
            }
        });

        // Blood type flow: a first dialog offers nine buttons, all types plus eight specific ones.
        // Each one closes that dialog and opens a radius dialog whose five buttons start
        // ListGolonganDarahActivity. All nine branches are built the same way and differ only in
        // the pair of endpoint addresses they send.
        btnLokasiGolonganDarah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Declared final so the nine inner listeners can capture it and dismiss it when a
                // type is picked.
                final AlertDialog dialogGD = new AlertDialog.Builder(Menu3SmartBali247Activity.this)
                        .setView(R.layout.layout_golongan_darah)
                        .setTitle("Pilih Golongan Darah")
                        .create();
                dialogGD.show();

                // Every button is looked up after dialogGD.show(), for the same inflation reason
                // as in the radius dialog.
                Button btnSemuaGD = (Button) dialogGD.findViewById(R.id.btnSemuaGD);
                Button btnGDOplus = (Button) dialogGD.findViewById(R.id.btnGDOplus);
                Button btnGDOmin = (Button) dialogGD.findViewById(R.id.btnGDOmin);
                Button btnGDAplus = (Button) dialogGD.findViewById(R.id.btnGDAplus);
                Button btnGDAmin = (Button) dialogGD.findViewById(R.id.btnGDAmin);
                Button btnGDBplus = (Button) dialogGD.findViewById(R.id.btnGDBplus);
                Button btnGDBmin = (Button) dialogGD.findViewById(R.id.btnGDBmin);
                Button btnGDABplus = (Button) dialogGD.findViewById(R.id.btnGDABplus);
                Button btnGDABmin = (Button) dialogGD.findViewById(R.id.btnGDABmin);

                // All-types branch. Its radius buttons send the list and map endpoints whose file
                // names carry semuagd instead of a single type key.
                btnSemuaGD.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Closing the type dialog first leaves only the radius dialog on screen.
                        // The only way back to the type choice is to tap the blood type button
                        // again.
                        dialogGD.dismiss();

                        // A new radius dialog is built for each type choice, so its buttons
                        // capture the endpoint pair of this branch only.
                        final AlertDialog dialog = new AlertDialog.Builder(Menu3SmartBali247Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        dialog.show();


                        // These five lookups repeat in every type branch because each branch
                        // builds its own radius dialog instance.
                        Button btn1KM = (Button) dialog.findViewById(R.id.btn1KM);
                        Button btn2KM = (Button) dialog.findViewById(R.id.btn2KM);
                        Button btn3KM = (Button) dialog.findViewById(R.id.btn3KM);
                        Button btn5KM = (Button) dialog.findViewById(R.id.btn5KM);
                        Button btn10KM = (Button) dialog.findViewById(R.id.btn10KM);

                        // Nine branches with five radius listeners each give 45 intents in this
                        // flow. Each intent carries its radius string and the endpoint pair of its
                        // branch.
                        btn1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Three extras go to ListGolonganDarahActivity: the radius as
                                // text, the list endpoint in KirimLink and the map endpoint in
                                // KirimLinkMap. The receiving screen is told which addresses to
                                // call rather than which type was chosen, so each type needs its
                                // own pair of addresses.
                                Intent ListSemuaGD1KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListSemuaGD1KM.putExtra("KirimRadius", "1");
                                ListSemuaGD1KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listsemuagd_v9.php");
                                // The map address is paired with the list address above it, and
                                // both carry the same type key in their file names. All five
                                // radius buttons of a branch send that identical pair, changing
                                // only KirimRadius.
                                ListSemuaGD1KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_semuagd_titik_v2.php");
                                startActivity(ListSemuaGD1KM);
                            }
                        });

                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Example for the all-types branch at 2 km: KirimRadius "2", with
                                // the semuagd list and map endpoints, as for every other radius in
                                // this branch.
                                Intent ListSemuaGD2KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListSemuaGD2KM.putExtra("KirimRadius", "2");
                                ListSemuaGD2KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listsemuagd_v9.php");
                                ListSemuaGD2KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_semuagd_titik_v2.php");
                                startActivity(ListSemuaGD2KM);
                            }
                        });

                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListSemuaGD3KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListSemuaGD3KM.putExtra("KirimRadius", "3");
                                ListSemuaGD3KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listsemuagd_v9.php");
                                ListSemuaGD3KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_semuagd_titik_v2.php");
                                startActivity(ListSemuaGD3KM);
                            }
                        });

                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListSemuaGD5KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListSemuaGD5KM.putExtra("KirimRadius", "5");
                                ListSemuaGD5KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listsemuagd_v9.php");
                                ListSemuaGD5KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_semuagd_titik_v2.php");
                                startActivity(ListSemuaGD5KM);
                            }
                        });

                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListSemuaGD10KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListSemuaGD10KM.putExtra("KirimRadius", "10");
                                ListSemuaGD10KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listsemuagd_v9.php");
                                ListSemuaGD10KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_semuagd_titik_v2.php");
                                startActivity(ListSemuaGD10KM);
                            }
                        });
                    }
                });

                // O plus branch, with the same shape as the all-types branch. It sends the gdoplus
                // list and map endpoints.
                btnGDOplus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The type dialog is dismissed before the radius dialog is built, as in
                        // every branch.
                        dialogGD.dismiss();

                        final AlertDialog dialog = new AlertDialog.Builder(Menu3SmartBali247Activity.this)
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
                            public void onClick(View view) {

                                Intent ListGDOplus1KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                // Worked case: tapping O plus, then 1 km, sends KirimRadius "1"
                                // with the listgdoplus list script and the map_gdoplus_titik map
                                // script.
                                ListGDOplus1KM.putExtra("KirimRadius", "1");
                                ListGDOplus1KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdoplus_v9.php");
                                ListGDOplus1KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdoplus_titik_v2.php");
                                startActivity(ListGDOplus1KM);
                            }
                        });

                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDOplus2KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDOplus2KM.putExtra("KirimRadius", "2");
                                ListGDOplus2KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdoplus_v9.php");
                                ListGDOplus2KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdoplus_titik_v2.php");
                                startActivity(ListGDOplus2KM);
                            }
                        });

                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDOplus3KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDOplus3KM.putExtra("KirimRadius", "3");
                                ListGDOplus3KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdoplus_v9.php");
                                ListGDOplus3KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdoplus_titik_v2.php");
                                startActivity(ListGDOplus3KM);
                            }
                        });

                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDOplus5KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDOplus5KM.putExtra("KirimRadius", "5");
                                ListGDOplus5KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdoplus_v9.php");
                                ListGDOplus5KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdoplus_titik_v2.php");
                                startActivity(ListGDOplus5KM);
                            }
                        });

                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDOplus10KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDOplus10KM.putExtra("KirimRadius", "10");
                                ListGDOplus10KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdoplus_v9.php");
                                ListGDOplus10KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdoplus_titik_v2.php");
                                startActivity(ListGDOplus10KM);
                            }
                        });
                    }
                });

                // O minus branch. Only the gdomin endpoint pair differs from the O plus branch
                // above.
                btnGDOmin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialogGD.dismiss();

                        final AlertDialog dialog = new AlertDialog.Builder(Menu3SmartBali247Activity.this)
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
                            public void onClick(View view) {

                                Intent ListGDOmin1KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDOmin1KM.putExtra("KirimRadius", "1");
                                // The list script for this branch carries gdomin, and the map
                                // script on the next line carries the same key.
                                ListGDOmin1KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdomin_v9.php");
                                ListGDOmin1KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdomin_titik_v2.php");
                                startActivity(ListGDOmin1KM);
                            }
                        });

                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDOmin2KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDOmin2KM.putExtra("KirimRadius", "2");
                                ListGDOmin2KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdomin_v9.php");
                                ListGDOmin2KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdomin_titik_v2.php");
                                startActivity(ListGDOmin2KM);
                            }
                        });

                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDOmin3KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDOmin3KM.putExtra("KirimRadius", "3");
                                ListGDOmin3KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdomin_v9.php");
                                ListGDOmin3KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdomin_titik_v2.php");
                                startActivity(ListGDOmin3KM);
                            }
                        });

                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDOmin5KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDOmin5KM.putExtra("KirimRadius", "5");
                                ListGDOmin5KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdomin_v9.php");
                                ListGDOmin5KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdomin_titik_v2.php");
                                startActivity(ListGDOmin5KM);
                            }
                        });

                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDOmin10KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDOmin10KM.putExtra("KirimRadius", "10");
                                ListGDOmin10KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdomin_v9.php");
                                ListGDOmin10KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdomin_titik_v2.php");
                                startActivity(ListGDOmin10KM);
                            }
                        });
                    }
                });

                // A plus branch, sending the gdaplus endpoint pair with each of the five radius
                // values.
                btnGDAplus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialogGD.dismiss();

                        final AlertDialog dialog = new AlertDialog.Builder(Menu3SmartBali247Activity.this)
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
                            public void onClick(View view) {

                                Intent ListGDAplus1KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDAplus1KM.putExtra("KirimRadius", "1");
                                ListGDAplus1KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdaplus_v9.php");
                                ListGDAplus1KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdaplus_titik_v2.php");
                                startActivity(ListGDAplus1KM);
                            }
                        });

                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDAplus2KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDAplus2KM.putExtra("KirimRadius", "2");
                                ListGDAplus2KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdaplus_v9.php");
                                ListGDAplus2KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdaplus_titik_v2.php");
                                startActivity(ListGDAplus2KM);
                            }
                        });

                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDAplus3KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDAplus3KM.putExtra("KirimRadius", "3");
                                ListGDAplus3KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdaplus_v9.php");
                                ListGDAplus3KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdaplus_titik_v2.php");
                                startActivity(ListGDAplus3KM);
                            }
                        });

                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDAplus5KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDAplus5KM.putExtra("KirimRadius", "5");
                                ListGDAplus5KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdaplus_v9.php");
                                ListGDAplus5KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdaplus_titik_v2.php");
                                startActivity(ListGDAplus5KM);
                            }
                        });

                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDAplus10KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDAplus10KM.putExtra("KirimRadius", "10");
                                ListGDAplus10KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdaplus_v9.php");
                                ListGDAplus10KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdaplus_titik_v2.php");
                                startActivity(ListGDAplus10KM);
                            }
                        });
                    }
                });

                // A minus branch, with the gdamin endpoint pair.
                btnGDAmin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialogGD.dismiss();

                        final AlertDialog dialog = new AlertDialog.Builder(Menu3SmartBali247Activity.this)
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
                             public void onClick(View view) {

                                Intent ListGDAmin1KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDAmin1KM.putExtra("KirimRadius", "1");
                                ListGDAmin1KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdamin_v9.php");
                                ListGDAmin1KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdamin_titik_v2.php");
                                startActivity(ListGDAmin1KM);
                                 }
                         });

                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDAmin2KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDAmin2KM.putExtra("KirimRadius", "2");
                                ListGDAmin2KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdamin_v9.php");
                                ListGDAmin2KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdamin_titik_v2.php");
                                startActivity(ListGDAmin2KM);
                            }
                        });

                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDAmin3KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDAmin3KM.putExtra("KirimRadius", "3");
                                ListGDAmin3KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdamin_v9.php");
                                ListGDAmin3KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdamin_titik_v2.php");
                                startActivity(ListGDAmin3KM);
                            }
                        });

                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDAmin5KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDAmin5KM.putExtra("KirimRadius", "5");
                                ListGDAmin5KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdamin_v9.php");
                                ListGDAmin5KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdamin_titik_v2.php");
                                startActivity(ListGDAmin5KM);
                            }
                        });

                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDAmin10KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDAmin10KM.putExtra("KirimRadius", "10");
                                ListGDAmin10KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdamin_v9.php");
                                ListGDAmin10KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdamin_titik_v2.php");
                                startActivity(ListGDAmin10KM);
                            }
                        });
                    }
                });

                // B plus branch, with the gdbplus endpoint pair.
                btnGDBplus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialogGD.dismiss();

                        final AlertDialog dialog = new AlertDialog.Builder(Menu3SmartBali247Activity.this)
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
                            public void onClick(View view) {

                                Intent ListGDBplus1KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDBplus1KM.putExtra("KirimRadius", "1");
                                ListGDBplus1KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdbplus_v9.php");
                                ListGDBplus1KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdbplus_titik_v2.php");
                                startActivity(ListGDBplus1KM);
                            }
                        });

                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDBplus2KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDBplus2KM.putExtra("KirimRadius", "2");
                                ListGDBplus2KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdbplus_v9.php");
                                ListGDBplus2KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdbplus_titik_v2.php");
                                startActivity(ListGDBplus2KM);
                            }
                        });

                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDBplus3KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDBplus3KM.putExtra("KirimRadius", "3");
                                ListGDBplus3KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdbplus_v9.php");
                                ListGDBplus3KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdbplus_titik_v2.php");
                                startActivity(ListGDBplus3KM);
                            }
                        });

                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDBplus5KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDBplus5KM.putExtra("KirimRadius", "5");
                                ListGDBplus5KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdbplus_v9.php");
                                ListGDBplus5KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdbplus_titik_v2.php");
                                startActivity(ListGDBplus5KM);
                            }
                        });

                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDBplus10KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDBplus10KM.putExtra("KirimRadius", "10");
                                ListGDBplus10KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdbplus_v9.php");
                                ListGDBplus10KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdbplus_titik_v2.php");
                                startActivity(ListGDBplus10KM);
                            }
                        });
                    }
                });

                // B minus branch, with the gdbmin endpoint pair.
                btnGDBmin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialogGD.dismiss();

                        final AlertDialog dialog = new AlertDialog.Builder(Menu3SmartBali247Activity.this)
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
                            public void onClick(View view) {

                                Intent ListGDBmin1KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDBmin1KM.putExtra("KirimRadius", "1");
                                ListGDBmin1KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdbmin_v9.php");
                                ListGDBmin1KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdbmin_titik_v2.php");
                                startActivity(ListGDBmin1KM);
                            }
                        });

                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDBmin2KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDBmin2KM.putExtra("KirimRadius", "2");
                                ListGDBmin2KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdbmin_v9.php");
                                ListGDBmin2KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdbmin_titik_v2.php");
                                startActivity(ListGDBmin2KM);
                            }
                        });

                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDBmin3KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDBmin3KM.putExtra("KirimRadius", "3");
                                ListGDBmin3KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdbmin_v9.php");
                                ListGDBmin3KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdbmin_titik_v2.php");
                                startActivity(ListGDBmin3KM);
                            }
                        });

                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDBmin5KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDBmin5KM.putExtra("KirimRadius", "5");
                                ListGDBmin5KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdbmin_v9.php");
                                ListGDBmin5KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdbmin_titik_v2.php");
                                startActivity(ListGDBmin5KM);
                            }
                        });

                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDBmin10KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDBmin10KM.putExtra("KirimRadius", "10");
                                ListGDBmin10KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdbmin_v9.php");
                                ListGDBmin10KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdbmin_titik_v2.php");
                                startActivity(ListGDBmin10KM);
                            }
                        });
                    }
                });

                // AB plus branch, with the gdabplus pair. Its key contains ab, so it is easy to
                // confuse with the A or B pairs when editing.
                btnGDABplus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialogGD.dismiss();

                        final AlertDialog dialog = new AlertDialog.Builder(Menu3SmartBali247Activity.this)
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
                            public void onClick(View view) {

                                Intent ListGDABplus1KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDABplus1KM.putExtra("KirimRadius", "1");
                                ListGDABplus1KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdabplus_v9.php");
                                ListGDABplus1KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdabplus_titik_v2.php");
                                startActivity(ListGDABplus1KM);
                            }
                        });

                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDABplus2KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDABplus2KM.putExtra("KirimRadius", "2");
                                ListGDABplus2KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdabplus_v9.php");
                                ListGDABplus2KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdabplus_titik_v2.php");
                                startActivity(ListGDABplus2KM);
                            }
                        });

                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDABplus3KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDABplus3KM.putExtra("KirimRadius", "3");
                                ListGDABplus3KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdabplus_v9.php");
                                ListGDABplus3KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdabplus_titik_v2.php");
                                startActivity(ListGDABplus3KM);
                            }
                        });

                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDABplus5KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDABplus5KM.putExtra("KirimRadius", "5");
                                ListGDABplus5KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdabplus_v9.php");
                                ListGDABplus5KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdabplus_titik_v2.php");
                                startActivity(ListGDABplus5KM);
                            }
                        });

                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDABplus10KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDABplus10KM.putExtra("KirimRadius", "10");
                                ListGDABplus10KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdabplus_v9.php");
                                ListGDABplus10KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdabplus_titik_v2.php");
                                startActivity(ListGDABplus10KM);
                            }
                        });
                    }
                });

                // AB minus branch, the last of the nine, with the gdabmin endpoint pair.
                btnGDABmin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialogGD.dismiss();

                        final AlertDialog dialog = new AlertDialog.Builder(Menu3SmartBali247Activity.this)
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
                            public void onClick(View view) {

                                Intent ListGDABmin1KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDABmin1KM.putExtra("KirimRadius", "1");
                                ListGDABmin1KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdabmin_v9.php");
                                ListGDABmin1KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdabmin_titik_v2.php");
                                startActivity(ListGDABmin1KM);
                            }
                        });

                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDABmin2KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDABmin2KM.putExtra("KirimRadius", "2");
                                ListGDABmin2KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdabmin_v9.php");
                                ListGDABmin2KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdabmin_titik_v2.php");
                                startActivity(ListGDABmin2KM);
                            }
                        });

                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDABmin3KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDABmin3KM.putExtra("KirimRadius", "3");
                                ListGDABmin3KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdabmin_v9.php");
                                ListGDABmin3KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdabmin_titik_v2.php");
                                startActivity(ListGDABmin3KM);
                            }
                        });

                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDABmin5KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDABmin5KM.putExtra("KirimRadius", "5");
                                ListGDABmin5KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdabmin_v9.php");
                                ListGDABmin5KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdabmin_titik_v2.php");
                                startActivity(ListGDABmin5KM);
                            }
                        });

                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent ListGDABmin10KM = new Intent(Menu3SmartBali247Activity.this, ListGolonganDarahActivity.class);
                                ListGDABmin10KM.putExtra("KirimRadius", "10");
                                ListGDABmin10KM.putExtra("KirimLink", "https://api.example/ic/smartvillage-android/smartdesa/listgdabmin_v9.php");
                                ListGDABmin10KM.putExtra("KirimLinkMap", "https://api.example/ic/smartvillage-android/smartdesa/map_gdabmin_titik_v2.php");
                                startActivity(ListGDABmin10KM);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Only calls the superclass; nothing is paused or released when the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Shows a blocking progress dialog, then queues a GET StringRequest for the identity endpoint
     * on the shared Volley queue. Volley delivers either callback on the main thread after
     * onCreate has returned. Both callbacks dismiss the dialog first; success then passes the raw
     * body to showJSONDataIdentitasDesa, and failure shows the error message in a long toast.
     */
    private void getDataIdentitasDesa() {

        // The arguments after the texts are indeterminate false and cancelable false, so the user
        // can't close the dialog; only the callbacks below do.
        loadingIdentitasDesa = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // The namadesa parameter is fixed in the URL rather than taken from the session or the
        // intent, so every launch asks for the same record.
        String url = "https://api.example/ic/smartvillage-android/smartdesa/identitas_desa.php?namadesa=3318210011";
        // This constructor takes no method argument and issues a GET.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so it closes even when parsing
                        // leaves the header blank.
                        loadingIdentitasDesa.dismiss();
                        showJSONDataIdentitasDesa(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingIdentitasDesa.dismiss();
                // String.valueOf turns a missing message into the text null. That is what the
                // toast shows for errors that carry no message, such as a timeout.
                Toast.makeText(Menu3SmartBali247Activity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();

            }
        }
        );

        // The queue is obtained with the application context, so it isn't tied to this activity.
        // The callbacks still reference this activity's views and dialog.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects a body like {"result":[{"nama_desa":…,"logo":…,"warna_nama_desa":…}]} and reads only
     * the first entry. The three fields are reset to empty first, so whatever the parse reaches
     * before failing is kept and the rest stay empty. For example, an entry with nama_desa but no
     * logo sets the name, while logo and colour stay empty, so no colour is applied and no image
     * is loaded.
     */
    private void showJSONDataIdentitasDesa(String response){

        NamaDesa2="";
        LogoDesa="";
        WarnaNamaDesa="";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // An empty result array makes getJSONObject(0) throw, which lands in the catch with
            // all three values still empty.
            JSONObject desa = result.getJSONObject(0);
            NamaDesa2 = desa.getString("nama_desa");
            LogoDesa = desa.getString("logo");
            WarnaNamaDesa = desa.getString("warna_nama_desa");
        } catch (JSONException e) {
            // The exception is only printed. Execution continues to the view updates below with
            // whatever values were reached.
            e.printStackTrace();
        }

        // Runs after the try, so any parse failure before nama_desa clears the header text to an
        // empty string.
        tv_namadesa.setText(NamaDesa2);
        warna = WarnaNamaDesa;
        // The colour is applied only when present; otherwise the text keeps the colour it already
        // has.
        if (!warna.isEmpty()) {
            tv_namadesa.setTextColor(Color.parseColor(warna));    //WARNA HEX NYA
        }

        // Picasso rejects an empty path with an exception, hence the check. With a value, it loads
        // the image asynchronously and places it in iv_logoDesa.
        if (!LogoDesa.isEmpty()) {
            Picasso.with(getApplicationContext())
                    .load(LogoDesa)
                    .into(iv_logoDesa);
        }
    }

    /**
     * Returns, in the same order, the entries of wanted that hasPermission reports as not granted.
     * An empty or fully granted input gives an empty list, and a duplicated entry would appear
     * twice.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<String>();
        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }
        return result;
    }

    /**
     * Below API 23 the method reports true, because permissions there are granted at install time.
     * From API 23 on, it asks checkSelfPermission for the current state.
     */
    private boolean hasPermission(String permission) {
        if (isMarshmallowOrNewer()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        }
        return true;
    }

    /**
     * LOLLIPOP_MR1 is API 22, so greater than it means API 23 (M) or newer.
     */
    private boolean isMarshmallowOrNewer() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * The grantResults array is not read; instead each entry of permissionsToRequest is checked
     * again with hasPermission against the live permission state. If any are still missing and the
     * system says a rationale should be shown for the first of them, an explanation dialog offers
     * to ask again. Otherwise the callback ends with nothing shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case ALL_PERMISSIONS_RESULT:
                // Cleared first so that entries from an earlier round don't stay in the list after
                // they have since been granted.
                permissionsRejected.clear();
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        permissionsRejected.add(perms);
                    }
                }

                // Example: if only ACCESS_FINE_LOCATION is still missing, the list has one entry,
                // and the rationale check below uses it.
                if (permissionsRejected.size() > 0) {


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // shouldShowRequestPermissionRationale returns false once the user has
                        // chosen not to be asked again. In that case no dialog appears and the
                        // permission stays denied without further prompts.
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            showMessageOKCancel("These permissions are mandatory for the application. Please allow access.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                // Asks again with the same request code, so the
                                                // answer re-enters this method. The cycle repeats as
                                                // long as the user keeps denying, the system keeps
                                                // allowing a rationale and OK is pressed.
                                                requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), ALL_PERMISSIONS_RESULT);
                                            }
                                        }
                                    });
                            // Returning here and breaking below have the same effect, because
                            // nothing follows the switch.
                            return;
                        }
                    }

                }

                break;
        }

    }

    /**
     * A generic two-button dialog. OK runs the given listener, while Cancel has no listener and
     * only closes the dialog, leaving permissions as they are.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(Menu3SmartBali247Activity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * After super.onDestroy, stops the location tracker's updates if one was assigned, so it
     * doesn't keep listening once the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (locationTrack != null) {
            locationTrack.stopListener();
        }
    }

    /**
     * The back key is consumed here. Instead of finishing this screen, MainSmartBali247Activity is
     * started and true is returned, so the default back handling never runs and this activity
     * stays in the back stack beneath it. Any other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // No flags are added to this intent, so the launch mode declared for
            // MainSmartBali247Activity decides whether a new instance is created on each back
            // press.
            Intent i = new Intent(Menu3SmartBali247Activity.this, MainSmartBali247Activity.class);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
