package com.ic.smartdesa;

/** A KM household's photo of the house, fourth view: the same upload as the indoor house photo, to its own script. */
public class AdminKelolaDataDesaKMDetail_FR4_Activity extends AdminKelolaDataDesaKMDetail_FR2_Activity {

    @Override
    protected String namaFoto() {
        return "Foto Rumah 4";
    }

    @Override
    protected String uploadUrl() {
        return "https://server.example/ic/maptracker-android/upload_foto_rumah4.php";
    }
}
