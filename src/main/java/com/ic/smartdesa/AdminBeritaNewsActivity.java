package com.ic.smartdesa;

import android.widget.EditText;

import java.util.HashMap;

/** Adds a post of kind "news", with the category typed in, for the village handed in id_kel, then goes on to the list. */
public class AdminBeritaNewsActivity extends AdminTambahBeritaActivity {
    public AdminBeritaNewsActivity() {
        super(R.layout.activity_admin_berita_news, "news", AdminKelolaBeritaNewsActivity.class, null);
    }

    @Override
    void putData(HashMap<String, String> postData) {
        postData.put("txtNamaKategori", ((EditText) findViewById(R.id.etKategori)).getText().toString());
    }
}
