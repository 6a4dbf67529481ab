package com.ic.smartdesa;

/** Uploads the village logo for the village handed in as KirimIdNamaDesa. */
public class AdminTentangLogoActivity extends AdminUploadFotoActivity {
    public AdminTentangLogoActivity() {
        super("KirimIdNamaDesa", "KirimPesan", "txtIdNamaDesa", "https://server.example/ic/smartvillage-android/smartdesa/admin_update_logo_desa.php", AdminKelolaLogoActivity.class, false);
    }
}
