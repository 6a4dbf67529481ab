package com.ic.smartdesa.layanan;

import android.os.Bundle;
import android.widget.EditText;

import com.ic.smartdesa.R;

import java.util.HashMap;

/**
 * Request form for a Surat Keterangan Usaha: the applicant's data and usaha, lokasi usaha, posted to insert_surat_keterangan_usaha_v2.php; the request then shows in
 * LayananSuratKeteranganUsahaActivity with status PROSES.
 */
public class AjukanSuratKeteranganUsahaActivity extends AjukanSuratKeteranganBaseActivity {
    EditText etUsaha, etLokasiUsaha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etUsaha = (EditText) findViewById(R.id.etUsaha);
        etLokasiUsaha = (EditText) findViewById(R.id.etLokasiUsaha);
    }

    @Override
    int layout() {
        return R.layout.activity_ajukan_surat_keterangan_usaha;
    }

    @Override
    String jenis() {
        return "usaha";
    }

    @Override
    String urlInsert() {
        return SERVER + "insert_surat_keterangan_usaha_v2.php";
    }

    @Override
    Class<?> listSurat() {
        return LayananSuratKeteranganUsahaActivity.class;
    }

    @Override
    void isiParams(HashMap<String, String> params) {
        params.put("txtUsaha", teks(etUsaha));
        params.put("txtLokasiUsaha", teks(etLokasiUsaha));
    }
}
