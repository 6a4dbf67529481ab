package com.ic.smartdesa;

/** Shows a community news post; edits or deletes it, then shows AdminKelolaBeritaMasyarakatUActivity again. */
public class AdminDetailKelolaBeritaMasyarakatUActivity extends AdminDetailBeritaActivity {
    public AdminDetailKelolaBeritaMasyarakatUActivity() {
        super(AdminKelolaBeritaMasyarakatUActivity.class);
    }
}
