/*
 * Marriage request form that adds seventeen typed fields: the man's and the woman's NIK, name,
 * birthplace, birth date, job, religion and address, plus the date, place and religion of the
 * marriage. Unlike the applicant fields, none of these is prefilled from the resident record; they
 * are posted exactly as typed. Photos go to the "kawin" file scripts under the same idupload, and
 * a "success" reply opens LayananSuratKeteranganKawinActivity.
 */
package com.ic.smartdesa.layanan;

import android.os.Bundle;
import android.widget.EditText;

import com.ic.smartdesa.R;

import java.util.HashMap;

/**
 * Request form for a Surat Keterangan Kawin: the applicant's data of both spouses and the marriage, posted to insert_surat_keterangan_kawin_v2.php; the request then shows in
 * LayananSuratKeteranganKawinActivity with status PROSES.
 */
public class AjukanSuratKeteranganKawinActivity extends AjukanSuratKeteranganBaseActivity {
    /**
     * The two spouses' fields share the same names, ending in Lakilaki or Perempuan; religion is a
     * free text field here, not a spinner.
     */
    EditText etNikLakilaki, etNamaLakilaki, etTempatLahirLakilaki, etTanggalLahirLakilaki, etPekerjaanLakilaki, etAgamaLakilaki, etAlamatLakilaki, etNikPerempuan, etNamaPerempuan, etTempatLahirPerempuan, etTanggalLahirPerempuan, etPekerjaanPerempuan, etAgamaPerempuan, etAlamatPerempuan, etTanggalPerkawinan, etTempatPerkawinan, etAgamaPerkawinan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: it sets the content view these findViewById calls search and starts the
        // resident lookup that fills the base fields.
        super.onCreate(savedInstanceState);
        etNikLakilaki = (EditText) findViewById(R.id.etNikLakilaki);
        etNamaLakilaki = (EditText) findViewById(R.id.etNamaLakilaki);
        etTempatLahirLakilaki = (EditText) findViewById(R.id.etTempatLahirLakilaki);
        etTanggalLahirLakilaki = (EditText) findViewById(R.id.etTanggalLahirLakilaki);
        etPekerjaanLakilaki = (EditText) findViewById(R.id.etPekerjaanLakilaki);
        etAgamaLakilaki = (EditText) findViewById(R.id.etAgamaLakilaki);
        etAlamatLakilaki = (EditText) findViewById(R.id.etAlamatLakilaki);
        etNikPerempuan = (EditText) findViewById(R.id.etNikPerempuan);
        etNamaPerempuan = (EditText) findViewById(R.id.etNamaPerempuan);
        etTempatLahirPerempuan = (EditText) findViewById(R.id.etTempatLahirPerempuan);
        etTanggalLahirPerempuan = (EditText) findViewById(R.id.etTanggalLahirPerempuan);
        etPekerjaanPerempuan = (EditText) findViewById(R.id.etPekerjaanPerempuan);
        etAgamaPerempuan = (EditText) findViewById(R.id.etAgamaPerempuan);
        etAlamatPerempuan = (EditText) findViewById(R.id.etAlamatPerempuan);
        etTanggalPerkawinan = (EditText) findViewById(R.id.etTanggalPerkawinan);
        etTempatPerkawinan = (EditText) findViewById(R.id.etTempatPerkawinan);
        etAgamaPerkawinan = (EditText) findViewById(R.id.etAgamaPerkawinan);
    }

    @Override
    int layout() {
        return R.layout.activity_ajukan_surat_keterangan_kawin;
    }

    @Override
    String jenis() {
        return "kawin";
    }

    @Override
    String urlInsert() {
        return SERVER + "insert_surat_keterangan_kawin_v2.php";
    }

    @Override
    Class<?> listSurat() {
        return LayananSuratKeteranganKawinActivity.class;
    }

    /**
     * Each value goes through teks, so a field missing from the layout is posted as an empty
     * string instead of throwing; these keys are put before the village data and do not collide
     * with it.
     */
    @Override
    void isiParams(HashMap<String, String> params) {
        params.put("txtNikLakilaki", teks(etNikLakilaki));
        params.put("txtNamaLakilaki", teks(etNamaLakilaki));
        params.put("txtTempatLahirLakilaki", teks(etTempatLahirLakilaki));
        params.put("txtTanggalLahirLakilaki", teks(etTanggalLahirLakilaki));
        params.put("txtPekerjaanLakilaki", teks(etPekerjaanLakilaki));
        params.put("txtAgamaLakilaki", teks(etAgamaLakilaki));
        params.put("txtAlamatLakilaki", teks(etAlamatLakilaki));
        params.put("txtNikPerempuan", teks(etNikPerempuan));
        params.put("txtNamaPerempuan", teks(etNamaPerempuan));
        params.put("txtTempatLahirPerempuan", teks(etTempatLahirPerempuan));
        params.put("txtTanggalLahirPerempuan", teks(etTanggalLahirPerempuan));
        params.put("txtPekerjaanPerempuan", teks(etPekerjaanPerempuan));
        params.put("txtAgamaPerempuan", teks(etAgamaPerempuan));
        params.put("txtAlamatPerempuan", teks(etAlamatPerempuan));
        // The marriage's own date, place and religion are sent as typed, with no format check on
        // the date.
        params.put("txtTanggalPerkawinan", teks(etTanggalPerkawinan));
        params.put("txtTempatPerkawinan", teks(etTempatPerkawinan));
        params.put("txtAgamaPerkawinan", teks(etAgamaPerkawinan));
    }
}
