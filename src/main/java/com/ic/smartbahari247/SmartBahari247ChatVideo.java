package com.ic.smartbahari247;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Video chat entry of the Bahari communication menu: opens the MySm@rtCon video conference in the
 * browser, as the SmartBali247 forum's video conference button does, then returns to the menu.
 */
public class SmartBahari247ChatVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "MySm@rtCon", Toast.LENGTH_SHORT).show();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://chat-service.example/admin/loginform.php"));
        if (i.resolveActivity(getPackageManager()) != null) {
            startActivity(i);
        }
        finish();
    }
}
