/*
 * Shows a portrait menu screen with two buttons that lead, through chains of choice dialogs, to
 * list screens of members near the user. onCreate does the setup in order: it checks the network,
 * reads the saved email and nik from the session preferences, then wires both buttons. The member
 * button opens a radius dialog whose five buttons each start ListMemberActivity with the chosen
 * distance as a string extra. The blood-group button opens a nine-choice dialog; each choice
 * closes it and opens a radius dialog whose buttons start ListGolonganDarahActivity with the
 * distance plus a list address and a map address fixed for that choice. The back key opens
 * MainSmartBahari247Activity instead of closing this screen.
 */
package com.ic.smartbahari247;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.smartdesa.ListGolonganDarahActivity;
import com.ic.smartdesa.ListMemberActivity;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;

/**
 * Holds no state that outlives a click apart from the fields set in onCreate. Every dialog and
 * every listener is built anew each time a button is pressed, so two presses give two independent
 * dialogs with their own handlers, and nothing is shared between them.
 */
public class SmartBahari247Menu3Activity extends AppCompatActivity {
    private ProgressDialog loadingIdentitasUser, loadingIdentitasDesa;
    /**
     * Opened in onCreate before any read and never reassigned afterwards; it stays null until
     * onCreate has run.
     */
    SharedPreferences pref;
    /**
     * Set from the session in onCreate. A missing key gives an empty string, never null, because
     * every read passes "" as its default.
     */
    String email;
    /**
     * Read the same way as email, under the key "nik", with the same empty-string fallback when
     * the key is absent.
     */
    String nik;
    String NamaDesa,NamaDesa2,hasil_NamaDesa;
    String LogoDesa;
    String warna;
    String WarnaNamaDesa;
    ImageView iv_logoDesa;
    TextView tv_namadesa,tv_logo,tv_warna;
    /**
     * Tag for the two debug log lines written in onCreate; filter the log by it to see the session
     * values this screen read.
     */
    private static final String LOG = "Menu3";

    /**
     * The steps must stay in this order: layout first, because the toolbar and buttons are looked
     * up in it, then the network check, the session read and the listeners. The network check does
     * not return early, so the rest of onCreate always runs. While offline, the non-cancelable
     * dialog is what keeps the user away from the buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below. Until a content view is set the activity has
        // no views, and each lookup would return null.
        setContentView(R.layout.activity_smart_bahari247_menu3);
        // Keeps this screen in portrait, so turning the device does not recreate the activity and
        // drop whatever choice dialog is open at the time.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout must contain a view with id toolbar of the androidx Toolbar class. A view of
        // another class under that id makes this cast throw ClassCastException.
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        // Called after setSupportActionBar, so the action bar it returns wraps this toolbar. The
        // up arrow it enables arrives as a menu item with id android.R.id.home when pressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // CEK KONEKSI
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            // Built only when ConnectivityHelper reports no network. It uses this activity as its
            // context, so it is drawn in this screen's window and goes away with it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Set the alert dialog title
            builder.setTitle("Informasi");
            // Display a message on alert dialog
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            // Set a positive button and its click listener on alert dialog
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Restart this screen to retry the connection
                    finish();
                    // The restarted screen receives this same intent, extras included. Its
                    // onCreate repeats the network check, so a user who is still offline meets
                    // this dialog again and can loop on it until a network appears.
                    startActivity(getIntent());
                }
            });

            // With cancelable false, neither back nor a tap outside closes the dialog. The
            // positive button is its only way out, and that button always restarts the screen.
            builder.setCancelable(false);

            // Display the alert dialog on app interface
            builder.show();
        }


        // The file name comes from R.string.session, so whatever
        // writes "email" and "nik" must use the same resource string. Otherwise every read below
        // falls back to "".
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE); // 0 - for private mode
        // Both log calls pass "" as the default, so Log.d never gets a null message. A missing key
        // simply logs an empty line under the Menu3 tag.
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        // Reads the same keys a second time instead of keeping the logged values. Nothing writes
        // to pref in between, so both reads return the same stored strings.
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // Looked up in the activity layout set above. If the layout has no such id the field holds
        // null, and nothing here fails until the field is used.
        tv_namadesa = (TextView) findViewById(R.id.tv_namadesa);
        iv_logoDesa = (ImageView) findViewById(R.id.ImageView_Logo);



        // Both buttons come from the activity layout. If either id is missing, its
        // setOnClickListener call below throws NullPointerException and onCreate stops there.
        Button btnLokasiMember = (Button) findViewById(R.id.btnLokasiMember);
        Button btnLokasiGolonganDarah = (Button) findViewById(R.id.btnLokasiGolonganDarah);
        // The member path is one dialog, one choice, then one screen. Each press builds a fresh
        // radius dialog, so pressing the button again shows a new dialog and does not reuse an
        // earlier one.
        btnLokasiMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog takes its content from a layout resource id. That layout is inflated
                // only when the dialog is shown, not by create().
                final AlertDialog dialogRadius = new AlertDialog.Builder(SmartBahari247Menu3Activity.this)
                        .setView(R.layout.layout_radius)
                        .setTitle("Pilih Radius")
                        .create();
                // show() must come before the lookups below. The layout given to setView is
                // inflated while the dialog is being shown, so findViewById on the dialog returns
                // null before this call, and setting a listener on that null would throw.
                dialogRadius.show();

                // layout_radius must contain all five ids btn1KM, btn2KM, btn3KM, btn5KM and
                // btn10KM. There is no 4 km choice. An absent id leaves null here, and a
                // NullPointerException follows when its listener is set.
                final Button btn1KM = (Button) dialogRadius.findViewById(R.id.btn1KM);
                final Button btn2KM = (Button) dialogRadius.findViewById(R.id.btn2KM);
                final Button btn3KM = (Button) dialogRadius.findViewById(R.id.btn3KM);
                final Button btn5KM = (Button) dialogRadius.findViewById(R.id.btn5KM);
                final Button btn10KM = (Button) dialogRadius.findViewById(R.id.btn10KM);

                // The 1 km handler. Every radius handler on this path differs only in the distance
                // string it sends.
                btn1KM.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListMemberActivity.class);
                        // The distance is sent as the String "1", not as an int. The receiving
                        // screen must read it with getStringExtra; getIntExtra would find a String
                        // under this key and return its default instead.
                        intent.putExtra("KirimRadius","1");
                        // Starts the list on top of this screen without finishing it, so back from
                        // the list returns here.
                        startActivity(intent);
                    }
                });

                // The 2 km handler. It sends "2" under the same key. Adding a distance means a new
                // button id in layout_radius plus another handler of this shape.
                btn2KM.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListMemberActivity.class);
                        // Only this literal separates this handler from its neighbours. Changing
                        // the key name means editing all five handlers on this path and the reader
                        // in ListMemberActivity.
                        intent.putExtra("KirimRadius","2");
                        startActivity(intent);
                    }
                });

                // The 3 km handler. It sends "3" and otherwise matches the handlers above.
                btn3KM.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListMemberActivity.class);
                        intent.putExtra("KirimRadius","3");
                        startActivity(intent);
                    }
                });

                // The 5 km handler. The steps run 1, 2, 3, 5, 10, so the value sent is not the
                // button's position in the dialog: the fourth button sends "5".
                btn5KM.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListMemberActivity.class);
                        intent.putExtra("KirimRadius","5");
                        startActivity(intent);
                    }
                });

                // The 10 km handler. The value is the two-character string "10". A reader that
                // parses it gets 10, while one that compares text must list "10" on its own.
                btn10KM.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListMemberActivity.class);
                        intent.putExtra("KirimRadius","10");
                        startActivity(intent);
                    }
                });

            }
        });

        // The blood-group path is a nine-choice dialog, then a radius dialog, then the list
        // screen. The chosen group only decides which pair of server addresses is sent; the radius
        // extra is built exactly as on the member path.
        btnLokasiGolonganDarah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // INI PILIH GD
                final AlertDialog dialogGD = new AlertDialog.Builder(SmartBahari247Menu3Activity.this)
                        .setView(R.layout.layout_golongan_darah)
                        .setTitle("Pilih Golongan Darah")
                        .create();
                // Shown before the nine lookups below, because this dialog's layout is also
                // inflated during show() rather than create().
                dialogGD.show();

                // INI TOMBOL GD
                final Button btnSemuaGD = (Button) dialogGD.findViewById(R.id.btnSemuaGD);
                // layout_golongan_darah must contain this id, the seven after it, and btnSemuaGD
                // above. A missing one leaves null, and its setOnClickListener below throws.
                final Button btnGDOplus = (Button) dialogGD.findViewById(R.id.btnGDOplus);
                final Button btnGDOmin = (Button) dialogGD.findViewById(R.id.btnGDOmin);
                final Button btnGDAplus = (Button) dialogGD.findViewById(R.id.btnGDAplus);
                final Button btnGDAmin = (Button) dialogGD.findViewById(R.id.btnGDAmin);
                final Button btnGDBplus = (Button) dialogGD.findViewById(R.id.btnGDBplus);
                final Button btnGDBmin = (Button) dialogGD.findViewById(R.id.btnGDBmin);
                final Button btnGDABplus = (Button) dialogGD.findViewById(R.id.btnGDABplus);
                final Button btnGDABmin = (Button) dialogGD.findViewById(R.id.btnGDABmin);


                // The all-groups choice. Like every group handler, it dismisses dialogGD, which it
                // can reach only because dialogGD is a final local captured by this anonymous
                // class.
                btnSemuaGD.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Closed before the radius dialog appears, so only one of the two dialogs
                        // is on screen. Once it is closed, changing the group means pressing the
                        // blood-group button again, which builds a new group dialog.
                        dialogGD.dismiss();

                        // INI PILIH RADIUS
                        final AlertDialog dialogRadius = new AlertDialog.Builder(SmartBahari247Menu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        // Each group handler repeats this build, show and lookup sequence with the
                        // same ids. With the member path that makes ten uses of layout_radius in
                        // this file, and all of them depend on its five ids.
                        dialogRadius.show();

                        // Looked up on the new dialog, not on the activity. The radius buttons
                        // live in the dialog's own window, so the activity's findViewById would
                        // return null for them.
                        final Button btn1KM = (Button) dialogRadius.findViewById(R.id.btn1KM);
                        final Button btn2KM = (Button) dialogRadius.findViewById(R.id.btn2KM);
                        final Button btn3KM = (Button) dialogRadius.findViewById(R.id.btn3KM);
                        final Button btn5KM = (Button) dialogRadius.findViewById(R.id.btn5KM);
                        final Button btn10KM = (Button) dialogRadius.findViewById(R.id.btn10KM);

                        btn1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ListGolonganDarahActivity receives three extras.
                                // "KirimRadius" is the distance, "KirimLink" is the list script
                                // and "KirimLinkMap" is the map script. All three keys must match
                                // what that screen reads.
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "1" with the all-groups pair. The five handlers of this
                                // branch send the same two addresses and differ only in this
                                // value.
                                intent.putExtra("KirimRadius","1");
                                // The list and map addresses form a matched pair for one group.
                                // All five handlers of the branch repeat the pair, so a changed
                                // address has to be edited in five places to stay consistent.
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listsemuagd_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_semuagd_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "2"; the addresses match the 1 km handler above.
                                intent.putExtra("KirimRadius","2");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listsemuagd_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_semuagd_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "3"; same pair of addresses.
                                intent.putExtra("KirimRadius","3");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listsemuagd_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_semuagd_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "5"; same pair. The distance set 1, 2, 3, 5, 10 is the
                                // same in all ten radius dialogs of this file.
                                intent.putExtra("KirimRadius","5");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listsemuagd_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_semuagd_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "10", the largest choice, still with the all-groups pair.
                                intent.putExtra("KirimRadius","10");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listsemuagd_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_semuagd_titik.php");
                                startActivity(intent);
                            }
                        });

                    }
                });

                // GOL DARAH O + BUTTON
                btnGDOplus.setOnClickListener(new View.OnClickListener() {
                    // The O-positive branch. It runs the same three steps as the all-groups branch
                    // and differs only in the list and map addresses, which name the O-positive
                    // scripts.
                    @Override
                    public void onClick(View v) {

                        // Dismissed first for the same reason as in the all-groups branch. Each
                        // branch works on the same final dialogGD from the enclosing click.
                        dialogGD.dismiss();

                        // INI PILIH RADIUS
                        final AlertDialog dialogRadius = new AlertDialog.Builder(SmartBahari247Menu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        // A new radius dialog is created for this branch, separate from the one
                        // the all-groups branch would build.
                        dialogRadius.show();

                        final Button btn1KM = (Button) dialogRadius.findViewById(R.id.btn1KM);
                        final Button btn2KM = (Button) dialogRadius.findViewById(R.id.btn2KM);
                        final Button btn3KM = (Button) dialogRadius.findViewById(R.id.btn3KM);
                        final Button btn5KM = (Button) dialogRadius.findViewById(R.id.btn5KM);
                        final Button btn10KM = (Button) dialogRadius.findViewById(R.id.btn10KM);

                        btn1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // No group value travels in the intent. The group is carried only
                                // by which addresses are sent, so the receiving screen learns it
                                // from the script it calls.
                                intent.putExtra("KirimRadius","1");
                                // O-positive list address, repeated unchanged in the 2, 3, 5 and
                                // 10 km handlers below.
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdoplus_v9.php");
                                // O-positive map address, paired with the list address above in
                                // each of the five handlers.
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdoplus_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "2" with the O-positive pair.
                                intent.putExtra("KirimRadius","2");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdoplus_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdoplus_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "3" with the O-positive pair.
                                intent.putExtra("KirimRadius","3");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdoplus_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdoplus_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "5" with the O-positive pair.
                                intent.putExtra("KirimRadius","5");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdoplus_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdoplus_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "10" with the O-positive pair.
                                intent.putExtra("KirimRadius","10");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdoplus_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdoplus_titik.php");
                                startActivity(intent);
                            }
                        });


                    }
                });

                // GOL DARAH O -
                btnGDOmin.setOnClickListener(new View.OnClickListener() {
                    // The O-negative branch. It has its own address pair, its own radius dialog
                    // and its own five listeners.
                    @Override
                    public void onClick(View v) {

                        // Same dismissal as the other branches. By the time the radius dialog
                        // shows, the group choice is fixed for this pass.
                        dialogGD.dismiss();

                        // INI PILIH RADIUS
                        final AlertDialog dialogRadius = new AlertDialog.Builder(SmartBahari247Menu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        // Shown before the button lookups that follow, as the radius layout is
                        // inflated only now.
                        dialogRadius.show();

                        final Button btn1KM = (Button) dialogRadius.findViewById(R.id.btn1KM);
                        final Button btn2KM = (Button) dialogRadius.findViewById(R.id.btn2KM);
                        final Button btn3KM = (Button) dialogRadius.findViewById(R.id.btn3KM);
                        final Button btn5KM = (Button) dialogRadius.findViewById(R.id.btn5KM);
                        final Button btn10KM = (Button) dialogRadius.findViewById(R.id.btn10KM);

                        btn1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Because each branch creates its own radius listeners, the same
                                // distance button in two branches is a different object with a
                                // different handler. A radius dialog opened from O-negative can
                                // only ever launch the O-negative pair.
                                intent.putExtra("KirimRadius","1");
                                // O-negative list address, shared by all five distance handlers of
                                // this branch.
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdomin_v9.php");
                                // O-negative map address, paired with the list address above.
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdomin_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "2" with the O-negative pair.
                                intent.putExtra("KirimRadius","2");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdomin_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdomin_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "3" with the O-negative pair.
                                intent.putExtra("KirimRadius","3");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdomin_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdomin_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "5" with the O-negative pair.
                                intent.putExtra("KirimRadius","5");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdomin_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdomin_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "10" with the O-negative pair.
                                intent.putExtra("KirimRadius","10");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdomin_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdomin_titik.php");
                                startActivity(intent);
                            }
                        });

                    }
                });

                // GOL DARAH A + BUTTON
                btnGDAplus.setOnClickListener(new View.OnClickListener() {
                    // The A-positive branch. It follows the same build, show, lookup and listen
                    // sequence, with the A-positive addresses.
                    @Override
                    public void onClick(View v) {

                        // Closes the group dialog before its replacement opens, the same as every
                        // group branch.
                        dialogGD.dismiss();

                        // INI PILIH RADIUS
                        final AlertDialog dialogRadius = new AlertDialog.Builder(SmartBahari247Menu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        // Shown before its buttons are looked up.
                        dialogRadius.show();

                        final Button btn1KM = (Button) dialogRadius.findViewById(R.id.btn1KM);
                        final Button btn2KM = (Button) dialogRadius.findViewById(R.id.btn2KM);
                        final Button btn3KM = (Button) dialogRadius.findViewById(R.id.btn3KM);
                        final Button btn5KM = (Button) dialogRadius.findViewById(R.id.btn5KM);
                        final Button btn10KM = (Button) dialogRadius.findViewById(R.id.btn10KM);

                        btn1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "1" with the A-positive pair. To add a new group, copy a
                                // whole branch like this one, give it a new button id in
                                // layout_golongan_darah, and change both addresses in all five
                                // handlers.
                                intent.putExtra("KirimRadius","1");
                                // A-positive list address, repeated in the four handlers below.
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdaplus_v9.php");
                                // A-positive map address, paired with the list address above.
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdaplus_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "2" with the A-positive pair.
                                intent.putExtra("KirimRadius","2");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdaplus_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdaplus_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "3" with the A-positive pair.
                                intent.putExtra("KirimRadius","3");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdaplus_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdaplus_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "5" with the A-positive pair.
                                intent.putExtra("KirimRadius","5");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdaplus_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdaplus_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "10" with the A-positive pair.
                                intent.putExtra("KirimRadius","10");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdaplus_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdaplus_titik.php");
                                startActivity(intent);
                            }
                        });

                    }
                });

                // GOL DARAH A -
                btnGDAmin.setOnClickListener(new View.OnClickListener() {
                    // The A-negative branch. It has the same structure and the A-negative
                    // addresses.
                    @Override
                    public void onClick(View v) {

                        // Same dismissal of the group dialog as the other branches.
                        dialogGD.dismiss();

                        // INI PILIH RADIUS
                        final AlertDialog dialogRadius = new AlertDialog.Builder(SmartBahari247Menu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        // Shown before the lookups below it.
                        dialogRadius.show();

                        final Button btn1KM = (Button) dialogRadius.findViewById(R.id.btn1KM);
                        final Button btn2KM = (Button) dialogRadius.findViewById(R.id.btn2KM);
                        final Button btn3KM = (Button) dialogRadius.findViewById(R.id.btn3KM);
                        final Button btn5KM = (Button) dialogRadius.findViewById(R.id.btn5KM);
                        final Button btn10KM = (Button) dialogRadius.findViewById(R.id.btn10KM);

                        btn1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "1" with the A-negative pair. The key names here are the
                                // same three keys used in every branch.
                                intent.putExtra("KirimRadius","1");
                                // A-negative list address, shared by the five handlers of this
                                // branch.
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdamin_v9.php");
                                // A-negative map address, paired with the list address above.
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdamin_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "2" with the A-negative pair.
                                intent.putExtra("KirimRadius","2");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdamin_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdamin_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "3" with the A-negative pair.
                                intent.putExtra("KirimRadius","3");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdamin_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdamin_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "5" with the A-negative pair.
                                intent.putExtra("KirimRadius","5");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdamin_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdamin_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "10" with the A-negative pair.
                                intent.putExtra("KirimRadius","10");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdamin_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdamin_titik.php");
                                startActivity(intent);
                            }
                        });

                    }
                });

                // GOL DARAH B + BUTTON
                btnGDBplus.setOnClickListener(new View.OnClickListener() {
                    // The B-positive branch. Its steps match the earlier branches, with the
                    // B-positive addresses.
                    @Override
                    public void onClick(View v) {

                        // Same dismissal of the group dialog as the other branches.
                        dialogGD.dismiss();

                        // INI PILIH RADIUS
                        final AlertDialog dialogRadius = new AlertDialog.Builder(SmartBahari247Menu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        // Shown before its buttons are looked up.
                        dialogRadius.show();

                        final Button btn1KM = (Button) dialogRadius.findViewById(R.id.btn1KM);
                        final Button btn2KM = (Button) dialogRadius.findViewById(R.id.btn2KM);
                        final Button btn3KM = (Button) dialogRadius.findViewById(R.id.btn3KM);
                        final Button btn5KM = (Button) dialogRadius.findViewById(R.id.btn5KM);
                        final Button btn10KM = (Button) dialogRadius.findViewById(R.id.btn10KM);

                        btn1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "1" with the B-positive pair. Changing the distance set
                                // means editing ten places in this file: the member path and all
                                // nine group branches.
                                intent.putExtra("KirimRadius","1");
                                // B-positive list address, repeated in the four handlers below.
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdbplus_v9.php");
                                // B-positive map address, paired with the list address above.
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdbplus_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "2" with the B-positive pair.
                                intent.putExtra("KirimRadius","2");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdbplus_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdbplus_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "3" with the B-positive pair.
                                intent.putExtra("KirimRadius","3");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdbplus_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdbplus_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "5" with the B-positive pair.
                                intent.putExtra("KirimRadius","5");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdbplus_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdbplus_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "10" with the B-positive pair.
                                intent.putExtra("KirimRadius","10");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdbplus_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdbplus_titik.php");
                                startActivity(intent);
                            }
                        });

                    }
                });

                // GOL DARAH B -
                btnGDBmin.setOnClickListener(new View.OnClickListener() {
                    // The B-negative branch. It has the same structure and the B-negative
                    // addresses.
                    @Override
                    public void onClick(View v) {

                        // Same dismissal of the group dialog as the other branches.
                        dialogGD.dismiss();

                        // INI PILIH RADIUS
                        final AlertDialog dialogRadius = new AlertDialog.Builder(SmartBahari247Menu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        // Shown before the lookups below it.
                        dialogRadius.show();

                        final Button btn1KM = (Button) dialogRadius.findViewById(R.id.btn1KM);
                        final Button btn2KM = (Button) dialogRadius.findViewById(R.id.btn2KM);
                        final Button btn3KM = (Button) dialogRadius.findViewById(R.id.btn3KM);
                        final Button btn5KM = (Button) dialogRadius.findViewById(R.id.btn5KM);
                        final Button btn10KM = (Button) dialogRadius.findViewById(R.id.btn10KM);

                        btn1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "1" with the B-negative pair.
                                intent.putExtra("KirimRadius","1");
                                // B-negative list address, shared by this branch's five handlers.
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdbmin_v9.php");
                                // B-negative map address, paired with the list address above.
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdbmin_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "2" with the B-negative pair.
                                intent.putExtra("KirimRadius","2");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdbmin_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdbmin_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "3" with the B-negative pair.
                                intent.putExtra("KirimRadius","3");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdbmin_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdbmin_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "5" with the B-negative pair.
                                intent.putExtra("KirimRadius","5");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdbmin_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdbmin_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "10" with the B-negative pair.
                                intent.putExtra("KirimRadius","10");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdbmin_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdbmin_titik.php");
                                startActivity(intent);
                            }
                        });

                    }
                });

                // GOL DARAH AB + BUTTON
                btnGDABplus.setOnClickListener(new View.OnClickListener() {
                    // The AB-positive branch. It has the same structure, with the AB-positive
                    // addresses.
                    @Override
                    public void onClick(View v) {

                        // Same dismissal of the group dialog as the other branches.
                        dialogGD.dismiss();

                        // INI PILIH RADIUS
                        final AlertDialog dialogRadius = new AlertDialog.Builder(SmartBahari247Menu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        // Shown before its buttons are looked up.
                        dialogRadius.show();

                        final Button btn1KM = (Button) dialogRadius.findViewById(R.id.btn1KM);
                        final Button btn2KM = (Button) dialogRadius.findViewById(R.id.btn2KM);
                        final Button btn3KM = (Button) dialogRadius.findViewById(R.id.btn3KM);
                        final Button btn5KM = (Button) dialogRadius.findViewById(R.id.btn5KM);
                        final Button btn10KM = (Button) dialogRadius.findViewById(R.id.btn10KM);

                        btn1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "1" with the AB-positive pair.
                                intent.putExtra("KirimRadius","1");
                                // AB-positive list address, repeated in the four handlers below.
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdabplus_v9.php");
                                // AB-positive map address, paired with the list address above.
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdabplus_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "2" with the AB-positive pair.
                                intent.putExtra("KirimRadius","2");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdabplus_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdabplus_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "3" with the AB-positive pair.
                                intent.putExtra("KirimRadius","3");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdabplus_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdabplus_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "5" with the AB-positive pair.
                                intent.putExtra("KirimRadius","5");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdabplus_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdabplus_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "10" with the AB-positive pair.
                                intent.putExtra("KirimRadius","10");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdabplus_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdabplus_titik.php");
                                startActivity(intent);
                            }
                        });

                    }
                });

                // GOL DARAH AB -
                btnGDABmin.setOnClickListener(new View.OnClickListener() {
                    // The AB-negative branch, last of the nine. Its structure matches the others,
                    // with the AB-negative addresses.
                    @Override
                    public void onClick(View v) {

                        // Same dismissal of the group dialog as the other branches.
                        dialogGD.dismiss();

                        // INI PILIH RADIUS
                        final AlertDialog dialogRadius = new AlertDialog.Builder(SmartBahari247Menu3Activity.this)
                                .setView(R.layout.layout_radius)
                                .setTitle("Pilih Radius")
                                .create();
                        // Shown before the lookups below it.
                        dialogRadius.show();

                        final Button btn1KM = (Button) dialogRadius.findViewById(R.id.btn1KM);
                        final Button btn2KM = (Button) dialogRadius.findViewById(R.id.btn2KM);
                        final Button btn3KM = (Button) dialogRadius.findViewById(R.id.btn3KM);
                        final Button btn5KM = (Button) dialogRadius.findViewById(R.id.btn5KM);
                        final Button btn10KM = (Button) dialogRadius.findViewById(R.id.btn10KM);

                        btn1KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "1" with the AB-negative pair. Across the nine branches
                                // this file sends 45 list addresses and 45 map addresses, five
                                // copies of each pair.
                                intent.putExtra("KirimRadius","1");
                                // AB-negative list address, shared by this branch's five handlers.
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdabmin_v9.php");
                                // AB-negative map address, paired with the list address above.
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdabmin_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn2KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "2" with the AB-negative pair.
                                intent.putExtra("KirimRadius","2");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdabmin_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdabmin_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn3KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "3" with the AB-negative pair.
                                intent.putExtra("KirimRadius","3");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdabmin_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdabmin_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn5KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "5" with the AB-negative pair.
                                intent.putExtra("KirimRadius","5");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdabmin_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdabmin_titik.php");
                                startActivity(intent);
                            }
                        });

                        btn10KM.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SmartBahari247Menu3Activity.this, ListGolonganDarahActivity.class);
                                // Radius "10" with the AB-negative pair, the final handler of the
                                // blood-group path.
                                intent.putExtra("KirimRadius","10");
                                intent.putExtra("KirimLink","https://server.example/ic/smartvillage-android/smartdesa/listgdabmin_v9.php");
                                intent.putExtra("KirimLinkMap","https://server.example/ic/smartvillage-android/smartdesa/map_gdabmin_titik.php");
                                startActivity(intent);
                            }
                        });

                    }
                });


            }
        });

    }

    /**
     * Only forwards to AppCompatActivity. The super call must stay, because Android throws
     * SuperNotCalledException when an onStop override skips it.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Back opens MainSmartBahari247Activity and reports the key as handled, so the default back
     * action, which would finish this activity, never runs. Every other key goes to the superclass
     * unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Starts false so that any key other than back falls through to super.onKeyDown below.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // No intent flags are added and finish() is not called, so this screen stays in the
            // back stack beneath the screen started here.
            startActivity(new Intent(SmartBahari247Menu3Activity.this,MainSmartBahari247Activity.class));
            handled = true;
        }
        // For back, handled is already true, so super is skipped and the activity is not finished.
        // For other keys, the superclass result is returned as is.
        if (!handled) handled = super.onKeyDown (keyCode, event);
        return handled;
    }
}
