package com.ic.cashless;

/**
 * The user's electricity bill payments (list_beli_pln_tagihan.php), shown as the token purchases
 * are.
 */
public class BeliPlnHistori2Activity extends BeliPlnHistoriActivity {

    @Override
    String url() {
        return "https://api.example/ic/cashless/list_beli_pln_tagihan.php?vabni=";
    }
}
