package com.ic.smartdesa;

import java.util.HashMap;

/** Uploads a gallery photo: replaces the photo of KirimIdGaleriFoto, or adds a new one when no id is handed in. */
public class AdminGaleriFotoFotoActivity extends AdminUploadFotoActivity {
    public AdminGaleriFotoFotoActivity() {
        super("KirimIdGaleriFoto", "KirimPesan", "txtIdGaleriFoto", "https://server.example/ic/smartvillage-android/smartdesa/admin_update_galeri_foto_foto.php", AdminKelolaGaleriFotoActivity.class, false);
    }

    @Override
    String url() {
        return (getId == null || getId.isEmpty()) ? "https://server.example/ic/smartvillage-android/smartdesa/admin_insert_galeri_foto.php" : super.url();
    }

    @Override
    void putData(HashMap<String, String> postData) {
        postData.put("txtNamaDesa", idkel);
        postData.put("txtPublisher", email);
    }
}
