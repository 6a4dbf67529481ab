/*
 * Shows the people from the blood donor list on a map page. The page is loaded in a WebView from
 * the "KirimLinkMap" URL, with the device's last known coordinates and the chosen radius as query
 * parameters. All three extras are kept so Back can rebuild the list screen with the same link,
 * map link and radius.
 */
package com.ic.pasebayaagung;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ic.smartdesa.R;

/**
 * The map of the people listed on ListGolonganDarahPasebayaActivity: the page of the "KirimLinkMap"
 * script for the device's last location and the chosen radius ("KirimRadius"). Back returns to the
 * list with the same extras.
 */
public class MapGolonganDarahPasebayaActivity extends AppCompatActivity {

    String getRadius, getLink, getLinkMap;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_golongan_darah_pasebaya);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle bundle = getIntent().getExtras();
        // Without extras all three fields stay null, and string concatenation then writes "null"
        // into the map URL and the extras sent back.
        if (bundle != null) {
            getRadius = bundle.getString("KirimRadius");
            getLink = bundle.getString("KirimLink");
            getLinkMap = bundle.getString("KirimLinkMap");
        }
        webView = (WebView) findViewById(R.id.webView);
        // JavaScript is enabled so the map page can run in the WebView. The plain WebViewClient
        // keeps link navigation inside this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(this);
        // Without fine location permission, setup stops here and the WebView stays blank. No
        // permission request is made from this screen.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        client.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // getLastLocation can succeed with null when no fix is cached. Then no page is
                // loaded.
                if (location != null) {
                    // For example, latitude -8.65, longitude 115.2 and radius "5" give getLinkMap
                    // + "?latitude=-8.65&longitude=115.2&distance=5".
                    webView.loadUrl(getLinkMap + "?latitude=" + location.getLatitude() + "&longitude=" + location.getLongitude() + "&distance=" + getRadius);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Passes the same three extras back so the list reloads with the same source and
            // radius.
            Intent intent = new Intent(this, ListGolonganDarahPasebayaActivity.class);
            intent.putExtra("KirimRadius", getRadius);
            intent.putExtra("KirimLink", getLink);
            intent.putExtra("KirimLinkMap", getLinkMap);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
