package com.ic.smartdesa;

/** Edits the village's sejarah (HTML text) that the village profile shows. */
public class AdminKelolaSejarahActivity extends AdminKelolaKeteranganActivity {
    public AdminKelolaSejarahActivity() {
        super("sejarah", "KELOLA SEJARAH", "https://server.example/ic/smartvillage-android/smartdesa/admin_update_sejarah.php");
    }
}
