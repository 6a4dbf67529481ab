package com.ic.smartdesa.layanan;

import android.os.Bundle;
import android.widget.EditText;

import com.ic.smartdesa.R;

import java.util.HashMap;

/**
 * Request form for a Surat Keterangan Ahli Waris: the applicant's data and nama pewaris, nik pewaris, posted to insert_surat_keterangan_ahli_waris_v2.php; the request then shows in
 * LayananSuratKeteranganAhliWarisActivity with status PROSES.
 */
public class AjukanSuratKeteranganAhliWarisActivity extends AjukanSuratKeteranganBaseActivity {
    EditText etNamaPewaris, etNikPewaris;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etNamaPewaris = (EditText) findViewById(R.id.etNamaPewaris);
        etNikPewaris = (EditText) findViewById(R.id.etNikPewaris);
    }

    @Override
    int layout() {
        return R.layout.activity_ajukan_surat_keterangan_ahli_waris;
    }

    @Override
    String jenis() {
        return "ahli_waris";
    }

    @Override
    String urlInsert() {
        return SERVER + "insert_surat_keterangan_ahli_waris_v2.php";
    }

    @Override
    Class<?> listSurat() {
        return LayananSuratKeteranganAhliWarisActivity.class;
    }

    @Override
    void isiParams(HashMap<String, String> params) {
        params.put("txtNamaPewaris", teks(etNamaPewaris));
        params.put("txtNikPewaris", teks(etNikPewaris));
    }
}
