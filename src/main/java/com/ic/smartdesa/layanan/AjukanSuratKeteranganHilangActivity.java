package com.ic.smartdesa.layanan;

import android.os.Bundle;
import android.widget.EditText;

import com.ic.smartdesa.R;

import java.util.HashMap;

/**
 * Request form for a Surat Keterangan Hilang: the applicant's data, posted to insert_surat_keterangan_hilang_v2.php; the request then shows in
 * LayananSuratKeteranganHilangActivity with status PROSES.
 */
public class AjukanSuratKeteranganHilangActivity extends AjukanSuratKeteranganBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    int layout() {
        return R.layout.activity_ajukan_surat_keterangan_hilang;
    }

    @Override
    String jenis() {
        return "hilang";
    }

    @Override
    String urlInsert() {
        return SERVER + "insert_surat_keterangan_hilang_v2.php";
    }

    @Override
    Class<?> listSurat() {
        return LayananSuratKeteranganHilangActivity.class;
    }

    @Override
    void isiParams(HashMap<String, String> params) {
    }
}
