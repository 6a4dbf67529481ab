/*
 * Test screen whose onCreate sets the layout, locks the screen to portrait, installs the toolbar
 * and fills the profile fields with fixed test values.
 */
package com.ic.smartdesa;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class TestVAActivity extends AppCompatActivity {

    final String LOG = TestVAActivity.class.getSimpleName();
    String virtual_account;
    String tag_json_obj = "json_obj_req";
    public static final String VIRTUAL_ACCOUNT = "virtual_account";
    EditText editText;
    Button btnOK;

    String getEmailDaftar, getPassword, getName, getNickName, getTelephoneNumber, getKeanggotaan, getReferensi,getAgen1,getAgen2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_va);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // This test profile has the same shape as TestActivity's, with its own nickname, name,
        // email and phone. getKeanggotaan is left empty.
        getNickName = "testva";
        getName = "TEST VA";
        getPassword = "YOUR_PASSWORD";
        getEmailDaftar = "testva@mail.example";
        getTelephoneNumber = "080000000004";
        getReferensi ="-";
        getKeanggotaan = "";
        getAgen1 = "080000000001";
        getAgen2 = "080000000002";

    }
}
