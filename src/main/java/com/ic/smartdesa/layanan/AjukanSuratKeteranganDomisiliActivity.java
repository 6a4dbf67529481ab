/*
 * Domicile request form: besides the base applicant fields it posts the origin address, domicile
 * address, purpose, destination and a note. Its attachments use the "domisili" file scripts, and a
 * "success" reply opens LayananSuratKeteranganDomisiliActivity.
 */
package com.ic.smartdesa.layanan;

import android.os.Bundle;
import android.widget.EditText;

import com.ic.smartdesa.R;

import java.util.HashMap;

/**
 * Request form for a Surat Keterangan Domisili: the applicant's data and alamat asal, alamat domisili, keperluan, tujuan, keterangan, posted to insert_surat_keterangan_domisili.php; the request then shows in
 * LayananSuratKeteranganDomisiliActivity with status PROSES.
 */
public class AjukanSuratKeteranganDomisiliActivity extends AjukanSuratKeteranganBaseActivity {
    EditText etAlamatAsal, etAlamatDomisili, etKeperluan, etTujuan, etKeterangan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate, which sets the layout these ids come from.
        etAlamatAsal = (EditText) findViewById(R.id.etAlamatAsal);
        etAlamatDomisili = (EditText) findViewById(R.id.etAlamatDomisili);
        etKeperluan = (EditText) findViewById(R.id.etKeperluan);
        etTujuan = (EditText) findViewById(R.id.etTujuan);
        etKeterangan = (EditText) findViewById(R.id.etKeterangan);
    }

    @Override
    int layout() {
        return R.layout.activity_ajukan_surat_keterangan_domisili;
    }

    @Override
    String jenis() {
        return "domisili";
    }

    @Override
    String urlInsert() {
        return SERVER + "insert_surat_keterangan_domisili.php";
    }

    @Override
    Class<?> listSurat() {
        return LayananSuratKeteranganDomisiliActivity.class;
    }

    @Override
    void isiParams(HashMap<String, String> params) {
        // teks turns a missing view into "", so each of these five keys is always posted.
        params.put("txtAlamatAsal", teks(etAlamatAsal));
        params.put("txtAlamatDomisili", teks(etAlamatDomisili));
        params.put("txtKeperluan", teks(etKeperluan));
        params.put("txtTujuan", teks(etTujuan));
        params.put("txtKeterangan", teks(etKeterangan));
    }
}
