package com.ic.smartdesa;

/** Shows a community news post; edits or deletes it, then shows the community news list again. */
public class AdminDetailKelolaBeritaMasyarakatActivity extends AdminDetailBeritaActivity {
    public AdminDetailKelolaBeritaMasyarakatActivity() {
        super(AdminKelolaBeritaMasyarakatActivity.class);
    }
}
