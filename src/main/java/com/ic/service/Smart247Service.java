/*
 * Runs as a sticky foreground service with two jobs. It sends each device location fix to two
 * server endpoints, and once a minute it polls seventeen per-village totals, posting a local alert
 * whenever one of them has risen. onStartCommand loads the session and the last-seen totals from
 * two SharedPreferences files, shows the foreground notification built in onCreate, restarts the
 * minute timer and re-registers the fused location callback. Each timer tick re-reads those
 * preferences and queues one Volley GET per total; each response handler compares the server value
 * with the stored one, writes the server value back, and posts a notification only on an increase.
 * The stored strings in the notification preferences are the state that carries from one poll, and
 * one restart, to the next.
 */
package com.ic.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.ic.smartdesa.AdminKelolaLSOSKAWDiprosesActivity;
import com.ic.smartdesa.AdminKelolaLSOSKBNDiprosesActivity;
import com.ic.smartdesa.AdminKelolaLSOSKBPKDiprosesActivity;
import com.ic.smartdesa.AdminKelolaLSOSKDDiprosesActivity;
import com.ic.smartdesa.AdminKelolaLSOSKDiprosesActivity;
import com.ic.smartdesa.AdminKelolaLSOSKHDiprosesActivity;
import com.ic.smartdesa.AdminKelolaLSOSKKDiprosesActivity;
import com.ic.smartdesa.AdminKelolaLSOSKLProsesActivity;
import com.ic.smartdesa.AdminKelolaLSOSKMProsesActivity;
import com.ic.smartdesa.AdminKelolaLSOSKPDTKDiprosesActivity;
import com.ic.smartdesa.AdminKelolaLSOSKUDiprosesActivity;
import com.ic.smartdesa.AdminKelolaLSOSKTMProsesActivity;
import com.ic.smartdesa.AdminLaporanVirusActivity;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.BeritaDesaActivity;
import com.ic.smartdesa.BeritaMasyarakatActivity;
import com.ic.smartdesa.BeritaNewsActivity;
import com.ic.smartdesa.LoginActivity;
import com.ic.smartdesa.R;
import com.ic.smartdesa.TokoMasyarakatActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.ContentValues.TAG;

/**
 * Clients can only start this service, never bind to it. Its state lives in package-private fields
 * written by three paths: the start path, the timer thread and the Volley and location callbacks.
 * A field therefore holds whatever the most recent of those paths stored.
 */
public class Smart247Service extends Service {

    /**
     * The one tag handed to AppSingleton.addToRequestQueue for every request this service makes,
     * location posts and total polls alike.
     */
    String tag_json_obj = "json_obj_req";
    /**
     * Replaced on every onStartCommand. The previous instance is unregistered from the client
     * first, so only the newest callback receives fixes.
     */
    LocationCallback mLocationCallback;
    /**
     * Re-fetched on every start, and checked for null in onDestroy so that a service stopped
     * before any start does not touch it.
     */
    FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Built on each start with high-accuracy priority, a one-minute interval and a thirty-second
     * fastest interval.
     */
    LocationRequest locationRequest;
    /**
     * Latest fix stored by the callback. Both location posts read it inside getParams, which
     * Volley calls when it builds the body, so a post sent after a newer fix carries the newer
     * values.
     */
    Location mLocation;
    /**
     * Session preferences. They supply email, telepon, nama, idkel and adminsmartdesa, and
     * getVirus writes idaplikasi back into them.
     */
    SharedPreferences pref;
    /**
     * Notification preferences. Each key holds the last server total seen for one feed, stored as
     * a decimal string.
     */
    SharedPreferences prefNotif;
    /**
     * Editor over the session file. It is re-created on each start and on each timer tick, so the
     * alert handlers write through the editor of the most recent tick.
     */
    SharedPreferences.Editor editor;
    /**
     * Editor shared by all seventeen response handlers. Each handler calls apply straight after
     * its own putString, so no two handlers' writes are batched together.
     */
    SharedPreferences.Editor editorNotif;
    /**
     * Foreground notification built once in onCreate. Every startForeground call in onStartCommand
     * reuses it.
     */
    Notification notification;
    /**
     * 1000 * 60 = 60000 ms. It is the requested update interval, and half of it, 30000 ms, is the
     * fastest interval.
     */
    private static final int LOCATION_INTERVAL = 1000 * 60;
    /**
     * Channel used only by the foreground notification. Alerts go to NOTIFICATION_CHANNEL_ID
     * instead, so the two can carry different importance.
     */
    private static final String CHANNEL_ID = "Smart247ChannelID";
    /**
     * An empty email means no signed-in session. The location callback then logs and skips both
     * posts.
     */
    String email;
    String nama;
    String telepon;
    /**
     * Village id sent as the idkel query value of every total poll. It is empty when the session
     * lacks it.
     */
    String idkel;
    String adminsmartdesa;
    /**
     * Last-seen totals, one for each notification-preference key. An empty string means no
     * baseline yet, and the handlers then store the server value without alerting.
     */
    String virus;
    String berita_desa;
    String berita_masyarakat;
    String berita_news;
    String toko_masyarakat;
    String sktm;
    String skm;
    String skl;
    String skbpk;
    String skbn;
    String skaw;
    String skh;
    String skk;
    String sku;
    String skd;
    String skpdtk;
    String sk;

    /**
     * Latest value read from the server for each feed. Each is set inside its response loop and
     * compared with the matching last-seen field above.
     */
    String total_virus;
    /**
     * A new Timer is made by each startTimer call. A cancelled Timer cannot take new tasks, so the
     * old one is cancelled and discarded rather than reused.
     */
    private Timer timer;
    /**
     * Rebuilt by initializeTimerTask before each scheduling, because a TimerTask can be scheduled
     * only once.
     */
    private TimerTask timerTask;

    String total_berita_desa;
    String total_berita_masyarakat;
    String total_berita_news;
    String total_toko_masyarakat;
    String total_sktm;
    String total_skm;
    String total_skl;
    String total_skbpk;
    String total_skbn;
    String total_skaw;
    String total_skh;
    String total_skk;
    String total_sku;
    String total_skd;
    String total_skpdtk;
    String total_sk;

    /**
     * Channel id shared by every alert. Each alert handler passes it to createNotificationChannel
     * before posting.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    /**
     * JSON key read from each row of the virus response. It is the only feed whose key is not
     * "total".
     */
    public static final String TOTALVIRUS = "total_virus";
    /**
     * The sixteen feeds other than virus all read their rows through the key "total", so these
     * constants share one value.
     */
    public static final String TOTAL_BERITA_DESA = "total";
    public static final String TOTAL_BERITA_MASYARAKAT = "total";
    public static final String TOTAL_BERITA_NEWS = "total";
    public static final String TOTAL_TOKO_MASYARAKAT = "total";
    public static final String TOTAL_SKTM = "total";
    public static final String TOTAL_SKM = "total";
    public static final String TOTAL_SKL = "total";
    public static final String TOTAL_SKBPK = "total";
    public static final String TOTAL_SKBN = "total";
    public static final String TOTAL_SKAW = "total";
    public static final String TOTAL_SKH = "total";
    public static final String TOTAL_SKK = "total";
    public static final String TOTAL_SKU = "total";
    public static final String TOTAL_SKD = "total";
    public static final String TOTAL_SKPDTK = "total";
    public static final String TOTAL_SK = "total";

    /**
     * Fetched again inside each alert branch, so a null here never matters before the first alert.
     */
    private NotificationManager mNotificationManager;
    /**
     * Reassigned for every alert. A handler builds and posts within a single callback, so it reads
     * back the builder it just made.
     */
    private NotificationCompat.Builder mBuilder;
    /**
     * Id 1 for the foreground notification. Alerts post under id 0, so an alert never replaces the
     * ongoing notification.
     */
    public static final int ONGOING_NOTIFICATION_ID = 1;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service runs only through start requests.
        return null;
    }

    @Override
    public void onCreate() {
        // On API 26 and later the channel must exist before startForeground shows a notification
        // under CHANNEL_ID, so it is created before anything else.
        createNotificationChannel();
        // Tapping the ongoing notification opens LoginActivity.
        Intent notificationIntent = new Intent(this, LoginActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        // The title and text come from string resources, and the launcher mipmap serves as both
        // the small icon and the decoded large icon. The result is kept in the notification field
        // for startForeground.
        notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getText(R.string.notification_title))
                .setContentText(getText(R.string.notification_message))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent)
                .build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Preferences are read again on every start, so a start after the session changed picks up
        // the new email and idkel at once, without waiting for the first timer tick.
        pref = this.getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        prefNotif = this.getSharedPreferences(getString(R.string.session_notifikasi), Context.MODE_PRIVATE);
        editor = pref.edit();
        editorNotif = prefNotif.edit();
        // A missing key reads as an empty string, never null, so the equals checks further down
        // cannot throw on these fields.
        email = pref.getString("email", "");
        telepon = pref.getString("telepon", "");
        nama = pref.getString("nama", "");
        idkel = pref.getString("idkel", "");
        adminsmartdesa = pref.getString("adminsmartdesa", "");
        // Baselines are loaded here as well as on each tick. The first tick runs a minute after
        // start and reloads them anyway, so these values serve only until then.
        virus = prefNotif.getString("virus", "");
        berita_desa = prefNotif.getString("berita_desa", "");
        berita_masyarakat = prefNotif.getString("berita_masyarakat", "");
        berita_news = prefNotif.getString("berita_news", "");
        toko_masyarakat = prefNotif.getString("toko_masyarakat", "");
        sktm = prefNotif.getString("sktm", "");
        skm = prefNotif.getString("skm", "");
        skl = prefNotif.getString("skl", "");
        skbpk = prefNotif.getString("skbpk", "");
        skbn = prefNotif.getString("skbn", "");
        skaw = prefNotif.getString("skaw", "");
        skh = prefNotif.getString("skh", "");
        skk = prefNotif.getString("skk", "");
        sku = prefNotif.getString("sku", "");
        skd = prefNotif.getString("skd", "");
        skpdtk = prefNotif.getString("skpdtk", "");
        sk = prefNotif.getString("sk", "");

        // Shows the notification built in onCreate under id 1, which puts the service in the
        // foreground before the timer and location work begin.
        startForeground(ONGOING_NOTIFICATION_ID, notification);
        // A repeated start would otherwise leave the previous Timer running alongside the new one,
        // and every tick would then poll twice.
        if (timer != null) {
            timer.cancel();
        }
        // The first poll fires one minute after this call, not immediately.
        startTimer();

        // Unregisters the callback from the previous start before a new one is made. Otherwise
        // both would receive fixes and each fix would be posted twice.
        if (fusedLocationProviderClient != null && mLocationCallback != null) {
            fusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
        }
        // The client is obtained fresh on each start and stored in the field that onDestroy uses
        // to unregister.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(Smart247Service.this);
        locationRequest = new LocationRequest();
        // High-accuracy priority asks the fused provider for its most precise fixes, which
        // generally draws more power than the balanced priorities.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Requests a fix about every 60000 ms. The system may deliver fixes faster or slower than
        // this.
        locationRequest.setInterval(LOCATION_INTERVAL);
        // 60000 / 2 = 30000 ms, the shortest gap allowed between delivered fixes even when other
        // apps request more often.
        locationRequest.setFastestInterval(LOCATION_INTERVAL / 2);

        // Runs on the looper passed at registration. That is the main looper, because
        // onStartCommand runs on the main thread.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // A null result is ignored without touching mLocation, so the previous fix stays
                // in place.
                if (locationResult == null) {
                    return;
                }
                // getLastLocation returns the newest fix in the batch. Earlier fixes delivered in
                // the same result are never posted.
                mLocation = locationResult.getLastLocation();
                // A null last location is only logged, and nothing is sent.
                if (mLocation == null) {
                    String pesan = "Lokasi tidak diterima";
                    Log.d(TAG, "onLocationResult1: " + pesan);
                } else {
                    // Without an email there is no id to send as txtId, so both posts are skipped.
                    // The fix is still stored in mLocation.
                    if (email.equals("")) {
                        Log.d(TAG, "onLocationResult2: tidak ada");
                    } else {
                        // Formats latitude,longitude for the debug log only. The posts send the
                        // coordinates as separate parameters.
                        String location = String.valueOf(mLocation.getLatitude()) + "," + String.valueOf(mLocation.getLongitude());
                        Log.d(TAG, "onLocationResult2: " + location);
                        // Both calls only queue requests here. Their bodies read mLocation when
                        // Volley sends them, so they may carry a fix newer than the one just
                        // logged.
                        postLokasiUpdate();
                        postLokasiInsert();
                    }
                }
            }
        };
        // kode untuk memulai pembaharuan lokasi, hanya bila izin lokasi sudah diberikan
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Runs only when both fine and coarse location are granted. Without them the service
            // still polls totals but receives no fixes until a later start finds the permissions
            // in place.
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());
        }
        // START_STICKY asks the system to recreate the service after it is killed. The recreated
        // service gets onStartCommand again, possibly with a null intent, which this method never
        // reads.
        return START_STICKY;
    }

    /**
     * Posts the current fix as the user's latest position: the email as id, latitude, longitude
     * and bearing. The response is only logged.
     */
    private void postLokasiUpdate() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://server.example/ic/smartvillage-android/smartdesa/update_user_lokasi.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The server reply is logged and nothing else. Success or failure in the
                        // reply body changes no state here.
                        Log.e("ResponseUpdateLokasi: ", response.toString());


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures are only logged. No retry is queued here beyond
                // whatever retry policy Volley applies by default.
                Log.e("error", "Error: " + error.getMessage());

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters ke post url
                Map<String, String> params = new HashMap<String, String>();
                // Concatenating with an empty string turns the value into text. email is non-empty
                // here because the callback checked it before posting.
                params.put("txtId", "" + email);
                // Read at send time from the shared field, so latitude, longitude and bearing all
                // come from the same mLocation object as long as no newer fix arrives mid-build.
                params.put("txtLat", "" + mLocation.getLatitude());
                params.put("txtLong", "" + mLocation.getLongitude());
                // Bearing is the raw float in degrees, sent with its fraction. The insert post
                // truncates it to an int instead.
                params.put("txtBearing", "" + mLocation.getBearing());
                // Marks the sender platform for the server.
                params.put("mobile", "android");
                return params;
            }

        };
        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Posts the current fix as a new history record. It sends scaled and truncated speed,
     * direction, accuracy and altitude, plus the user's name and phone and a fresh session id.
     */
    private void postLokasiInsert() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://server.example/ic/smartvillage-android/smartdesa/insert_user_lokasi.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // As with the update post, the reply is only logged.
                        Log.e("ResponseInsertLokasi: ", response.toString());


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "Error: " + error.getMessage());

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters ke post url
                Double speed = mLocation.getSpeed() * 2.2369;
                // Bearing in degrees, in the range 0 inclusive to 360 exclusive, truncated below.
                // For example, 359.7 is sent as "359".
                Float bearing = mLocation.getBearing();
                // The accuracy in metres is multiplied by 3.28 and truncated. For example, 12.5
                // becomes 41.0, which is sent as "41".
                Double akurasi = mLocation.getAccuracy() * 3.28;
                // The altitude in metres is multiplied by 3.28. intValue truncates toward zero, so
                // 100.0 becomes "328" and -10.4 gives -34.112, which is sent as "-34".
                Double altitude = mLocation.getAltitude() * 3.28;
                Map<String, String> params = new HashMap<String, String>();
                params.put("txtId", "" + email);
                // Integer.toString already yields a String, so the leading empty string adds
                // nothing to the value.
                params.put("txtSpeed", "" + Integer.toString(speed.intValue()));
                params.put("txtDirection", "" + Integer.toString(bearing.intValue()));
                // Name of the provider that produced the fix, taken from the Location object.
                params.put("txtLocationmethod", "" + mLocation.getProvider());
                // A fresh random UUID on every request, so no two inserts ever share this value,
                // even for the same fix.
                params.put("txtSessionid", "" + UUID.randomUUID().toString());
                params.put("txtAccuracy", "" + Integer.toString(akurasi.intValue()));
                // txtExtrainfo carries the scaled altitude computed above.
                params.put("txtExtrainfo", "" + Integer.toString(altitude.intValue()));
                params.put("txtEventtype", "android");
                // nama and telepon come only from onStartCommand. The timer task does not reload
                // them, so they keep their start-time values.
                params.put("txtNama", "" + nama);
                params.put("txtTelepon", "" + telepon);
                // Latitude and longitude are sent at full double precision, unscaled.
                params.put("txtLat", "" + mLocation.getLatitude());
                params.put("txtLong", "" + mLocation.getLongitude());
                params.put("mobile", "android");
                return params;
            }

        };
        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Registers the foreground channel on API 26 and later, using the name and description from
     * string resources and default importance.
     */
    private void createNotificationChannel() {
        // Channels do not exist before API 26, so older devices skip this step and show the
        // notification without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // getSystemService can return null. In that case the user is told with a toast and the
            // channel is not created.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            } else {
                toast("Notification Manager is null.");
            }
        }
    }

    /**
     * Polls the virus total for the village and, on a rise, posts an alert that opens
     * AdminLaporanVirusActivity with the getItem extra. It is the only poll that also writes
     * idaplikasi into the session preferences.
     */
    private void getVirus() {
        // idkel is read from the session prefs and appended to the query string encoded.
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://server.example/ic/smartvillage-android/laporanmasyarakat/lihat_total_virus.php?idkel=" + Uri.encode(idkel), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The raw body is logged at error level on every poll, once a minute.
                Log.e("Response: ", response.toString());

                try {
                    // The body must be a JSON object whose "result" entry holds array text. Any
                    // other shape throws JSONException and lands in the catch below.
                    JSONObject obj = new JSONObject(response);
                    String result = obj.getString("result");
                    // The "result" text is parsed a second time as a JSON array of rows.
                    JSONArray result_array = new JSONArray(result);
                    // Every row is compared with the same virus snapshot loaded on this tick,
                    // because the field is not updated inside the loop. With several rows the last
                    // one written stays stored; with an empty array nothing is stored.
                    for (int i = 0; i < result_array.length(); i++) {
                        JSONObject result_object = result_array.getJSONObject(i);
                        // Reads the row through the key "total_virus". A missing key throws
                        // JSONException and ends the loop.
                        total_virus = result_object.getString(TOTALVIRUS);
                        // An empty baseline means nothing has been seen yet, for example the first
                        // poll after the notification preferences were cleared. The server value
                        // is saved as the baseline, and no alert is posted.
                        if (virus.equals("")) {
                            Log.d(TAG, "virus:kosong");
                            editorNotif.putString("virus", total_virus);
                            editorNotif.apply();
                        } else {
                            // The comparison is by string, so "05" and "5" count as different and
                            // fall through to the numeric test below.
                            if (total_virus.equals(virus)) {
                                Log.d(TAG, "virus:sama");
                                // Rewrites the unchanged value. Storing it again has no visible
                                // effect.
                                editorNotif.putString("virus", total_virus);
                                editorNotif.apply();
                            } else {
                                // Both sides must parse as int here, and the catch below handles
                                // only JSONException. Worked case: stored "4" and server "7" give
                                // 7 > 4, so "7" is stored and one alert is posted, not three.
                                if (Integer.parseInt(total_virus) > Integer.parseInt(virus)) {
                                    Log.d(TAG, "virus:" + virus);
                                    Log.d(TAG, "virus:notifikasi");
                                    // The baseline is advanced before the alert is built, so the
                                    // next tick compares against 7 and does not alert again for
                                    // the same total.
                                    editorNotif.putString("virus", total_virus + "");
                                    editorNotif.apply();


                                    Intent intent = new Intent(Smart247Service.this, AdminLaporanVirusActivity.class);
                                    // Only this alert passes an extra: getItem with the value
                                    // Belum_diproses.
                                    intent.putExtra("getItem", "Belum_diproses");
                                    // NEW_TASK is needed to start an activity from a service
                                    // context, which has no task of its own.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Writes idaplikasi = "sd" into the session preferences
                                    // whenever a virus alert fires, whether or not the user taps
                                    // it.
                                    editor.putString("idaplikasi", "sd");
                                    editor.apply();
                                    // Request code 0 is shared with the other alerts, but their
                                    // PendingIntents stay separate because each names a different
                                    // activity. FLAG_UPDATE_CURRENT refreshes the extras on an
                                    // existing one for this same activity.
                                    PendingIntent contentIntent = PendingIntent.getActivity(Smart247Service.this,
                                            0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    // This constructor takes no channel. On API 26 and later the
                                    // channel id is set further down, before build.
                                    mBuilder =
                                            new NotificationCompat.Builder(Smart247Service.this);
                                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                                    // setAutoCancel(false) leaves the alert in the shade after it
                                    // is tapped. It clears only when the user dismisses it or a
                                    // later alert replaces it.
                                    mBuilder.setContentTitle("Darurat")
                                            .setContentText("Virus Corona")
                                            .setAutoCancel(false)
                                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                            .setContentIntent(contentIntent);

                                    // Fetched again for each alert and kept in the shared field.
                                    mNotificationManager =

                                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    // Channels exist only from API 26. On older versions the
                                    // builder's sound and defaults apply without a channel.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        // Created again for every alert. Once a channel with this
                                        // id exists, a later call does not reset its lights,
                                        // vibration or importance.
                                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NotifikasiSmartDesa", NotificationManager.IMPORTANCE_HIGH);
                                        notificationChannel.enableLights(true);
                                        notificationChannel.setLightColor(Color.RED);
                                        notificationChannel.enableVibration(true);
                                        // Android reads the first value as the delay before
                                        // vibrating, then alternates on and off durations in
                                        // milliseconds. These nine values add up to 2800 ms.
                                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                                        // The builder must carry the channel id before build, or
                                        // the notification would not be shown on API 26 and later.
                                        mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                                        mNotificationManager.createNotificationChannel(notificationChannel);
                                    }

                                    // Id 0 is shared by every alert, so this replaces whichever
                                    // alert is still on screen. The foreground notification uses
                                    // id 1 and stays.
                                    mNotificationManager.notify(0, mBuilder.build());
                                } else {
                                    // Reached when the server total fell. Worked case: stored "7"
                                    // and server "5" store "5", so a later "6" counts as a rise
                                    // and alerts.
                                    Log.d(TAG, "virus:tidak ada perintah");
                                    editorNotif.putString("virus", total_virus);
                                    editorNotif.apply();
                                }
                            }

                        }

                    }
                } catch (JSONException e1) {
                    // A parse failure stops the loop. Rows handled before the failure have already
                    // been stored, and later rows are skipped until the next tick.
                    e1.printStackTrace();
                    Log.e(TAG, "Login Error: ");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the stored baseline is left as it was, and the next tick, one
                // minute later, tries again.
                Log.e(TAG, "Login Error: ");
            }
        });

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Polls the berita_desa total for the village and, on a rise, posts an alert that opens
     * BeritaDesaActivity. Unlike getVirus it adds no extra and leaves the session preferences
     * alone.
     */
    private void getBeritaDesa() {
        // idkel is URL-encoded, so spaces or ampersands stay inside the one query value. An empty
        // idkel still sends the request, with an empty value.
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://server.example/ic/smartvillage-android/smartdesa/lihat_total_berita_desa.php?idkel=" + Uri.encode(idkel), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response: ", response.toString());

                try {
                    // The reply must be an object with a "result" entry whose text parses as an
                    // array. Anything else throws and is handled by the catch.
                    JSONObject obj = new JSONObject(response);
                    String result = obj.getString("result");
                    JSONArray result_array = new JSONArray(result);
                    // With an empty array nothing is written, so berita_desa keeps its previous
                    // baseline until a poll returns a row.
                    for (int i = 0; i < result_array.length(); i++) {
                        JSONObject result_object = result_array.getJSONObject(i);
                        // TOTAL_BERITA_DESA is "total", the key shared by every non-virus feed.
                        total_berita_desa = result_object.getString(TOTAL_BERITA_DESA);
                        // On the first poll with no stored value, the total becomes the baseline
                        // silently. Only later increases alert.
                        if (berita_desa.equals("")) {
                            Log.d(TAG, "berita_desa:kosong");
                            editorNotif.putString("berita_desa", total_berita_desa);
                            editorNotif.apply();
                        } else {
                            // A plain string match, so a server value that differs only in
                            // formatting reaches the numeric comparison.
                            if (total_berita_desa.equals(berita_desa)) {
                                Log.d(TAG, "berita_desa:sama");
                                editorNotif.putString("berita_desa", total_berita_desa);
                                editorNotif.apply();
                            } else {
                                // Worked case: stored "12" and server "15" give 15 > 12. "15" is
                                // stored and one alert is posted.
                                if (Integer.parseInt(total_berita_desa) > Integer.parseInt(berita_desa)) {
                                    Log.d(TAG, "berita_desa:" + berita_desa);
                                    Log.d(TAG, "berita_desa:notifikasi");
                                    // Saved before the notification is posted, so a failure while
                                    // building it still leaves the new baseline in place.
                                    editorNotif.putString("berita_desa", total_berita_desa + "");
                                    editorNotif.apply();


                                    // Tapping the alert opens BeritaDesaActivity in a new task,
                                    // with no extras.
                                    Intent intent = new Intent(Smart247Service.this, BeritaDesaActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Shares request code 0 with the other alerts. The
                                    // PendingIntents stay separate because they target different
                                    // activities.
                                    PendingIntent contentIntent = PendingIntent.getActivity(Smart247Service.this,
                                            0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    mBuilder =
                                            new NotificationCompat.Builder(Smart247Service.this);
                                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                                    // The title and text are fixed; the count itself never appears
                                    // in the alert.
                                    mBuilder.setContentTitle("Berita Desa")
                                            .setContentText("Lihat ada berita desa terbaru")
                                            .setAutoCancel(false)
                                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                            .setContentIntent(contentIntent);

                                    mNotificationManager =

                                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    // On API 26 and later the alert channel is registered and the
                                    // builder bound to it before posting.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NotifikasiSmartDesa", NotificationManager.IMPORTANCE_HIGH);

                                        notificationChannel.enableLights(true);
                                        notificationChannel.setLightColor(Color.RED);
                                        notificationChannel.enableVibration(true);
                                        // The same 2800 ms pattern as every other alert.
                                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                                        mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

                                        mNotificationManager.createNotificationChannel(notificationChannel);
                                    }

                                    // Posted under id 0, so it replaces any alert from another
                                    // feed still on screen.
                                    mNotificationManager.notify(0, mBuilder.build());
                                } else {
                                    // Reached on a drop. Worked case: stored "15" and server "11"
                                    // make "11" the baseline, so a later "12" alerts.
                                    Log.d(TAG, "berita_desa:tidak ada perintah");
                                    editorNotif.putString("berita_desa", total_berita_desa);
                                    editorNotif.apply();
                                }
                            }

                        }

                    }
                } catch (JSONException e1) {
                    // On a JSONException the remaining rows are skipped until the next tick.
                    e1.printStackTrace();
                    Log.e(TAG, "Login Error: ");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only log. The baseline stays and the next minute's tick retries.
                Log.e(TAG, "Login Error: ");
            }
        });

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Polls the berita_masyarakat total and, on a rise, alerts with a tap target of
     * BeritaMasyarakatActivity.
     */
    private void getBeritaMasyarakat() {
        // Same query pattern as the other polls: only the endpoint differs, and idkel is encoded.
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://server.example/ic/smartvillage-android/smartdesa/lihat_total_berita_masyarakat.php?idkel=" + Uri.encode(idkel), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response: ", response.toString());

                try {
                    JSONObject obj = new JSONObject(response);
                    // The "result" entry must be present, or getString throws JSONException.
                    String result = obj.getString("result");
                    JSONArray result_array = new JSONArray(result);
                    // Rows are compared one by one against the baseline snapshot taken on this
                    // tick. The last row's value is the one left stored.
                    for (int i = 0; i < result_array.length(); i++) {
                        JSONObject result_object = result_array.getJSONObject(i);
                        // Reads each row's "total" string as it appears in the reply.
                        total_berita_masyarakat = result_object.getString(TOTAL_BERITA_MASYARAKAT);
                        // Empty means no earlier value was stored. The server total becomes the
                        // baseline without an alert.
                        if (berita_masyarakat.equals("")) {
                            Log.d(TAG, "berita_masyarakat:kosong");
                            editorNotif.putString("berita_masyarakat", total_berita_masyarakat);
                            editorNotif.apply();
                        } else {
                            // Identical text means nothing changed. The same string is written
                            // back.
                            if (total_berita_masyarakat.equals(berita_masyarakat)) {
                                Log.d(TAG, "berita_masyarakat:sama");
                                editorNotif.putString("berita_masyarakat", total_berita_masyarakat);
                                editorNotif.apply();
                            } else {
                                // Worked case: stored "0" and server "2" give 2 > 0, which posts
                                // one alert and stores "2".
                                if (Integer.parseInt(total_berita_masyarakat) > Integer.parseInt(berita_masyarakat)) {
                                    Log.d(TAG, "berita_masyarakat:" + berita_masyarakat);
                                    Log.d(TAG, "berita_masyarakat:notifikasi");
                                    editorNotif.putString("berita_masyarakat", total_berita_masyarakat + "");
                                    editorNotif.apply();


                                    // The alert targets BeritaMasyarakatActivity in its own task,
                                    // since a service has no task to join.
                                    Intent intent = new Intent(Smart247Service.this, BeritaMasyarakatActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // FLAG_UPDATE_CURRENT reuses a matching PendingIntent for this
                                    // activity if one exists.
                                    PendingIntent contentIntent = PendingIntent.getActivity(Smart247Service.this,
                                            0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    mBuilder =
                                            new NotificationCompat.Builder(Smart247Service.this);
                                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                                    // The fixed title and text for this feed.
                                    mBuilder.setContentTitle("Berita Masyarakat")
                                            .setContentText("Lihat ada berita masyarakat terbaru")
                                            .setAutoCancel(false)
                                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                            .setContentIntent(contentIntent);

                                    mNotificationManager =

                                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    // The alert channel exists only from API 26.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                        // High importance on this channel lets alerts make sound
                                        // and appear as heads-up notifications. The foreground
                                        // channel uses default importance instead.
                                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NotifikasiSmartDesa", NotificationManager.IMPORTANCE_HIGH);

                                        notificationChannel.enableLights(true);
                                        notificationChannel.setLightColor(Color.RED);
                                        notificationChannel.enableVibration(true);
                                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                                        mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

                                        mNotificationManager.createNotificationChannel(notificationChannel);
                                    }

                                    // Id 0, shared with every feed.
                                    mNotificationManager.notify(0, mBuilder.build());
                                } else {
                                    // A lower total is stored as the new baseline, so later
                                    // increases are measured from it.
                                    Log.d(TAG, "berita_masyarakat:tidak ada perintah");
                                    editorNotif.putString("berita_masyarakat", total_berita_masyarakat);
                                    editorNotif.apply();
                                }
                            }

                        }

                    }
                } catch (JSONException e1) {
                    // JSON errors end this response's processing. What was stored before the error
                    // stays.
                    e1.printStackTrace();
                    Log.e(TAG, "Login Error: ");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves berita_masyarakat unchanged for the next tick.
                Log.e(TAG, "Login Error: ");
            }
        });

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Polls the berita_news total and alerts on a rise, opening BeritaNewsActivity.
     */
    private void getBeritaNews() {
        // One GET per tick, queued alongside the sixteen other polls.
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://server.example/ic/smartvillage-android/smartdesa/lihat_total_berita_news.php?idkel=" + Uri.encode(idkel), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response: ", response.toString());

                try {
                    JSONObject obj = new JSONObject(response);
                    // The "result" text is parsed again as an array below, so it must hold valid
                    // array text.
                    String result = obj.getString("result");
                    JSONArray result_array = new JSONArray(result);
                    // An empty result array writes nothing, and berita_news keeps its stored
                    // value.
                    for (int i = 0; i < result_array.length(); i++) {
                        JSONObject result_object = result_array.getJSONObject(i);
                        // The value is kept as a string. It is parsed as int only when it differs
                        // from the baseline.
                        total_berita_news = result_object.getString(TOTAL_BERITA_NEWS);
                        // On the first run there is no baseline, so the value is stored quietly.
                        if (berita_news.equals("")) {
                            Log.d(TAG, "berita_news:kosong");
                            editorNotif.putString("berita_news", total_berita_news);
                            editorNotif.apply();
                        } else {
                            // Equal strings write the same value back, and no alert is posted.
                            if (total_berita_news.equals(berita_news)) {
                                Log.d(TAG, "berita_news:sama");
                                editorNotif.putString("berita_news", total_berita_news);
                                editorNotif.apply();
                            } else {
                                // Worked case: stored "30" and server "31" give 31 > 30, which
                                // stores "31" and posts one alert.
                                if (Integer.parseInt(total_berita_news) > Integer.parseInt(berita_news)) {
                                    Log.d(TAG, "berita_news:" + berita_news);
                                    Log.d(TAG, "berita_news:notifikasi");
                                    editorNotif.putString("berita_news", total_berita_news + "");
                                    editorNotif.apply();


                                    // The tap opens BeritaNewsActivity in a new task.
                                    Intent intent = new Intent(Smart247Service.this, BeritaNewsActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    PendingIntent contentIntent = PendingIntent.getActivity(Smart247Service.this,
                                            0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    mBuilder =
                                            new NotificationCompat.Builder(Smart247Service.this);
                                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                                    // The fixed title and text for this feed.
                                    mBuilder.setContentTitle("Berita News")
                                            .setContentText("Lihat ada berita news terbaru")
                                            .setAutoCancel(false)
                                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                            .setContentIntent(contentIntent);

                                    mNotificationManager =

                                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    // The builder gets NOTIFICATION_CHANNEL_ID only on API 26 and
                                    // later.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NotifikasiSmartDesa", NotificationManager.IMPORTANCE_HIGH);

                                        notificationChannel.enableLights(true);
                                        notificationChannel.setLightColor(Color.RED);
                                        notificationChannel.enableVibration(true);
                                        // The same vibration pattern is registered again. An
                                        // existing channel keeps the settings it was created with.
                                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                                        mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

                                        mNotificationManager.createNotificationChannel(notificationChannel);
                                    }

                                    // Replaces any other feed's alert still shown, since they all
                                    // use id 0.
                                    mNotificationManager.notify(0, mBuilder.build());
                                } else {
                                    // On a fall, for example stored "31" and server "29", "29"
                                    // becomes the baseline.
                                    Log.d(TAG, "berita_news:tidak ada perintah");
                                    editorNotif.putString("berita_news", total_berita_news);
                                    editorNotif.apply();
                                }
                            }

                        }

                    }
                } catch (JSONException e1) {
                    // Processing stops at the first JSON error.
                    e1.printStackTrace();
                    Log.e(TAG, "Login Error: ");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error berita_news is not touched.
                Log.e(TAG, "Login Error: ");
            }
        });

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Polls the toko_masyarakat total and alerts on a rise, opening TokoMasyarakatActivity.
     */
    private void getTokoMasyarakat() {
        // The endpoint differs from the other polls; the encoded idkel query is the same.
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://server.example/ic/smartvillage-android/smartdesa/lihat_total_toko_masyarakat.php?idkel=" + Uri.encode(idkel), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response: ", response.toString());

                try {
                    JSONObject obj = new JSONObject(response);
                    // A reply without "result" throws JSONException and is handled below.
                    String result = obj.getString("result");
                    JSONArray result_array = new JSONArray(result);
                    // Each row is checked against the one snapshot loaded on this tick.
                    for (int i = 0; i < result_array.length(); i++) {
                        JSONObject result_object = result_array.getJSONObject(i);
                        // Read through TOTAL_TOKO_MASYARAKAT, which is "total".
                        total_toko_masyarakat = result_object.getString(TOTAL_TOKO_MASYARAKAT);
                        // With no baseline yet, the first value is stored and no alert is posted.
                        if (toko_masyarakat.equals("")) {
                            Log.d(TAG, "toko_masyarakat:kosong");
                            editorNotif.putString("toko_masyarakat", total_toko_masyarakat);
                            editorNotif.apply();
                        } else {
                            // Unchanged text means there is nothing to announce.
                            if (total_toko_masyarakat.equals(toko_masyarakat)) {
                                Log.d(TAG, "toko_masyarakat:sama");
                                editorNotif.putString("toko_masyarakat", total_toko_masyarakat);
                                editorNotif.apply();
                            } else {
                                // Worked case: stored "8" and server "10" give 10 > 8. The
                                // baseline becomes "10" and an alert is posted.
                                if (Integer.parseInt(total_toko_masyarakat) > Integer.parseInt(toko_masyarakat)) {
                                    Log.d(TAG, "toko_masyarakat:" + toko_masyarakat);
                                    Log.d(TAG, "toko_masyarakat:notifikasi");
                                    editorNotif.putString("toko_masyarakat", total_toko_masyarakat + "");
                                    editorNotif.apply();


                                    // The tap opens TokoMasyarakatActivity with no extras.
                                    Intent intent = new Intent(Smart247Service.this, TokoMasyarakatActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    PendingIntent contentIntent = PendingIntent.getActivity(Smart247Service.this,
                                            0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    mBuilder =
                                            new NotificationCompat.Builder(Smart247Service.this);
                                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                                    // The fixed title and text for this feed.
                                    mBuilder.setContentTitle("Toko Masyarakat")
                                            .setContentText("Lihat ada toko masyarakat terbaru")
                                            .setAutoCancel(false)
                                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                            .setContentIntent(contentIntent);

                                    mNotificationManager =

                                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    // The channel is created, and the builder bound to it, only on
                                    // API 26 and later.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NotifikasiSmartDesa", NotificationManager.IMPORTANCE_HIGH);

                                        notificationChannel.enableLights(true);
                                        notificationChannel.setLightColor(Color.RED);
                                        notificationChannel.enableVibration(true);
                                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                                        mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

                                        mNotificationManager.createNotificationChannel(notificationChannel);
                                    }

                                    // Posted under id 0, so only the newest alert from any feed
                                    // remains visible.
                                    mNotificationManager.notify(0, mBuilder.build());
                                } else {
                                    // A drop, for example "10" to "9", resets the baseline to "9"
                                    // without alerting.
                                    Log.d(TAG, "toko_masyarakat:tidak ada perintah");
                                    editorNotif.putString("toko_masyarakat", total_toko_masyarakat);
                                    editorNotif.apply();
                                }
                            }

                        }

                    }
                } catch (JSONException e1) {
                    // A malformed reply ends this response's processing. The next tick starts
                    // over.
                    e1.printStackTrace();
                    Log.e(TAG, "Login Error: ");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Request failures leave the stored total as it was.
                Log.e(TAG, "Login Error: ");
            }
        });

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Polls the sktm total for the village and, on a rise, alerts with a tap target of
     * AdminKelolaLSOSKTMProsesActivity.
     */
    private void getSKTM() {
        // The endpoint for the sktm total, queried with the encoded idkel.
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://server.example/ic/smartvillage-android/smartdesa/lihat_total_sktm.php?idkel=" + Uri.encode(idkel), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response: ", response.toString());

                try {
                    JSONObject obj = new JSONObject(response);
                    // "result" must exist, and its text must form an array.
                    String result = obj.getString("result");
                    JSONArray result_array = new JSONArray(result);
                    // The loop runs once per returned row. Zero rows leave sktm untouched.
                    for (int i = 0; i < result_array.length(); i++) {
                        JSONObject result_object = result_array.getJSONObject(i);
                        // TOTAL_SKTM is "total".
                        total_sktm = result_object.getString(TOTAL_SKTM);
                        // Empty means nothing was stored yet. The server total is saved as the
                        // baseline.
                        if (sktm.equals("")) {
                            Log.d(TAG, "sktm:kosong");
                            editorNotif.putString("sktm", total_sktm);
                            editorNotif.apply();
                        } else {
                            // Same text: the value is written back unchanged.
                            if (total_sktm.equals(sktm)) {
                                Log.d(TAG, "sktm:sama");
                                editorNotif.putString("sktm", total_sktm);
                                editorNotif.apply();
                            } else {
                                // Worked case: stored "1" and server "3" give 3 > 1, so "3" is
                                // stored and one alert follows.
                                if (Integer.parseInt(total_sktm) > Integer.parseInt(sktm)) {
                                    Log.d(TAG, "sktm:" + sktm);
                                    Log.d(TAG, "sktm:notifikasi");
                                    editorNotif.putString("sktm", total_sktm + "");
                                    editorNotif.apply();


                                    // The tap opens AdminKelolaLSOSKTMProsesActivity in a new
                                    // task.
                                    Intent intent = new Intent(Smart247Service.this, AdminKelolaLSOSKTMProsesActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Request code 0 and FLAG_UPDATE_CURRENT, as in the other
                                    // feeds.
                                    PendingIntent contentIntent = PendingIntent.getActivity(Smart247Service.this,
                                            0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    mBuilder =
                                            new NotificationCompat.Builder(Smart247Service.this);
                                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                                    // The title and text are fixed for the sktm feed.
                                    mBuilder.setContentTitle("Surat Keterangan Tidak Mampu")
                                            .setContentText("Lihat ada surat keterangan tidak mampu terbaru")
                                            .setAutoCancel(false)
                                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                            .setContentIntent(contentIntent);

                                    mNotificationManager =

                                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    // The channel step is skipped below API 26.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NotifikasiSmartDesa", NotificationManager.IMPORTANCE_HIGH);

                                        notificationChannel.enableLights(true);
                                        notificationChannel.setLightColor(Color.RED);
                                        notificationChannel.enableVibration(true);
                                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                                        mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

                                        // Registering the channel each time is allowed. An
                                        // existing channel is not rebuilt.
                                        mNotificationManager.createNotificationChannel(notificationChannel);
                                    }

                                    // Replaces any alert still shown under id 0.
                                    mNotificationManager.notify(0, mBuilder.build());
                                } else {
                                    // A lower total becomes the baseline, so recovery above it
                                    // alerts again.
                                    Log.d(TAG, "sktm:tidak ada perintah");
                                    editorNotif.putString("sktm", total_sktm);
                                    editorNotif.apply();
                                }
                            }

                        }

                    }
                } catch (JSONException e1) {
                    // JSON errors skip the rest of this reply.
                    e1.printStackTrace();
                    Log.e(TAG, "Login Error: ");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request retries on the next tick. sktm is not changed.
                Log.e(TAG, "Login Error: ");
            }
        });

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Polls the skm total and alerts on a rise, opening AdminKelolaLSOSKMProsesActivity.
     */
    private void getSKM() {
        // Endpoint for the skm total, queried with the encoded village id.
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://server.example/ic/smartvillage-android/smartdesa/lihat_total_skm.php?idkel=" + Uri.encode(idkel), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response: ", response.toString());

                try {
                    JSONObject obj = new JSONObject(response);
                    // Reads "result" as text before parsing it as an array.
                    String result = obj.getString("result");
                    JSONArray result_array = new JSONArray(result);
                    // Rows are compared with the one skm snapshot taken on this tick.
                    for (int i = 0; i < result_array.length(); i++) {
                        JSONObject result_object = result_array.getJSONObject(i);
                        // TOTAL_SKM is "total".
                        total_skm = result_object.getString(TOTAL_SKM);
                        // With no stored value, the first total is stored silently.
                        if (skm.equals("")) {
                            Log.d(TAG, "skm:kosong");
                            editorNotif.putString("skm", total_skm);
                            editorNotif.apply();
                        } else {
                            // Unchanged totals are written back as they are.
                            if (total_skm.equals(skm)) {
                                Log.d(TAG, "skm:sama");
                                editorNotif.putString("skm", total_skm);
                                editorNotif.apply();
                            } else {
                                // Worked case: stored "6" and server "9" give 9 > 6, which stores
                                // "9" and posts one alert.
                                if (Integer.parseInt(total_skm) > Integer.parseInt(skm)) {
                                    Log.d(TAG, "skm:" + skm);
                                    Log.d(TAG, "skm:notifikasi");
                                    editorNotif.putString("skm", total_skm + "");
                                    editorNotif.apply();


                                    // The tap target is AdminKelolaLSOSKMProsesActivity.
                                    Intent intent = new Intent(Smart247Service.this, AdminKelolaLSOSKMProsesActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    PendingIntent contentIntent = PendingIntent.getActivity(Smart247Service.this,
                                            0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    mBuilder =
                                            new NotificationCompat.Builder(Smart247Service.this);
                                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                                    // The fixed title and text for the skm feed.
                                    mBuilder.setContentTitle("Surat Keterangan Meninggal")
                                            .setContentText("Lihat ada surat keterangan meninggal terbaru")
                                            .setAutoCancel(false)
                                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                            .setContentIntent(contentIntent);

                                    mNotificationManager =

                                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    // Only API 26 and later has channels.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                        // The same channel id and settings as every alert.
                                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NotifikasiSmartDesa", NotificationManager.IMPORTANCE_HIGH);

                                        notificationChannel.enableLights(true);
                                        notificationChannel.setLightColor(Color.RED);
                                        notificationChannel.enableVibration(true);
                                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                                        mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

                                        mNotificationManager.createNotificationChannel(notificationChannel);
                                    }

                                    // Shares id 0, so it replaces any earlier alert still shown.
                                    mNotificationManager.notify(0, mBuilder.build());
                                } else {
                                    // On a fall the lower value is stored as the baseline.
                                    Log.d(TAG, "skm:tidak ada perintah");
                                    editorNotif.putString("skm", total_skm);
                                    editorNotif.apply();
                                }
                            }

                        }

                    }
                } catch (JSONException e1) {
                    // Parsing stops at the first JSON error.
                    e1.printStackTrace();
                    Log.e(TAG, "Login Error: ");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures leave skm as it was.
                Log.e(TAG, "Login Error: ");
            }
        });

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Polls the skl total and alerts on a rise, opening AdminKelolaLSOSKLProsesActivity.
     */
    private void getSKL() {
        // Endpoint for the skl total, queried with the encoded idkel.
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://server.example/ic/smartvillage-android/smartdesa/lihat_total_skl.php?idkel=" + Uri.encode(idkel), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response: ", response.toString());

                try {
                    JSONObject obj = new JSONObject(response);
                    // A missing "result" throws and ends handling.
                    String result = obj.getString("result");
                    JSONArray result_array = new JSONArray(result);
                    // An empty array writes nothing.
                    for (int i = 0; i < result_array.length(); i++) {
                        JSONObject result_object = result_array.getJSONObject(i);
                        // TOTAL_SKL is "total".
                        total_skl = result_object.getString(TOTAL_SKL);
                        // The first value seen becomes the baseline without an alert.
                        if (skl.equals("")) {
                            Log.d(TAG, "skl:kosong");
                            editorNotif.putString("skl", total_skl);
                            editorNotif.apply();
                        } else {
                            // Equal text changes nothing.
                            if (total_skl.equals(skl)) {
                                Log.d(TAG, "skl:sama");
                                editorNotif.putString("skl", total_skl);
                                editorNotif.apply();
                            } else {
                                // Worked case: stored "20" and server "21" give 21 > 20, so one
                                // alert is posted and "21" is stored.
                                if (Integer.parseInt(total_skl) > Integer.parseInt(skl)) {
                                    Log.d(TAG, "skl:" + skl);
                                    Log.d(TAG, "skl:notifikasi");
                                    editorNotif.putString("skl", total_skl + "");
                                    editorNotif.apply();


                                    // The tap opens AdminKelolaLSOSKLProsesActivity in a new task.
                                    Intent intent = new Intent(Smart247Service.this, AdminKelolaLSOSKLProsesActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    PendingIntent contentIntent = PendingIntent.getActivity(Smart247Service.this,
                                            0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    mBuilder =
                                            new NotificationCompat.Builder(Smart247Service.this);
                                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                                    // The fixed title and text for the skl feed.
                                    mBuilder.setContentTitle("Surat Keterangan Lahir")
                                            .setContentText("Lihat ada surat keterangan lahir terbaru")
                                            .setAutoCancel(false)
                                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                            .setContentIntent(contentIntent);

                                    mNotificationManager =

                                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    // The alert channel is used only on API 26 and later.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NotifikasiSmartDesa", NotificationManager.IMPORTANCE_HIGH);

                                        notificationChannel.enableLights(true);
                                        notificationChannel.setLightColor(Color.RED);
                                        notificationChannel.enableVibration(true);
                                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                                        mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

                                        // An existing channel with this id keeps its first
                                        // settings.
                                        mNotificationManager.createNotificationChannel(notificationChannel);
                                    }

                                    // Posted under the shared id 0.
                                    mNotificationManager.notify(0, mBuilder.build());
                                } else {
                                    // A lower total resets the baseline downward.
                                    Log.d(TAG, "skl:tidak ada perintah");
                                    editorNotif.putString("skl", total_skl);
                                    editorNotif.apply();
                                }
                            }

                        }

                    }
                } catch (JSONException e1) {
                    // A malformed body skips the rest of the rows.
                    e1.printStackTrace();
                    Log.e(TAG, "Login Error: ");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error skl keeps its stored value.
                Log.e(TAG, "Login Error: ");
            }
        });

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Polls the skbpk total and alerts on a rise, opening AdminKelolaLSOSKBPKDiprosesActivity.
     */
    private void getSKBPK() {
        // Endpoint for the skbpk total, queried with the encoded idkel.
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://server.example/ic/smartvillage-android/smartdesa/lihat_total_skbpk.php?idkel=" + Uri.encode(idkel), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response: ", response.toString());

                try {
                    JSONObject obj = new JSONObject(response);
                    // "result" must be present in the reply object.
                    String result = obj.getString("result");
                    JSONArray result_array = new JSONArray(result);
                    // Each row is tested against the same skbpk snapshot.
                    for (int i = 0; i < result_array.length(); i++) {
                        JSONObject result_object = result_array.getJSONObject(i);
                        // TOTAL_SKBPK is "total".
                        total_skbpk = result_object.getString(TOTAL_SKBPK);
                        // With no baseline, the total is stored silently.
                        if (skbpk.equals("")) {
                            Log.d(TAG, "skbpk:kosong");
                            editorNotif.putString("skbpk", total_skbpk);
                            editorNotif.apply();
                        } else {
                            // Unchanged: the same value is written back.
                            if (total_skbpk.equals(skbpk)) {
                                Log.d(TAG, "skbpk:sama");
                                editorNotif.putString("skbpk", total_skbpk);
                                editorNotif.apply();
                            } else {
                                // Worked case: stored "2" and server "5" give 5 > 2. "5" is stored
                                // and an alert is posted.
                                if (Integer.parseInt(total_skbpk) > Integer.parseInt(skbpk)) {
                                    Log.d(TAG, "skbpk:" + skbpk);
                                    Log.d(TAG, "skbpk:notifikasi");
                                    editorNotif.putString("skbpk", total_skbpk + "");
                                    editorNotif.apply();


                                    // The tap target is AdminKelolaLSOSKBPKDiprosesActivity.
                                    Intent intent = new Intent(Smart247Service.this, AdminKelolaLSOSKBPKDiprosesActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    PendingIntent contentIntent = PendingIntent.getActivity(Smart247Service.this,
                                            0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    mBuilder =
                                            new NotificationCompat.Builder(Smart247Service.this);
                                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                                    // The fixed title and text for the skbpk feed.
                                    mBuilder.setContentTitle("Surat Keterangan Belum Pernah Kawin")
                                            .setContentText("Lihat ada surat keterangan belum pernah kawin terbaru")
                                            .setAutoCancel(false)
                                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                            .setContentIntent(contentIntent);

                                    mNotificationManager =

                                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    // The channel step applies only on API 26 and later.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NotifikasiSmartDesa", NotificationManager.IMPORTANCE_HIGH);

                                        notificationChannel.enableLights(true);
                                        notificationChannel.setLightColor(Color.RED);
                                        notificationChannel.enableVibration(true);
                                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                                        mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

                                        // Re-registering leaves an existing channel's behaviour as
                                        // it is.
                                        mNotificationManager.createNotificationChannel(notificationChannel);
                                    }

                                    // Replaces any alert shown under id 0.
                                    mNotificationManager.notify(0, mBuilder.build());
                                } else {
                                    // On a drop the lower value becomes the baseline.
                                    Log.d(TAG, "skbpk:tidak ada perintah");
                                    editorNotif.putString("skbpk", total_skbpk);
                                    editorNotif.apply();
                                }
                            }

                        }

                    }
                } catch (JSONException e1) {
                    // Processing ends at the first JSON error.
                    e1.printStackTrace();
                    Log.e(TAG, "Login Error: ");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves skbpk untouched.
                Log.e(TAG, "Login Error: ");
            }
        });

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Polls the skbn total and alerts on a rise, opening AdminKelolaLSOSKBNDiprosesActivity.
     */
    private void getSKBN() {
        // Endpoint for the skbn total, queried with the encoded idkel.
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://server.example/ic/smartvillage-android/smartdesa/lihat_total_skbn.php?idkel=" + Uri.encode(idkel), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response: ", response.toString());

                try {
                    JSONObject obj = new JSONObject(response);
                    // Reads "result"; its absence throws JSONException.
                    String result = obj.getString("result");
                    JSONArray result_array = new JSONArray(result);
                    // Zero rows mean no write this tick.
                    for (int i = 0; i < result_array.length(); i++) {
                        JSONObject result_object = result_array.getJSONObject(i);
                        // TOTAL_SKBN is "total".
                        total_skbn = result_object.getString(TOTAL_SKBN);
                        // The first value becomes the baseline without an alert.
                        if (skbn.equals("")) {
                            Log.d(TAG, "skbn:kosong");
                            editorNotif.putString("skbn", total_skbn);
                            editorNotif.apply();
                        } else {
                            // Same string: the value is written back unchanged.
                            if (total_skbn.equals(skbn)) {
                                Log.d(TAG, "skbn:sama");
                                editorNotif.putString("skbn", total_skbn);
                                editorNotif.apply();
                            } else {
                                // Worked case: stored "11" and server "14" give 14 > 11, so "14"
                                // is stored and one alert is posted.
                                if (Integer.parseInt(total_skbn) > Integer.parseInt(skbn)) {
                                    Log.d(TAG, "skbn:" + skbn);
                                    Log.d(TAG, "skbn:notifikasi");
                                    editorNotif.putString("skbn", total_skbn + "");
                                    editorNotif.apply();


                                    // The tap opens AdminKelolaLSOSKBNDiprosesActivity.
                                    Intent intent = new Intent(Smart247Service.this, AdminKelolaLSOSKBNDiprosesActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    PendingIntent contentIntent = PendingIntent.getActivity(Smart247Service.this,
                                            0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    mBuilder =
                                            new NotificationCompat.Builder(Smart247Service.this);
                                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                                    // The fixed title and text for the skbn feed.
                                    mBuilder.setContentTitle("Surat Keterangan Beda Nama")
                                            .setContentText("Lihat ada surat keterangan beda nama terbaru")
                                            .setAutoCancel(false)
                                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                            .setContentIntent(contentIntent);

                                    mNotificationManager =

                                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    // Channels exist only from API 26.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NotifikasiSmartDesa", NotificationManager.IMPORTANCE_HIGH);

                                        notificationChannel.enableLights(true);
                                        notificationChannel.setLightColor(Color.RED);
                                        notificationChannel.enableVibration(true);
                                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                                        mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

                                        // Registered each time; an existing channel keeps its
                                        // settings.
                                        mNotificationManager.createNotificationChannel(notificationChannel);
                                    }

                                    // Shares id 0 with every other alert.
                                    mNotificationManager.notify(0, mBuilder.build());
                                } else {
                                    // A fall stores the lower total as the new baseline.
                                    Log.d(TAG, "skbn:tidak ada perintah");
                                    editorNotif.putString("skbn", total_skbn);
                                    editorNotif.apply();
                                }
                            }

                        }

                    }
                } catch (JSONException e1) {
                    // JSON errors stop the loop.
                    e1.printStackTrace();
                    Log.e(TAG, "Login Error: ");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error skbn is left for the next tick.
                Log.e(TAG, "Login Error: ");
            }
        });

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Polls the skaw total and alerts on a rise, opening AdminKelolaLSOSKAWDiprosesActivity.
     */
    private void getSKAW() {
        // Endpoint for the skaw total, queried with the encoded village id.
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://server.example/ic/smartvillage-android/smartdesa/lihat_total_skaw.php?idkel=" + Uri.encode(idkel), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response: ", response.toString());

                try {
                    JSONObject obj = new JSONObject(response);
                    // The reply must carry "result" as array text.
                    String result = obj.getString("result");
                    JSONArray result_array = new JSONArray(result);
                    // Rows are compared with the skaw snapshot taken on this tick.
                    for (int i = 0; i < result_array.length(); i++) {
                        JSONObject result_object = result_array.getJSONObject(i);
                        // TOTAL_SKAW is "total".
                        total_skaw = result_object.getString(TOTAL_SKAW);
                        // With no stored value, the total is saved silently.
                        if (skaw.equals("")) {
                            Log.d(TAG, "skaw:kosong");
                            editorNotif.putString("skaw", total_skaw);
                            editorNotif.apply();
                        } else {
                            // An equal value changes nothing visible.
                            if (total_skaw.equals(skaw)) {
                                Log.d(TAG, "skaw:sama");
                                editorNotif.putString("skaw", total_skaw);
                                editorNotif.apply();
                            } else {
                                // Worked case: stored "3" and server "4" give 4 > 3, so one alert
                                // is posted and the baseline becomes "4".
                                if (Integer.parseInt(total_skaw) > Integer.parseInt(skaw)) {
                                    Log.d(TAG, "skaw:" + skaw);
                                    Log.d(TAG, "skaw:notifikasi");
                                    editorNotif.putString("skaw", total_skaw + "");
                                    editorNotif.apply();


                                    // The tap target is AdminKelolaLSOSKAWDiprosesActivity.
                                    Intent intent = new Intent(Smart247Service.this, AdminKelolaLSOSKAWDiprosesActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    PendingIntent contentIntent = PendingIntent.getActivity(Smart247Service.this,
                                            0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    mBuilder =
                                            new NotificationCompat.Builder(Smart247Service.this);
                                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                                    // The fixed title and text for the skaw feed.
                                    mBuilder.setContentTitle("Surat Keterangan Ahli Waris")
                                            .setContentText("Lihat ada surat keterangan ahli waris terbaru")
                                            .setAutoCancel(false)
                                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                            .setContentIntent(contentIntent);

                                    mNotificationManager =

                                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    // The channel is used from API 26 only.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NotifikasiSmartDesa", NotificationManager.IMPORTANCE_HIGH);

                                        notificationChannel.enableLights(true);
                                        notificationChannel.setLightColor(Color.RED);
                                        notificationChannel.enableVibration(true);
                                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                                        mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

                                        // An existing channel is not reconfigured by this call.
                                        mNotificationManager.createNotificationChannel(notificationChannel);
                                    }

                                    // Posted under the shared id 0.
                                    mNotificationManager.notify(0, mBuilder.build());
                                } else {
                                    // A lower total becomes the baseline.
                                    Log.d(TAG, "skaw:tidak ada perintah");
                                    editorNotif.putString("skaw", total_skaw);
                                    editorNotif.apply();
                                }
                            }

                        }

                    }
                } catch (JSONException e1) {
                    // Handling stops at the first JSON error.
                    e1.printStackTrace();
                    Log.e(TAG, "Login Error: ");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error leaves skaw unchanged.
                Log.e(TAG, "Login Error: ");
            }
        });

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Polls the skh total and alerts on a rise, opening AdminKelolaLSOSKHDiprosesActivity.
     */
    private void getSKH() {
        // Endpoint for the skh total, queried with the encoded idkel.
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://server.example/ic/smartvillage-android/smartdesa/lihat_total_skh.php?idkel=" + Uri.encode(idkel), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response: ", response.toString());

                try {
                    JSONObject obj = new JSONObject(response);
                    // "result" must exist, or handling jumps to the catch.
                    String result = obj.getString("result");
                    JSONArray result_array = new JSONArray(result);
                    // An empty array writes nothing this tick.
                    for (int i = 0; i < result_array.length(); i++) {
                        JSONObject result_object = result_array.getJSONObject(i);
                        // TOTAL_SKH is "total".
                        total_skh = result_object.getString(TOTAL_SKH);
                        // The first total seen is stored as the baseline.
                        if (skh.equals("")) {
                            Log.d(TAG, "skh:kosong");
                            editorNotif.putString("skh", total_skh);
                            editorNotif.apply();
                        } else {
                            // Unchanged text is written back.
                            if (total_skh.equals(skh)) {
                                Log.d(TAG, "skh:sama");
                                editorNotif.putString("skh", total_skh);
                                editorNotif.apply();
                            } else {
                                // Worked case: stored "9" and server "12" give 12 > 9. "12" is
                                // stored and an alert is posted.
                                if (Integer.parseInt(total_skh) > Integer.parseInt(skh)) {
                                    Log.d(TAG, "skh:" + skh);
                                    Log.d(TAG, "skh:notifikasi");
                                    editorNotif.putString("skh", total_skh + "");
                                    editorNotif.apply();


                                    // The tap opens AdminKelolaLSOSKHDiprosesActivity in a new
                                    // task.
                                    Intent intent = new Intent(Smart247Service.this, AdminKelolaLSOSKHDiprosesActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    PendingIntent contentIntent = PendingIntent.getActivity(Smart247Service.this,
                                            0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    mBuilder =
                                            new NotificationCompat.Builder(Smart247Service.this);
                                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                                    // The fixed title and text for the skh feed.
                                    mBuilder.setContentTitle("Surat Keterangan Hilang")
                                            .setContentText("Lihat ada surat keterangan hilang terbaru")
                                            .setAutoCancel(false)
                                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                            .setContentIntent(contentIntent);

                                    mNotificationManager =

                                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    // The channel is created only on API 26 and later.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NotifikasiSmartDesa", NotificationManager.IMPORTANCE_HIGH);

                                        notificationChannel.enableLights(true);
                                        notificationChannel.setLightColor(Color.RED);
                                        notificationChannel.enableVibration(true);
                                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                                        mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

                                        // Re-creating the channel keeps its existing behaviour.
                                        mNotificationManager.createNotificationChannel(notificationChannel);
                                    }

                                    // Replaces any alert still shown under id 0.
                                    mNotificationManager.notify(0, mBuilder.build());
                                } else {
                                    // On a fall the baseline moves down to the server value.
                                    Log.d(TAG, "skh:tidak ada perintah");
                                    editorNotif.putString("skh", total_skh);
                                    editorNotif.apply();
                                }
                            }

                        }

                    }
                } catch (JSONException e1) {
                    // A JSON error ends processing of this reply.
                    e1.printStackTrace();
                    Log.e(TAG, "Login Error: ");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error skh stays as stored.
                Log.e(TAG, "Login Error: ");
            }
        });

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Polls the skk total and alerts on a rise, opening AdminKelolaLSOSKKDiprosesActivity.
     */
    private void getSKK() {
        // Endpoint for the skk total, queried with the encoded idkel.
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://server.example/ic/smartvillage-android/smartdesa/lihat_total_skk.php?idkel=" + Uri.encode(idkel), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response: ", response.toString());

                try {
                    JSONObject obj = new JSONObject(response);
                    // The reply object must hold "result".
                    String result = obj.getString("result");
                    JSONArray result_array = new JSONArray(result);
                    // Each row is compared with the same skk snapshot.
                    for (int i = 0; i < result_array.length(); i++) {
                        JSONObject result_object = result_array.getJSONObject(i);
                        // TOTAL_SKK is "total".
                        total_skk = result_object.getString(TOTAL_SKK);
                        // No baseline: the value is stored without an alert.
                        if (skk.equals("")) {
                            Log.d(TAG, "skk:kosong");
                            editorNotif.putString("skk", total_skk);
                            editorNotif.apply();
                        } else {
                            // Equal strings: nothing changes.
                            if (total_skk.equals(skk)) {
                                Log.d(TAG, "skk:sama");
                                editorNotif.putString("skk", total_skk);
                                editorNotif.apply();
                            } else {
                                // Worked case: stored "5" and server "6" give 6 > 5, so "6" is
                                // stored and one alert is posted.
                                if (Integer.parseInt(total_skk) > Integer.parseInt(skk)) {
                                    Log.d(TAG, "skk:" + skk);
                                    Log.d(TAG, "skk:notifikasi");
                                    editorNotif.putString("skk", total_skk + "");
                                    editorNotif.apply();


                                    // The tap target is AdminKelolaLSOSKKDiprosesActivity.
                                    Intent intent = new Intent(Smart247Service.this, AdminKelolaLSOSKKDiprosesActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    PendingIntent contentIntent = PendingIntent.getActivity(Smart247Service.this,
                                            0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    mBuilder =
                                            new NotificationCompat.Builder(Smart247Service.this);
                                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                                    // The fixed title and text for the skk feed.
                                    mBuilder.setContentTitle("Surat Keterangan Kawin")
                                            .setContentText("Lihat ada surat keterangan Kawin terbaru")
                                            .setAutoCancel(false)
                                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                            .setContentIntent(contentIntent);

                                    mNotificationManager =

                                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    // The channel is used from API 26 only.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NotifikasiSmartDesa", NotificationManager.IMPORTANCE_HIGH);

                                        notificationChannel.enableLights(true);
                                        notificationChannel.setLightColor(Color.RED);
                                        notificationChannel.enableVibration(true);
                                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                                        mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

                                        // An existing channel keeps its original settings.
                                        mNotificationManager.createNotificationChannel(notificationChannel);
                                    }

                                    // Shares id 0 with every feed.
                                    mNotificationManager.notify(0, mBuilder.build());
                                } else {
                                    // A lower total is stored as the new baseline.
                                    Log.d(TAG, "skk:tidak ada perintah");
                                    editorNotif.putString("skk", total_skk);
                                    editorNotif.apply();
                                }
                            }

                        }

                    }
                } catch (JSONException e1) {
                    // JSON errors stop the loop here.
                    e1.printStackTrace();
                    Log.e(TAG, "Login Error: ");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves skk unchanged.
                Log.e(TAG, "Login Error: ");
            }
        });

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Same rules as getVirus, for sku. The pref key is "sku", and the alert opens
     * AdminKelolaLSOSKUDiprosesActivity.
     */
    private void getSKU() {
        // Differs from getVirus in what it leaves out: the intent carries no extra and idaplikasi
        // is not written.
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://server.example/ic/smartvillage-android/smartdesa/lihat_total_sku.php?idkel=" + Uri.encode(idkel), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The raw reply is logged on every poll.
                Log.e("Response: ", response.toString());

                try {
                    JSONObject obj = new JSONObject(response);
                    // A missing "result" throws and is caught below.
                    String result = obj.getString("result");
                    JSONArray result_array = new JSONArray(result);
                    // Zero rows leave sku as stored.
                    for (int i = 0; i < result_array.length(); i++) {
                        JSONObject result_object = result_array.getJSONObject(i);
                        // TOTAL_SKU is "total".
                        total_sku = result_object.getString(TOTAL_SKU);
                        // The first value becomes the baseline silently.
                        if (sku.equals("")) {
                            Log.d(TAG, "sku:kosong");
                            editorNotif.putString("sku", total_sku);
                            editorNotif.apply();
                        } else {
                            // Equal: the same value is written back.
                            if (total_sku.equals(sku)) {
                                Log.d(TAG, "sku:sama");
                                editorNotif.putString("sku", total_sku);
                                editorNotif.apply();
                            } else {
                                // Worked case: stored "13" and server "16" give 16 > 13, which
                                // stores "16" and posts one alert.
                                if (Integer.parseInt(total_sku) > Integer.parseInt(sku)) {
                                    Log.d(TAG, "sku:" + sku);
                                    Log.d(TAG, "sku:notifikasi");
                                    editorNotif.putString("sku", total_sku + "");
                                    editorNotif.apply();


                                    // The tap opens AdminKelolaLSOSKUDiprosesActivity in a new
                                    // task.
                                    Intent intent = new Intent(Smart247Service.this, AdminKelolaLSOSKUDiprosesActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    PendingIntent contentIntent = PendingIntent.getActivity(Smart247Service.this,
                                            0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    mBuilder =
                                            new NotificationCompat.Builder(Smart247Service.this);
                                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                                    // The fixed title and text for the sku feed.
                                    mBuilder.setContentTitle("Surat Keterangan Usaha")
                                            .setContentText("Lihat ada surat keterangan usaha terbaru")
                                            .setAutoCancel(false)
                                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                            .setContentIntent(contentIntent);

                                    mNotificationManager =

                                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    // The channel is set only on API 26 and later.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NotifikasiSmartDesa", NotificationManager.IMPORTANCE_HIGH);

                                        notificationChannel.enableLights(true);
                                        notificationChannel.setLightColor(Color.RED);
                                        notificationChannel.enableVibration(true);
                                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                                        mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

                                        // Registering again leaves an existing channel's behaviour
                                        // intact.
                                        mNotificationManager.createNotificationChannel(notificationChannel);
                                    }

                                    // Posted under the shared id 0.
                                    mNotificationManager.notify(0, mBuilder.build());
                                } else {
                                    // A fall resets the baseline to the lower value.
                                    Log.d(TAG, "sku:tidak ada perintah");
                                    editorNotif.putString("sku", total_sku);
                                    editorNotif.apply();
                                }
                            }

                        }

                    }
                } catch (JSONException e1) {
                    // The first JSON error ends processing.
                    e1.printStackTrace();
                    Log.e(TAG, "Login Error: ");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error sku keeps its value.
                Log.e(TAG, "Login Error: ");
            }
        });

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Polls the skd total and alerts on a rise, opening AdminKelolaLSOSKDDiprosesActivity.
     */
    private void getSKD() {
        // Endpoint for the skd total, queried with the encoded idkel.
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://server.example/ic/smartvillage-android/smartdesa/lihat_total_skd.php?idkel=" + Uri.encode(idkel), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response: ", response.toString());

                try {
                    JSONObject obj = new JSONObject(response);
                    // Reads "result" as array text.
                    String result = obj.getString("result");
                    JSONArray result_array = new JSONArray(result);
                    // Each row is compared with the skd snapshot taken on this tick.
                    for (int i = 0; i < result_array.length(); i++) {
                        JSONObject result_object = result_array.getJSONObject(i);
                        // TOTAL_SKD is "total".
                        total_skd = result_object.getString(TOTAL_SKD);
                        // Empty baseline: the value is stored without an alert.
                        if (skd.equals("")) {
                            Log.d(TAG, "skd:kosong");
                            editorNotif.putString("skd", total_skd);
                            editorNotif.apply();
                        } else {
                            // An unchanged value is written back.
                            if (total_skd.equals(skd)) {
                                Log.d(TAG, "skd:sama");
                                editorNotif.putString("skd", total_skd);
                                editorNotif.apply();
                            } else {
                                // Worked case: stored "7" and server "10" give 10 > 7. The
                                // baseline becomes "10" and one alert is posted.
                                if (Integer.parseInt(total_skd) > Integer.parseInt(skd)) {
                                    Log.d(TAG, "skd:" + skd);
                                    Log.d(TAG, "skd:notifikasi");
                                    editorNotif.putString("skd", total_skd + "");
                                    editorNotif.apply();


                                    // The tap target is AdminKelolaLSOSKDDiprosesActivity.
                                    Intent intent = new Intent(Smart247Service.this, AdminKelolaLSOSKDDiprosesActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    PendingIntent contentIntent = PendingIntent.getActivity(Smart247Service.this,
                                            0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    mBuilder =
                                            new NotificationCompat.Builder(Smart247Service.this);
                                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                                    // The fixed title and text for the skd feed.
                                    mBuilder.setContentTitle("Surat Keterangan Domisili")
                                            .setContentText("Lihat ada surat keterangan domisili terbaru")
                                            .setAutoCancel(false)
                                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                            .setContentIntent(contentIntent);

                                    mNotificationManager =

                                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    // Channels apply from API 26.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NotifikasiSmartDesa", NotificationManager.IMPORTANCE_HIGH);

                                        notificationChannel.enableLights(true);
                                        notificationChannel.setLightColor(Color.RED);
                                        notificationChannel.enableVibration(true);
                                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                                        mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

                                        // An existing channel is kept as first configured.
                                        mNotificationManager.createNotificationChannel(notificationChannel);
                                    }

                                    // Replaces any alert under id 0.
                                    mNotificationManager.notify(0, mBuilder.build());
                                } else {
                                    // On a drop the lower total becomes the baseline.
                                    Log.d(TAG, "skd:tidak ada perintah");
                                    editorNotif.putString("skd", total_skd);
                                    editorNotif.apply();
                                }
                            }

                        }

                    }
                } catch (JSONException e1) {
                    // A JSON error skips the remaining rows.
                    e1.printStackTrace();
                    Log.e(TAG, "Login Error: ");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error leaves skd unchanged.
                Log.e(TAG, "Login Error: ");
            }
        });

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Polls the skpdtk total and alerts on a rise, opening AdminKelolaLSOSKPDTKDiprosesActivity.
     */
    private void getSKPDTK() {
        // Endpoint for the skpdtk total, queried with the encoded idkel.
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://server.example/ic/smartvillage-android/smartdesa/lihat_total_skpdtk.php?idkel=" + Uri.encode(idkel), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response: ", response.toString());

                try {
                    JSONObject obj = new JSONObject(response);
                    // The reply must carry "result".
                    String result = obj.getString("result");
                    JSONArray result_array = new JSONArray(result);
                    // An empty array writes nothing.
                    for (int i = 0; i < result_array.length(); i++) {
                        JSONObject result_object = result_array.getJSONObject(i);
                        // TOTAL_SKPDTK is "total".
                        total_skpdtk = result_object.getString(TOTAL_SKPDTK);
                        // The first total seen is stored silently.
                        if (skpdtk.equals("")) {
                            Log.d(TAG, "skpdtk:kosong");
                            editorNotif.putString("skpdtk", total_skpdtk);
                            editorNotif.apply();
                        } else {
                            // Same text: the value is written back.
                            if (total_skpdtk.equals(skpdtk)) {
                                Log.d(TAG, "skpdtk:sama");
                                editorNotif.putString("skpdtk", total_skpdtk);
                                editorNotif.apply();
                            } else {
                                // Worked case: stored "0" and server "1" give 1 > 0, so "1" is
                                // stored and an alert is posted.
                                if (Integer.parseInt(total_skpdtk) > Integer.parseInt(skpdtk)) {
                                    Log.d(TAG, "skpdtk:" + skpdtk);
                                    Log.d(TAG, "skpdtk:notifikasi");
                                    editorNotif.putString("skpdtk", total_skpdtk + "");
                                    editorNotif.apply();


                                    // The tap opens AdminKelolaLSOSKPDTKDiprosesActivity.
                                    Intent intent = new Intent(Smart247Service.this, AdminKelolaLSOSKPDTKDiprosesActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    PendingIntent contentIntent = PendingIntent.getActivity(Smart247Service.this,
                                            0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    mBuilder =
                                            new NotificationCompat.Builder(Smart247Service.this);
                                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                                    // The fixed title and text for the skpdtk feed; the long title
                                    // may be cut short in the shade.
                                    mBuilder.setContentTitle("Surat Keterangan Penghasilan dan Tanggungan Keluarga")
                                            .setContentText("Lihat ada surat keterangan penghasilan dan tanggungan keluarga terbaru")
                                            .setAutoCancel(false)
                                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                            .setContentIntent(contentIntent);

                                    mNotificationManager =

                                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    // The channel step applies only on API 26 and later.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NotifikasiSmartDesa", NotificationManager.IMPORTANCE_HIGH);

                                        notificationChannel.enableLights(true);
                                        notificationChannel.setLightColor(Color.RED);
                                        notificationChannel.enableVibration(true);
                                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                                        mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

                                        // Re-registering keeps the existing channel's settings.
                                        mNotificationManager.createNotificationChannel(notificationChannel);
                                    }

                                    // Posted under the shared id 0.
                                    mNotificationManager.notify(0, mBuilder.build());
                                } else {
                                    // A lower total becomes the baseline.
                                    Log.d(TAG, "skpdtk:tidak ada perintah");
                                    editorNotif.putString("skpdtk", total_skpdtk);
                                    editorNotif.apply();
                                }
                            }

                        }

                    }
                } catch (JSONException e1) {
                    // Processing stops at the first JSON error.
                    e1.printStackTrace();
                    Log.e(TAG, "Login Error: ");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error skpdtk stays as stored.
                Log.e(TAG, "Login Error: ");
            }
        });

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Polls the sk total and alerts on a rise, opening AdminKelolaLSOSKDiprosesActivity.
     */
    private void getSK() {
        // Endpoint for the sk total, queried with the encoded idkel.
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://server.example/ic/smartvillage-android/smartdesa/lihat_total_sk.php?idkel=" + Uri.encode(idkel), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response: ", response.toString());

                try {
                    JSONObject obj = new JSONObject(response);
                    // A missing "result" jumps to the catch.
                    String result = obj.getString("result");
                    JSONArray result_array = new JSONArray(result);
                    // Each row is compared with the same sk snapshot.
                    for (int i = 0; i < result_array.length(); i++) {
                        JSONObject result_object = result_array.getJSONObject(i);
                        // TOTAL_SK is "total".
                        total_sk = result_object.getString(TOTAL_SK);
                        // No baseline: the value is stored without an alert.
                        if (sk.equals("")) {
                            Log.d(TAG, "sk:kosong");
                            editorNotif.putString("sk", total_sk);
                            editorNotif.apply();
                        } else {
                            // Equal strings write the same value back.
                            if (total_sk.equals(sk)) {
                                Log.d(TAG, "sk:sama");
                                editorNotif.putString("sk", total_sk);
                                editorNotif.apply();
                            } else {
                                // Worked case: stored "18" and server "25" give 25 > 18. "25" is
                                // stored and one alert is posted.
                                if (Integer.parseInt(total_sk) > Integer.parseInt(sk)) {
                                    Log.d(TAG, "sk:" + sk);
                                    Log.d(TAG, "sk:notifikasi");
                                    editorNotif.putString("sk", total_sk + "");
                                    editorNotif.apply();


                                    // The tap target is AdminKelolaLSOSKDiprosesActivity.
                                    Intent intent = new Intent(Smart247Service.this, AdminKelolaLSOSKDiprosesActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    PendingIntent contentIntent = PendingIntent.getActivity(Smart247Service.this,
                                            0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    mBuilder =
                                            new NotificationCompat.Builder(Smart247Service.this);
                                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                                    // The fixed title and text for the sk feed.
                                    mBuilder.setContentTitle("Surat Keterangan Umum")
                                            .setContentText("Lihat ada surat keterangan umum terbaru")
                                            .setAutoCancel(false)
                                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                            .setContentIntent(contentIntent);

                                    mNotificationManager =

                                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    // The channel is used from API 26 only.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NotifikasiSmartDesa", NotificationManager.IMPORTANCE_HIGH);

                                        notificationChannel.enableLights(true);
                                        notificationChannel.setLightColor(Color.RED);
                                        notificationChannel.enableVibration(true);
                                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                                        mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

                                        // An existing channel is not changed by this call.
                                        mNotificationManager.createNotificationChannel(notificationChannel);
                                    }

                                    // Replaces any alert still shown under id 0.
                                    mNotificationManager.notify(0, mBuilder.build());
                                } else {
                                    // A fall stores the lower value as the baseline.
                                    Log.d(TAG, "sk:tidak ada perintah");
                                    editorNotif.putString("sk", total_sk);
                                    editorNotif.apply();
                                }
                            }

                        }

                    }
                } catch (JSONException e1) {
                    // JSON errors end this reply's processing.
                    e1.printStackTrace();
                    Log.e(TAG, "Login Error: ");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error sk is left for the next tick.
                Log.e(TAG, "Login Error: ");
            }
        });

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Every call creates a new Timer, each with its own background thread, so callers cancel the
     * previous one first, as onStartCommand does.
     */
    public void startTimer() {
        //set a new Timer
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        //schedule the timer: first run after one minute, then every minute

        int newDelay = 1000 * 60;
        // The delay and the period are both 60000 ms. A tick that runs long delays the next one
        // rather than overlapping it, because a single Timer thread runs its tasks one at a time.
        timer.schedule(timerTask, newDelay, newDelay);
    }

    /**
     * Builds the task that reloads the session fields and last-seen counts from prefs, then polls
     * each village total, every minute.
     */
    public void initializeTimerTask() {

        // Runs on the Timer's background thread. The poll methods only queue requests, and their
        // response handlers run later on the main thread.
        timerTask = new TimerTask() {
            public void run() {

                // Reloading both files on each tick picks up anything written since the last tick,
                // including the baselines the previous tick's handlers stored. telepon and nama
                // are not reloaded here and keep their start-time values.
                pref = Smart247Service.this.getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
                prefNotif = Smart247Service.this.getSharedPreferences(getString(R.string.session_notifikasi), Context.MODE_PRIVATE);
                editor = pref.edit();
                // A fresh editor is made on each tick, and the handlers queued on this tick write
                // through it.
                editorNotif = prefNotif.edit();
                email = pref.getString("email", "");
                idkel = pref.getString("idkel", "");
                adminsmartdesa = pref.getString("adminsmartdesa", "");
                virus = prefNotif.getString("virus", "");
                berita_desa = prefNotif.getString("berita_desa", "");
                berita_masyarakat = prefNotif.getString("berita_masyarakat", "");
                berita_news = prefNotif.getString("berita_news", "");
                toko_masyarakat = prefNotif.getString("toko_masyarakat", "");
                sktm = prefNotif.getString("sktm", "");
                skm = prefNotif.getString("skm", "");
                skl = prefNotif.getString("skl", "");
                skbpk = prefNotif.getString("skbpk", "");
                skbn = prefNotif.getString("skbn", "");
                skaw = prefNotif.getString("skaw", "");
                skh = prefNotif.getString("skh", "");
                skk = prefNotif.getString("skk", "");
                sku = prefNotif.getString("sku", "");
                skd = prefNotif.getString("skd", "");
                skpdtk = prefNotif.getString("skpdtk", "");
                sk = prefNotif.getString("sk", "");
                // Polls each village total; a rise posts its alert.
                getVirus();
                // The seventeen requests run independently, and their replies can arrive in any
                // order. Each handler writes only its own key in the notification preferences, so
                // the order does not change what is stored.
                getBeritaDesa();
                getBeritaMasyarakat();
                getBeritaNews();
                getTokoMasyarakat();
                getSKTM();
                getSKM();
                getSKL();
                getSKBPK();
                getSKBN();
                getSKAW();
                getSKH();
                getSKK();
                getSKU();
                getSKD();
                getSKPDTK();
                getSK();
            }


        };
    }

    @SuppressLint("MissingPermission")
    public boolean checkBackgroundLocation() {
        // Background location is a separate permission only from API 30. Below that the check
        // returns true; from API 30 it returns true only when the permission is granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R ||
                ActivityCompat.checkSelfPermission(
                        getApplicationContext(),
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Stops fixes to the callback currently held in mLocationCallback and cancels the timer.
     */
    @Override
    public void onDestroy() {
        // Unregisters the callback and cancels the timer. Requests already queued in AppSingleton
        // are not cancelled here, so their handlers may still run after the service stops.
        super.onDestroy();
        if (fusedLocationProviderClient!=null) {
            // Stops fixes reaching this callback.
            fusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
        }
        if (timer != null) {
            // Cancelling stops future ticks. A tick already running is allowed to finish.
            timer.cancel();
        }
    }

    private void toast(CharSequence text) {
        // A short toast from the service context, used when the NotificationManager could not be
        // obtained.
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
