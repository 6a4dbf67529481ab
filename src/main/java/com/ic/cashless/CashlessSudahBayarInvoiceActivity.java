package com.ic.cashless;

/**
 * Lists paid invoices for the session email (the seller), as the unpaid list does. Tapping a row
 * opens CashlessBelumBayarInvoiceDetailActivity with that Store.
 */
public class CashlessSudahBayarInvoiceActivity extends CashlessBelumBayarInvoiceActivity {

    @Override
    protected String daftarUrl() {
        return "https://api.example/ic/smartvillage-android/smartdesa/list_cashless_invoice_sudah_bayar.php?email=";
    }
}
