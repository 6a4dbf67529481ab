package com.ic.smartbahari247;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * MyCh@t entry of the Bahari communication menu. As the SmartBali247 forum's MyCh@t button, it
 * only tells the user that the chat is under repair, then returns to the menu.
 */
public class SmartBahari247Chat extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "Saat ini tidak bisa digunakan karena sedang perbaikan.", Toast.LENGTH_SHORT).show();
        finish();
    }
}
