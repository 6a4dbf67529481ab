package com.ic.smartdesa;

/** Shows a tourism post; edits or deletes it, then shows the tourism list again. */
public class AdminKelolaWisataDesaDetailActivity extends AdminDetailBeritaActivity {
    public AdminKelolaWisataDesaDetailActivity() {
        super(AdminKelolaWisataDesaActivity.class);
    }
}
