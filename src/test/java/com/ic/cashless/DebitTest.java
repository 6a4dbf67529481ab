/*
 * Links a debit card to Budi's C@shless and tops it up from his balance. A known card number opens
 * the home again with a card balance of 50,000. Topping it up by 20,000 gives 70,000 on the card
 * and takes the same amount from the 250,000 C@shless balance. An unknown number is refused with a
 * toast and no new screen.
 */
package com.ic.cashless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowToast;

import com.ic.Robo;
import com.ic.smartdesa.Menu4Activity;
import com.ic.smartdesa.R;
import com.ic.smartdesa.TambahNomorDebitActivity;
import com.ic.smartdesa.TambahSaldoDebitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C4: link a debit card, then top it up from C@shless. */
@RunWith(RobolectricTestRunner.class)
public class DebitTest {

    @Test
    public void linkedCardIsToppedUpFromCashless() {
        Menu4Activity menu4 = Cash.home();
        menu4.findViewById(R.id.tvTambahkanKartuDebit).performClick();
        TambahNomorDebitActivity kartu = Robo.next(menu4);
        Cash.type(kartu, R.id.etNoKartu, "5264220000000001");
        // The click on this view submits the card number.
        kartu.findViewById(R.id.etTambahNomorDebit).performClick();
        Menu4Activity linked = Robo.next(kartu);
        Robo.waitFor(() -> Cash.text(linked, R.id.tvSaldoDebit).equals("Rp.50,000"));

        linked.findViewById(R.id.ivSaldoDebitPlus).performClick();
        TambahSaldoDebitActivity tambah = Robo.next(linked);
        // Waits for the top-up form's lookups before typing the amount.
        Cash.settle();
        Cash.type(tambah, R.id.etJumlah, "20000");
        tambah.findViewById(R.id.btnLanjut).performClick();
        Cash.pin("123456");
        Menu4Activity after = Robo.next(tambah);
        // The card goes from 50,000 + 20,000 = 70,000, and C@shless goes from 250,000 − 20,000 =
        // 230,000.
        Robo.waitFor(() -> Cash.text(after, R.id.tvSaldoDebit).equals("Rp.70,000")
                && Cash.text(after, R.id.tvSaldoVA).equals("Rp.230,000"));
    }

    @Test
    public void unknownCardIsNotLinked() {
        Menu4Activity menu4 = Cash.home();
        menu4.findViewById(R.id.tvTambahkanKartuDebit).performClick();
        TambahNomorDebitActivity kartu = Robo.next(menu4);
        Cash.type(kartu, R.id.etNoKartu, "5264229999999999");
        kartu.findViewById(R.id.etTambahNomorDebit).performClick();
        Robo.waitFor(() -> "Nomor kartu tidak valid !".equals(ShadowToast.getTextOfLatestToast()));
        // No screen was started, so the refused card leaves the user on the form.
        assertNull(shadowOf(kartu).peekNextStartedActivity());
    }
}
