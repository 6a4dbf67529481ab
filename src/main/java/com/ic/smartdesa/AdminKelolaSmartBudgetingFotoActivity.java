package com.ic.smartdesa;

/** Uploads the photo of a budgeting entry (KirimIdGaleriFoto), then shows the list. */
public class AdminKelolaSmartBudgetingFotoActivity extends AdminUploadFotoActivity {
    public AdminKelolaSmartBudgetingFotoActivity() {
        super("KirimIdGaleriFoto", "KirimPesan", "txtIdGaleriFoto", "https://server.example/ic/smartvillage-android/smartdesa/admin_update_smartbudgeting_foto.php", AdminKelolaSmartBudgetingActivity.class, true);
    }
}
