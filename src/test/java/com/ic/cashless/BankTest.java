/*
 * Drives Budi's transfer to a bank account through the menu, the account check and the amount
 * form. One test checks that the payment leaves 230,000 of his 250,000 starting balance. The other
 * checks that an amount above the spendable part is refused with a toast.
 */
package com.ic.cashless;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ic.Robo;
import com.ic.smartdesa.Menu1cActivity;
import com.ic.smartdesa.Menu4Activity;
import com.ic.smartdesa.R;
import com.ic.smartdesa.TransferAntarBankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** C3: transfer to a bank account (inquiry and payment at the bank gateway). */
@RunWith(RobolectricTestRunner.class)
public class BankTest {

    /**
     * Walks from the C@shless home through the transfer menu and the account check, for account
     * 0987654321 in the name Ani, to the amount form. It returns that form once its lookups have
     * answered.
     */
    private static TransferAntarBankActivity form(Menu4Activity menu4) {
        menu4.findViewById(R.id.menu1).performClick();
        Menu1cActivity menu1c = Robo.next(menu4);
        menu1c.findViewById(R.id.btnTransferBank).performClick();
        TransferAntarBankCekActivity cek = Robo.next(menu1c);
        Cash.type(cek, R.id.etRekening, "0987654321");
        Cash.type(cek, R.id.etNama, "Ani");
        cek.findViewById(R.id.btnLanjut).performClick();
        TransferAntarBankActivity bank = Robo.next(cek);
        // Waits for the form's lookups to answer, so that the amount checks see the balance.
        Cash.settle();
        return bank;
    }

    @Test
    public void transferToBniAccountLeavesTheBalance() {
        Menu4Activity menu4 = Cash.home();
        TransferAntarBankActivity bank = form(menu4);
        Cash.type(bank, R.id.etJumlah, "20000");
        bank.findViewById(R.id.btnLanjut).performClick();
        Cash.tap(R.id.buttonTransfer);
        Cash.pin("123456");
        // A finished payment goes back to the account-check screen.
        assertEquals(TransferAntarBankCekActivity.class, Robo.next(bank).getClass());

        Menu4Activity after = Robo.open(new Intent(bank, Menu4Activity.class));
        // 250,000 − 20,000 = 230,000, shown with a comma as the thousands separator.
        Robo.waitFor(() -> Cash.text(after, R.id.tvSaldoVA).equals("Rp.230,000"));
    }

    @Test
    public void amountAboveTheSpendableBalanceIsRefused() {
        TransferAntarBankActivity bank = form(Cash.home());
        // 250,000 minus the 100,000 that must stay
        Cash.type(bank, R.id.etJumlah, "150001");
        // 150,001 is the smallest refused amount, and 150,000 is the largest one allowed.
        bank.findViewById(R.id.btnLanjut).performClick();
        assertEquals("Saldo Tidak Cukup !", ShadowToast.getTextOfLatestToast());
    }
}
