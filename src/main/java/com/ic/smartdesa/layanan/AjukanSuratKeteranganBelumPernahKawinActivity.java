package com.ic.smartdesa.layanan;

import android.os.Bundle;
import android.widget.EditText;

import com.ic.smartdesa.R;

import java.util.HashMap;

/**
 * Request form for a Surat Keterangan Belum Pernah Kawin: the applicant's data, posted to insert_surat_keterangan_belum_pernah_kawin_v2.php; the request then shows in
 * LayananSuratKeteranganBelumPernahKawinActivity with status PROSES.
 */
public class AjukanSuratKeteranganBelumPernahKawinActivity extends AjukanSuratKeteranganBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    int layout() {
        return R.layout.activity_ajukan_surat_keterangan_belum_pernah_kawin;
    }

    @Override
    String jenis() {
        return "belum_pernah_kawin";
    }

    @Override
    String urlInsert() {
        return SERVER + "insert_surat_keterangan_belum_pernah_kawin_v2.php";
    }

    @Override
    Class<?> listSurat() {
        return LayananSuratKeteranganBelumPernahKawinActivity.class;
    }

    @Override
    void isiParams(HashMap<String, String> params) {
    }
}
