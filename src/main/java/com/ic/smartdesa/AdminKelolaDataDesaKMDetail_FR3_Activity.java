package com.ic.smartdesa;

/** A KM household's photo of the house, third view: the same upload as the indoor house photo, to its own script. */
public class AdminKelolaDataDesaKMDetail_FR3_Activity extends AdminKelolaDataDesaKMDetail_FR2_Activity {

    @Override
    protected String namaFoto() {
        return "Foto Rumah 3";
    }

    @Override
    protected String uploadUrl() {
        return "https://server.example/ic/maptracker-android/upload_foto_rumah3.php";
    }
}
