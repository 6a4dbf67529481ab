/*
 * Shows the data-package price list for the phone number the previous screen saved in prefs.
 * onCreate starts an asynchronous fetch for that number, and processFinish turns the reply into
 * DataInternet items for CustomAdapterInternet, whose rows lead on to the purchase confirmation.
 * Back always returns to IsiUlangInternetActivity.
 */
package com.ic.cashless;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.IsiUlangInternetActivity;
import com.ic.smartdesa.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Data packages for the phone number the previous screen stored (pref beliinternetnomorponsel);
 * a tap on one (CustomAdapterInternet) opens IsiUlangInternetInquiryActivity.
 */
public class IsiUlangInternetHargaActivity extends AppCompatActivity implements AsyncResponse {

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isi_ulang_internet_harga);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String nomor = getSharedPreferences(getString(R.string.session), MODE_PRIVATE).getString("beliinternetnomorponsel", "");
        ((TextView) findViewById(R.id.tvNomorPonsel)).setText("No. Ponsel : " + nomor);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Uri.encode escapes the number for the query string, e.g. "+62 812" is sent as
        // "%2B62%20812"; an empty pref sends nomor= with nothing after it.
        new PostResponseAsyncTask(this, this).execute("https://api.example/ic/cashless/list_harga_paket_data.php?nomor=" + Uri.encode(nomor));
    }

    @Override
    public void processFinish(String response) {
        List<DataInternet> list = new ArrayList<>();
        // Parsing is all or nothing: a reply that is not a JSON array, or any item lacking
        // operator, nama, harga or kodebarang, drops the whole list.
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new DataInternet(o.getString("operator"), o.getString("nama"), o.getString("harga"), o.getString("kodebarang")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Gagal memuat daftar harga paket data", Toast.LENGTH_LONG).show();
            // Returning before setAdapter leaves the RecyclerView without an adapter, so the
            // screen stays empty beside the toast.
            return;
        }
        recyclerView.setAdapter(new CustomAdapterInternet(this, list));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back starts the number-entry screen and consumes the key; this screen is not
            // finished here and stays on the back stack.
            startActivity(new Intent(this, IsiUlangInternetActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
