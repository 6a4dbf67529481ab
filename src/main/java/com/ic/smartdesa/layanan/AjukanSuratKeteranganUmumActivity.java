/*
 * Supplies the Umum-specific parts of a request form built on AjukanSuratKeteranganBaseActivity:
 * its layout, the kind string umum, the insert address, the list screen class and three extra post
 * fields.
 */
package com.ic.smartdesa.layanan;

import android.os.Bundle;
import android.widget.EditText;

import com.ic.smartdesa.R;

import java.util.HashMap;

/**
 * Request form for a Surat Keterangan Umum: the applicant's data and keperluan, tujuan, keterangan, posted to insert_surat_keterangan_umum.php; the request then shows in
 * LayananSuratKeteranganUmumActivity with status PROSES.
 */
public class AjukanSuratKeteranganUmumActivity extends AjukanSuratKeteranganBaseActivity {
    EditText etKeperluan, etTujuan, etKeterangan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are looked up after super.onCreate, because findViewById finds nothing until a
        // content view is set.
        etKeperluan = (EditText) findViewById(R.id.etKeperluan);
        etTujuan = (EditText) findViewById(R.id.etTujuan);
        etKeterangan = (EditText) findViewById(R.id.etKeterangan);
    }

    @Override
    int layout() {
        return R.layout.activity_ajukan_surat_keterangan_umum;
    }

    @Override
    String jenis() {
        return "umum";
    }

    @Override
    String urlInsert() {
        return SERVER + "insert_surat_keterangan_umum.php";
    }

    @Override
    Class<?> listSurat() {
        return LayananSuratKeteranganUmumActivity.class;
    }

    @Override
    void isiParams(HashMap<String, String> params) {
        // Adds to the map it is given, using keys that follow the insert endpoint's field names.
        params.put("txtKeperluan", teks(etKeperluan));
        params.put("txtTujuan", teks(etTujuan));
        params.put("txtKeterangan", teks(etKeterangan));
    }
}
