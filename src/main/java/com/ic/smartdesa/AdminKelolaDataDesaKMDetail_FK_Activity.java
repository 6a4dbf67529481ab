package com.ic.smartdesa;

/** A KM household's photo of the family: the same upload as the indoor house photo, to its own script. */
public class AdminKelolaDataDesaKMDetail_FK_Activity extends AdminKelolaDataDesaKMDetail_FR2_Activity {

    @Override
    protected String namaFoto() {
        return "Foto Keluarga";
    }

    @Override
    protected String uploadUrl() {
        return "https://server.example/ic/maptracker-android/upload_foto_keluarga.php";
    }
}
