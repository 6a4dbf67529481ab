package com.ic.smartdesa;

/**
 * Uploads the logo printed on the village's online letters, for the village handed in as
 * KirimIdNamaDesa by AdminPengaturanLayananSuratOnlineActivity, and returns there. Same screen as
 * AdminTentangLogoActivity, which uploads the village logo instead.
 */
public class AdminPengaturanLayananSuratOnlineLogoActivity extends AdminUploadFotoActivity {
    public AdminPengaturanLayananSuratOnlineLogoActivity() {
        super("KirimIdNamaDesa", "KirimPesan", "txtIdNamaDesa", "https://server.example/ic/smartvillage-android/smartdesa/admin_update_logo_surat.php", AdminPengaturanLayananSuratOnlineActivity.class, false);
    }
}
