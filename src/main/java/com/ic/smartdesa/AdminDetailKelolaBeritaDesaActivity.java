package com.ic.smartdesa;

/** Shows a village news post; edits or deletes it, then shows the village news list again. */
public class AdminDetailKelolaBeritaDesaActivity extends AdminDetailBeritaActivity {
    public AdminDetailKelolaBeritaDesaActivity() {
        super(AdminKelolaBeritaDesaActivity.class);
    }
}
