package com.ic.smartdesa;

/** Shows a harvest post; edits or deletes it, then shows the harvest list again. */
public class AdminKelolaHasilBumiDetailActivity extends AdminDetailBeritaActivity {
    public AdminKelolaHasilBumiDetailActivity() {
        super(AdminKelolaHasilBumiActivity.class);
    }
}
