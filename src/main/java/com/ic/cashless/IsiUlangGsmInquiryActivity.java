package com.ic.cashless;

/**
 * Confirms a phone-credit purchase chosen on the price list (prefs belipulsa*), paid and logged as
 * the data packages are.
 */
public class IsiUlangGsmInquiryActivity extends IsiUlangInternetInquiryActivity {

    @Override
    String prefix() {
        return "belipulsa";
    }

    @Override
    String logUrl() {
        return "https://api.example/ic/cashless/log_cashless_to_beli_pulsa.php";
    }
}
