/*
 * Edits the location of one household record. Values passed in as intent extras fill the editable
 * fields, and the device's last known position, turned into a street address, fills the S fields.
 * A radio group copies the chosen option's label into hasilCek, and the save button branches on
 * that text to send either the edited fields or the current-location fields. A save is two chained
 * requests: first the update, then, only if its reply contains "success", a log request with the
 * same values plus an UPDATE status; only when that also succeeds does the detail screen open with
 * the new values. Leaving by the toolbar or the back key reopens the detail screen with the values
 * originally passed in.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AdminKelolaDataDesaKMDetail_U_Activity extends AppCompatActivity {
    final String LOG = AdminKelolaDataDesaKMDetail_U_Activity.class.getSimpleName();

    /**
     * Session preferences opened in onCreate; only the "email" key is read from them here.
     */
    SharedPreferences pref;

    /**
     * Holds the label of the checked radio button. btnSimpan compares this text, not a button id,
     * to choose what to save, so changing a label in the layout changes which branch runs.
     */
    TextView hasilCek;
    /**
     * Shows and edits the title extra, which is sent as txtJudul.
     */
    EditText etKK;
    EditText etNik;
    EditText etNama;
    EditText etLatitude;
    EditText etLongitude;
    /**
     * The three S fields hold the device's current position and address, beside etLatitude,
     * etLongitude and etAddress, which hold the record's stored values.
     */
    EditText etAddress, etAddressS, etLatitudeS, etLongitudeS, etKategori;
    /**
     * latitude_l, longitude_l and address_now_l carry the last-location result into the S fields.
     */
    String latitude_l,longitude_l,accuracy_l,altitude_l,bearing_l,address_now_l;
    Button btnSimpan;

    /**
     * Formatted once in onCreate, so every request and the reopened detail screen carry the time
     * the screen was created, not the time of saving.
     */
    String today;

    /**
     * Record values received as extras. They are forwarded unchanged when leaving without saving,
     * and the ones not edited here are forwarded unchanged after a save too.
     */
    String id_location;
    String title;
    String nik_kepala_keluarga;
    String description;
    String address;
    String latitude;
    String longitude;
    String timeofrequest;
    String id_fk_sub_kategori_location;
    String nama;
    String fk_id_kel;
    private RadioGroup radioGroupLokasi;
    private RadioButton radioButtonLokasi;

    String email;


    /**
     * The photo references are never shown or sent from this screen; they only travel through to
     * the detail screen so it can be rebuilt.
     */
    String id_upload;
    String upload_foto_diri,upload_foto_keluarga,upload_foto_rumah1,upload_foto_rumah2,upload_foto_rumah3,upload_foto_rumah4;


    /**
     * Fused location client, created after the permission request and used once, for
     * getLastLocation.
     */
    private FusedLocationProviderClient client;
    /**
     * True only when onCreate returned early for lack of the location permission;
     * onRequestPermissionsResult uses it to decide whether a restart is needed.
     */
    private boolean menungguIzinLokasi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_data_desa_kmdetail__u_);
        // With portrait locked, rotating the device does not recreate the activity, so the
        // permission request, location lookup and extras parsing in onCreate run once per launch.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Up navigation rebuilds the detail screen from the fields received in onCreate, so edits
        // not yet saved are dropped. A field that is null arrives there as the text "null" because
        // of the "" + concatenation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminKelolaDataDesaKMDetail_U_Activity.this, AdminKelolaDataDesaKMDetailActivity.class);
                intent.putExtra("id_location",""+id_location);
                intent.putExtra("title",""+ title);
                intent.putExtra("nik_kepala_keluarga",""+ nik_kepala_keluarga);
                intent.putExtra("description",""+ description);
                intent.putExtra("address",""+ address);
                intent.putExtra("latitude",""+ latitude);
                intent.putExtra("longitude",""+ longitude);
                intent.putExtra("timeofrequest",""+ timeofrequest);
                intent.putExtra("id_fk_sub_kategori_location",""+ id_fk_sub_kategori_location);
                intent.putExtra("nama",""+ nama);
                intent.putExtra("fk_id_kel",""+ fk_id_kel);
                intent.putExtra("id_upload",""+ id_upload);
                intent.putExtra("upload_foto_diri",""+ upload_foto_diri);
                intent.putExtra("upload_foto_keluarga",""+ upload_foto_keluarga);
                intent.putExtra("upload_foto_rumah1",""+ upload_foto_rumah1);
                intent.putExtra("upload_foto_rumah2",""+ upload_foto_rumah2);
                intent.putExtra("upload_foto_rumah3",""+ upload_foto_rumah3);
                intent.putExtra("upload_foto_rumah4",""+ upload_foto_rumah4);
                startActivity(intent);
            }
        });

        // The offline check does not stop onCreate: the rest of the setup still runs behind the
        // dialog, and because the dialog cannot be cancelled, retrying is the only way to dismiss
        // it.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setTitle("Informasi");
            builder1.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder1.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Retrying recreates the screen with the same intent, so the extras
                            // survive and the connectivity check runs again.
                            finish();
                            startActivity(getIntent());
                        }
                    });

            builder1.setCancelable(false);
            builder1.show();
        }
        // A missing email becomes an empty string, which is then sent
        // as txtPublisher.
        pref = this.getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = (pref.getString("email", ""));
        //today
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        today = sdf.format(new Date());

        etKategori = (EditText) findViewById(R.id.etKategori);
        etKK = (EditText) findViewById(R.id.etKK);
        etNik = (EditText) findViewById(R.id.etNik);
        etNama = (EditText) findViewById(R.id.etNama);
        etLatitude = (EditText) findViewById(R.id.etLatitude);
        etLongitude = (EditText) findViewById(R.id.etLongitude);
        etAddress = (EditText) findViewById(R.id.etAddress);
        etLatitudeS = (EditText) findViewById(R.id.etLatitudeS);
        etLongitudeS = (EditText) findViewById(R.id.etLongitudeS);
        etAddressS = (EditText) findViewById(R.id.etAddressS);


        hasilCek = (TextView) findViewById(R.id.hasilCek);
        btnSimpan = (Button) findViewById(R.id.btnSimpan);



        // AllCaps turns letters typed into the name field into upper case.
        etNama.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        //radio button zone
        radioGroupLokasi = (RadioGroup) findViewById(R.id.lokasi_rb);
        // The listener ignores checkedId and rereads the checked id from the group, then looks
        // that button up in the activity layout. The label it copies into hasilCek is what the
        // save button tests.
        radioGroupLokasi.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        int selectedId = radioGroupLokasi.getCheckedRadioButtonId();
                        radioButtonLokasi = (RadioButton) findViewById(selectedId);
                        hasilCek.setText(""+radioButtonLokasi.getText());
                    }
                });
        // The permission is requested on every creation, even when it is already granted. Android
        // then reports the grant straight back, and menungguIzinLokasi keeps that report from
        // restarting the screen over and over.
        requestPermission();
        client = LocationServices.getFusedLocationProviderClient(this);
        //check permission
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            menungguIzinLokasi = true;
            return;
        }

        //if permission granted
        client.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null){
                    // Coordinates are kept as the decimal text that Double.toString gives, because
                    // the fields and the request maps hold only strings.
                    latitude_l = Double.toString(location.getLatitude());
                    longitude_l = Double.toString(location.getLongitude());

                    // resolve the current position to a street address
                    Geocoder geocoder = new Geocoder(AdminKelolaDataDesaKMDetail_U_Activity.this, Locale.getDefault());
                    // If geocoding throws or finds no address (an empty list), the coordinates are
                    // still shown and address_now_l keeps its previous value.
                    try {
                        // At most one address is requested, and its first address line becomes
                        // address_now_l.
                        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                        String address = addresses.get(0).getAddressLine(0);
                        addresses.get(0).getLocality();

                        Log.d("mylog", "Complete Address: " + addresses.toString());
                        Log.d("mylog", "Address: " + address);
                        address_now_l = address;

                    } catch (IOException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    // The S fields are filled only here. The current-location save branch sends
                    // what they hold, and nothing while they are empty.
                    etLatitudeS.setText(""+latitude_l);
                    etLongitudeS.setText(""+longitude_l);
                    // While geocoding has never succeeded, "" + address_now_l shows the text
                    // "null", and the current-location branch then sends that text as txtAlamat.
                    etAddressS.setText(""+address_now_l);
                }
                else{
                    // This uses the framework AlertDialog, not the AppCompat one used for the
                    // offline message. Returning from the settings screen does not rerun this
                    // lookup, because the position is read only in onCreate.
                    android.app.AlertDialog.Builder builderGps = new android.app.AlertDialog.Builder(AdminKelolaDataDesaKMDetail_U_Activity.this);
                    builderGps.setTitle("GPS is settings");
                    builderGps.setMessage("GPS is not enabled. Do you want to go to settings menu?");
                    builderGps.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    builderGps.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builderGps.show();

                }
            }
        });


        // The extras and the location result write to different fields, so the order in which they
        // arrive does not matter.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // Each value is cast to String. A missing key gives null, which the setText calls
            // below show as "null".
            id_location = (String) bundle.get("id_location");
            title = (String) bundle.get("title");
            nik_kepala_keluarga = (String) bundle.get("nik_kepala_keluarga");
            description = (String) bundle.get("description");
            address = (String) bundle.get("address");
            latitude = (String) bundle.get("latitude");
            longitude = (String) bundle.get("longitude");
            timeofrequest = (String) bundle.get("timeofrequest");
            id_fk_sub_kategori_location = (String) bundle.get("id_fk_sub_kategori_location");
            nama = (String) bundle.get("nama");
            fk_id_kel = (String) bundle.get("fk_id_kel");

            id_upload = (String) bundle.get("id_upload");
            upload_foto_diri = (String) bundle.get("upload_foto_diri");
            upload_foto_keluarga = (String) bundle.get("upload_foto_keluarga");
            upload_foto_rumah1 = (String) bundle.get("upload_foto_rumah1");
            upload_foto_rumah2 = (String) bundle.get("upload_foto_rumah2");
            upload_foto_rumah3 = (String) bundle.get("upload_foto_rumah3");
            upload_foto_rumah4 = (String) bundle.get("upload_foto_rumah4");




            // Only six of the extras are shown for editing. Title goes into etKK and is later sent
            // as txtJudul.
            etKK.setText(""+title);
            etNik.setText(""+nik_kepala_keluarga);
            etNama.setText(""+nama);
            etLatitude.setText(""+latitude);
            etLongitude.setText(""+longitude);
            etAddress.setText(""+address);

        }else{
            // With no extras at all, every field is still null, so the detail screen receives the
            // text "null" for each key. onCreate then continues and still wires up the save
            // button.
            Toast.makeText(this, "Gagal ..", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, AdminKelolaDataDesaKMDetailActivity.class);
            intent.putExtra("id_location",""+id_location);
            intent.putExtra("title",""+title);
            intent.putExtra("nik_kepala_keluarga",""+nik_kepala_keluarga);
            intent.putExtra("description",""+description);
            intent.putExtra("address",""+address);
            intent.putExtra("latitude",""+latitude);
            intent.putExtra("longitude",""+longitude);
            intent.putExtra("timeofrequest",""+timeofrequest);
            intent.putExtra("id_fk_sub_kategori_location",""+id_fk_sub_kategori_location);
            intent.putExtra("nama",""+nama);
            intent.putExtra("fk_id_kel",""+fk_id_kel);
            intent.putExtra("id_upload",""+id_upload);
            intent.putExtra("upload_foto_diri",""+upload_foto_diri);
            intent.putExtra("upload_foto_keluarga",""+upload_foto_keluarga);
            intent.putExtra("upload_foto_rumah1",""+upload_foto_rumah1);
            intent.putExtra("upload_foto_rumah2",""+upload_foto_rumah2);
            intent.putExtra("upload_foto_rumah3",""+upload_foto_rumah3);
            intent.putExtra("upload_foto_rumah4",""+upload_foto_rumah4);
            startActivity(intent);
        }

        // hasilCek decides the branch: "belum" means no option was chosen, "Lokasi Lama" saves the
        // edited fields, and any other label saves the current location, provided etLatitudeS is
        // not empty.
        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(LOG, ""+hasilCek.getText().toString());
                if(hasilCek.getText().toString().equals("belum")){
                    Toast.makeText(AdminKelolaDataDesaKMDetail_U_Activity.this, "Anda belum memilih Lokasi", Toast.LENGTH_SHORT).show();
                }else if(hasilCek.getText().toString().equals("Lokasi Lama")) {
                    // txtId is id_location, the record received in the extras. txtTimeofrequest is
                    // today, not the stored timeofrequest.
                    HashMap<String, String> postData = new HashMap<String, String>();
                    postData.put("txtJudul", "" + etKK.getText().toString());
                    postData.put("txtNIK", "" + etNik.getText().toString());
                    postData.put("txtNama", "" + etNama.getText().toString());
                    postData.put("txtAlamat", "" + etAddress.getText().toString());
                    postData.put("txtLatitude", "" + etLatitude.getText().toString());
                    postData.put("txtLongitude", "" + etLongitude.getText().toString());
                    postData.put("txtTimeofrequest", today);
                    postData.put("txtPublisher", email);
                    postData.put("txtId", id_location);
                    postData.put("mobile", "android");
                    // The map and the URL are handed to PostResponseAsyncTask, and processFinish
                    // receives the reply as text. contains("success") accepts any reply with that
                    // word anywhere, so a reply such as "update success" counts as saved.
                    PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaDataDesaKMDetail_U_Activity.this, postData, new AsyncResponse() {
                        @Override
                        public void processFinish(String s) {
                            Log.d(LOG, s);
                            if (s.contains("success")) {
                                Toast.makeText(AdminKelolaDataDesaKMDetail_U_Activity.this, "Berhasil ..", Toast.LENGTH_SHORT).show();
                                // The log request is sent only after the update succeeded. It
                                // carries the same values with txtStatusLog set to UPDATE, and it
                                // reads the fields again at this point instead of reusing
                                // postData.
                                HashMap<String, String> postDataLog = new HashMap<String, String>();
                                postDataLog.put("txtStatusLog", "UPDATE");
                                postDataLog.put("txtJudul", "" + etKK.getText().toString());
                                postDataLog.put("txtNIK", "" + etNik.getText().toString());
                                postDataLog.put("txtNama", "" + etNama.getText().toString());
                                postDataLog.put("txtAlamat", "" + etAddress.getText().toString());
                                postDataLog.put("txtLatitude", "" + etLatitude.getText().toString());
                                postDataLog.put("txtLongitude", "" + etLongitude.getText().toString());
                                postDataLog.put("txtTimeofrequest", today);
                                postDataLog.put("txtPublisher", email);
                                postDataLog.put("txtId", id_location);
                                postDataLog.put("mobile", "android");
                                PostResponseAsyncTask taskLog = new PostResponseAsyncTask(AdminKelolaDataDesaKMDetail_U_Activity.this, postDataLog, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        Log.d(LOG, s);
                                        if (s.contains("success")) {

                                            // The detail screen is rebuilt from what was just
                                            // saved: the edited fields, today as timeofrequest,
                                            // and the extras not edited here, such as description
                                            // and the photo references. Unlike the
                                            // current-location branch, no toast comes before it.
                                            Intent intent = new Intent(AdminKelolaDataDesaKMDetail_U_Activity.this, AdminKelolaDataDesaKMDetailActivity.class);
                                            intent.putExtra("id_location", "" + id_location);
                                            intent.putExtra("title", "" + etKK.getText().toString());
                                            intent.putExtra("nik_kepala_keluarga", "" + etNik.getText().toString());
                                            intent.putExtra("description", "" + description);
                                            intent.putExtra("address", "" + etAddress.getText().toString());
                                            intent.putExtra("latitude", "" + etLatitude.getText().toString());
                                            intent.putExtra("longitude", "" + etLongitude.getText().toString());
                                            intent.putExtra("timeofrequest", "" + today);
                                            intent.putExtra("id_fk_sub_kategori_location", "" + id_fk_sub_kategori_location);
                                            intent.putExtra("nama", "" + etNama.getText().toString());
                                            intent.putExtra("fk_id_kel", "" + fk_id_kel);
                                            intent.putExtra("id_upload", "" + id_upload);
                                            intent.putExtra("upload_foto_diri", "" + upload_foto_diri);
                                            intent.putExtra("upload_foto_keluarga", "" + upload_foto_keluarga);
                                            intent.putExtra("upload_foto_rumah1", "" + upload_foto_rumah1);
                                            intent.putExtra("upload_foto_rumah2", "" + upload_foto_rumah2);
                                            intent.putExtra("upload_foto_rumah3", "" + upload_foto_rumah3);
                                            intent.putExtra("upload_foto_rumah4", "" + upload_foto_rumah4);
                                            startActivity(intent);

                                        } else {
                                            Toast.makeText(AdminKelolaDataDesaKMDetail_U_Activity.this, "Gagal", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                // The log goes to its own endpoint. If it fails, the update's
                                // "Berhasil .." toast has already been shown, yet "Gagal" follows
                                // and the screen stays open.
                                taskLog.execute("https://villagedata.example/ic/maptracker-android/update_data_desa_log.php");

                            } else {
                                Toast.makeText(AdminKelolaDataDesaKMDetail_U_Activity.this, "Gagal", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    task.execute("https://villagedata.example/ic/maptracker-android/update_data_desa.php");
                }
                else if(etLatitudeS.getText().toString().isEmpty()){
                    // the device had no fix, so there is no current location to store
                    Toast.makeText(AdminKelolaDataDesaKMDetail_U_Activity.this, "Lokasi Sekarang belum ditemukan", Toast.LENGTH_SHORT).show();
                }
                else{
                    // This is the same request as the old-location branch, except that the address
                    // and coordinates come from the S fields, which hold the last-location result,
                    // and not from the editable fields.
                    HashMap<String, String> postData = new HashMap<String, String>();
                    postData.put("txtJudul", "" + etKK.getText().toString());
                    postData.put("txtNIK", "" + etNik.getText().toString());
                    postData.put("txtNama", "" + etNama.getText().toString());
                    postData.put("txtAlamat", "" + etAddressS.getText().toString());
                    postData.put("txtLatitude", "" + etLatitudeS.getText().toString());
                    postData.put("txtLongitude", "" + etLongitudeS.getText().toString());
                    postData.put("txtTimeofrequest", today);
                    postData.put("txtPublisher", email);
                    postData.put("txtId", id_location);
                    postData.put("mobile", "android");

                    PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaDataDesaKMDetail_U_Activity.this, postData, new AsyncResponse() {
                        @Override
                        public void processFinish(String s) {
                            Log.d(LOG, s);
                            if (s.contains("success")) {
                                Toast.makeText(AdminKelolaDataDesaKMDetail_U_Activity.this, "Berhasil ..", Toast.LENGTH_SHORT).show();

                                // The log values also come from the S fields, matching what the
                                // update sent.
                                HashMap<String, String> postDataLog = new HashMap<String, String>();
                                postDataLog.put("txtStatusLog", "UPDATE");
                                postDataLog.put("txtJudul", "" + etKK.getText().toString());
                                postDataLog.put("txtNIK", "" + etNik.getText().toString());
                                postDataLog.put("txtNama", "" + etNama.getText().toString());
                                postDataLog.put("txtAlamat", "" + etAddressS.getText().toString());
                                postDataLog.put("txtLatitude", "" + etLatitudeS.getText().toString());
                                postDataLog.put("txtLongitude", "" + etLongitudeS.getText().toString());
                                postDataLog.put("txtTimeofrequest", today);
                                postDataLog.put("txtPublisher", email);
                                postDataLog.put("txtId", id_location);
                                postDataLog.put("mobile", "android");
                                PostResponseAsyncTask taskLog = new PostResponseAsyncTask(AdminKelolaDataDesaKMDetail_U_Activity.this, postDataLog, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        Log.d(LOG, s);
                                        if (s.contains("success")) {
                                            Toast.makeText(AdminKelolaDataDesaKMDetail_U_Activity.this, "Berhasil ..", Toast.LENGTH_SHORT).show();

                                            // Here the detail screen receives the current-location
                                            // values as its address and coordinates.
                                            Intent intent = new Intent(AdminKelolaDataDesaKMDetail_U_Activity.this, AdminKelolaDataDesaKMDetailActivity.class);
                                            intent.putExtra("id_location", "" + id_location);
                                            intent.putExtra("title", "" + etKK.getText().toString());
                                            intent.putExtra("nik_kepala_keluarga", "" + etNik.getText().toString());
                                            intent.putExtra("description", "" + description);
                                            intent.putExtra("address", "" + etAddressS.getText().toString());
                                            intent.putExtra("latitude", "" + etLatitudeS.getText().toString());
                                            intent.putExtra("longitude", "" + etLongitudeS.getText().toString());
                                            intent.putExtra("timeofrequest", "" + today);
                                            intent.putExtra("id_fk_sub_kategori_location", "" + id_fk_sub_kategori_location);
                                            intent.putExtra("nama", "" + etNama.getText().toString());
                                            intent.putExtra("fk_id_kel", "" + fk_id_kel);
                                            intent.putExtra("id_upload", "" + id_upload);
                                            intent.putExtra("upload_foto_diri", "" + upload_foto_diri);
                                            intent.putExtra("upload_foto_keluarga", "" + upload_foto_keluarga);
                                            intent.putExtra("upload_foto_rumah1", "" + upload_foto_rumah1);
                                            intent.putExtra("upload_foto_rumah2", "" + upload_foto_rumah2);
                                            intent.putExtra("upload_foto_rumah3", "" + upload_foto_rumah3);
                                            intent.putExtra("upload_foto_rumah4", "" + upload_foto_rumah4);
                                            startActivity(intent);


                                        } else {
                                            Toast.makeText(AdminKelolaDataDesaKMDetail_U_Activity.this, "Gagal", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                taskLog.execute("https://villagedata.example/ic/maptracker-android/update_data_desa_log.php");
                            } else {
                                Toast.makeText(AdminKelolaDataDesaKMDetail_U_Activity.this, "Gagal", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    task.execute("https://villagedata.example/ic/maptracker-android/update_data_desa.php");
                }

            }
        });
    }

    /**
     * onCreate stopped early while the location permission was being asked. Once the user grants
     * it, the screen is opened again and loads as usual.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked; menungguIzinLokasi alone decides. A denial, or an empty
        // result array from an interrupted request, leaves the screen as it is.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (menungguIzinLokasi && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Finishing and starting the same intent reruns onCreate with the permission granted,
            // so the extras are read and the location lookup runs.
            finish();
            startActivity(getIntent());
        }
    }

    private void requestPermission() {
        // Only fine location is requested, and the answer arrives in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not run. The
        // detail screen is opened with the original extras instead, just as the toolbar's up
        // button does, and other keys fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, AdminKelolaDataDesaKMDetailActivity.class);
            intent.putExtra("id_location",""+id_location);
            intent.putExtra("title",""+ title);
            intent.putExtra("nik_kepala_keluarga",""+ nik_kepala_keluarga);
            intent.putExtra("description",""+ description);
            intent.putExtra("address",""+ address);
            intent.putExtra("latitude",""+ latitude);
            intent.putExtra("longitude",""+ longitude);
            intent.putExtra("timeofrequest",""+ timeofrequest);
            intent.putExtra("id_fk_sub_kategori_location",""+ id_fk_sub_kategori_location);
            intent.putExtra("nama",""+ nama);
            intent.putExtra("fk_id_kel",""+ fk_id_kel);
            intent.putExtra("id_upload",""+ id_upload);
            intent.putExtra("upload_foto_diri",""+ upload_foto_diri);
            intent.putExtra("upload_foto_keluarga",""+ upload_foto_keluarga);
            intent.putExtra("upload_foto_rumah1",""+ upload_foto_rumah1);
            intent.putExtra("upload_foto_rumah2",""+ upload_foto_rumah2);
            intent.putExtra("upload_foto_rumah3",""+ upload_foto_rumah3);
            intent.putExtra("upload_foto_rumah4",""+ upload_foto_rumah4);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
