/*
 * Robolectric tests of the account flows: registration with email and SMS codes, school
 * registration, moving to a new phone, profile and password edits, joining sm@rtDesa with a KTP,
 * and setting and changing a C@shless PIN. Each test begins from Robo.fresh() in setUp, which also
 * grants the camera and storage permissions. Private helpers fill fields, wait for the home grid
 * to list an exact number of apps, hand a camera photo back, answer the confirm dialog with YA,
 * and fill in the C@shless registration form. Tests chain screens by taking the activity each one
 * started, and they read the one-time codes from Backend.lastOtp.
 */
package com.ic.smartdesa.akun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ic.Robo;
import com.ic.cashless.DaftarPinActivity;
import com.ic.cashless.GantiPinActivity;
import com.ic.smartdesa.AdminTambahDataWargaActivity;
import com.ic.smartdesa.DaftarActivity;
import com.ic.smartdesa.DaftarCashlessActivity;
import com.ic.smartdesa.DaftarOTPActivity;
import com.ic.smartdesa.DaftarSekolahActivity;
import com.ic.smartdesa.DaftarSekolahOTPActivity;
import com.ic.smartdesa.DaftarSmartDesaActivity;
import com.ic.smartdesa.GantiPasswordActivity;
import com.ic.smartdesa.HomeProfilActivity;
import com.ic.smartdesa.LoginActivity;
import com.ic.smartdesa.MainActivity;
import com.ic.smartdesa.Menu4Activity;
import com.ic.smartdesa.Menu1Activity;
import com.ic.smartdesa.Menu1SejarahActivity;
import com.ic.smartdesa.Menu1TentangActivity;
import com.ic.smartdesa.PindahHpActivity;
import com.ic.smartdesa.PindahHpEmailActivity;
import com.ic.smartdesa.ProfilUser;
import com.ic.smartdesa.ProfilUserFotoKtpActivity;
import com.ic.smartdesa.R;
import com.ic.smartdesa.admin.Admin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** S3–S8: registering, moving to a new phone, the profile, joining sm@rtDesa and C@shless. */
@RunWith(RobolectricTestRunner.class)
public class AkunTest {

    @Before
    public void setUp() {
        Robo.fresh();
        // granted as the user does on the first run, so that the KTP photo steps ask for none
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static void isi(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Waits until the grid's adapter holds exactly count apps, so a missing or extra app keeps the
     * wait from passing.
     */
    private static GridView apps(HomeProfilActivity home, int count) {
        GridView grid = home.findViewById(R.id.gridView);
        Robo.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        return grid;
    }

    /** A photo as the camera hands it back to the screen that asked for it. */
    private static void foto(Activity screen) {
        // A small 8x8 bitmap put under the "data" extra, the key the requesting screen reads the
        // photo from.
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Takes the camera request the screen started for a result, so that the reply below goes
        // to that request.
        Intent kamera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Also removes the same start from the plain started-activity queue, so it is not taken
        // later as the next screen.
        shadowOf(screen).getNextStartedActivity();
        // Delivers RESULT_OK with the bitmap, as the camera would.
        shadowOf(screen).receiveResult(kamera, Activity.RESULT_OK, data);
    }

    /** Answers YA on the question the screen asks. */
    private static void ya() {
        // Waits for the newest dialog to be a showing AlertDialog before pressing its positive
        // button; pressing earlier could hit a stale or missing dialog.
        Robo.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps C@shless (the hub's first app) without a PIN yet, and registers the KTP number and PIN. */
    private static DaftarCashlessActivity daftarCashless(HomeProfilActivity home, GridView grid, String nik, String pin) {
        // Clicks position 0 with a freshly built item view; the callers have already waited for
        // the grid to fill.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Without a PIN, tapping the app asks whether to register, and YA leads to the
        // registration form.
        ya();
        DaftarCashlessActivity daftar = Robo.next(home);
        isi(daftar, R.id.etNik, nik);
        isi(daftar, R.id.etPinBaru, pin);
        // The same PIN goes into both PIN fields, so the two entries match.
        isi(daftar, R.id.etPinBaru2, pin);
        // Returns right after submitting; the caller takes the screen that opens next.
        daftar.findViewById(R.id.etDaftar).performClick();
        return daftar;
    }

    @Test
    public void registerWithMembershipCodeThenLogIn() {
        DaftarActivity daftar = Robolectric.buildActivity(DaftarActivity.class).setup().get();
        isi(daftar, R.id.etNickName, "wayan");
        isi(daftar, R.id.etNameRegister, "Wayan Sudarma");
        isi(daftar, R.id.etPassword, "Rahasia123");
        isi(daftar, R.id.etPassword2, "Rahasia123");
        isi(daftar, R.id.etEmail, "wayan@desa.example");
        isi(daftar, R.id.etTelephoneNumberRegister, "081299990000");
        // The membership code is verified before the form is submitted.
        isi(daftar, R.id.etKeanggotaan, "PASEBAYA-01");
        daftar.findViewById(R.id.tvVerifikasiKeanggotaan).performClick();
        // The verification result arrives only as a toast, so the test waits for the success text.
        Robo.waitFor(() -> "Berhasil terverifikasi !".equals(ShadowToast.getTextOfLatestToast()));
        daftar.findViewById(R.id.etDaftar).performClick();
        // After submitting, a dialog with a WhatsApp button appears, and tapping it moves on to
        // the code screen.
        Robo.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnWhatsapp) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWhatsapp).performClick();

        DaftarOTPActivity otp = Robo.next(daftar);
        // One code was sent to the email and one to the phone number, and both are entered before
        // OK.
        isi(otp, R.id.etValidasiOTP, Backend.lastOtp("wayan@desa.example"));
        isi(otp, R.id.etValidasiOTPSms, Backend.lastOtp("081299990000"));
        otp.findViewById(R.id.btnOK).performClick();
        assertEquals(LoginActivity.class, Robo.next(otp).getClass());

        // After the first login the grid holds one app, whose item is the string "12".
        GridView grid = apps(Robo.login("wayan@desa.example", "Rahasia123"), 1);
        assertEquals("12", grid.getAdapter().getItem(0));
    }

    @Test
    public void unknownMembershipCodeIsNotVerified() {
        DaftarActivity daftar = Robolectric.buildActivity(DaftarActivity.class).setup().get();
        isi(daftar, R.id.etKeanggotaan, "TIDAK-ADA");
        daftar.findViewById(R.id.tvVerifikasiKeanggotaan).performClick();
        // Both the success and the failure texts contain "terverifikasi", so the wait ends on
        // either one and the exact failure text is asserted after it.
        Robo.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("terverifikasi"));
        assertEquals("Tidak berhasil terverifikasi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takenNicknameIsRefused() {
        DaftarActivity daftar = Robolectric.buildActivity(DaftarActivity.class).setup().get();
        // "budi" is the nickname of an existing account, so the form is refused with a toast.
        isi(daftar, R.id.etNickName, "budi");
        isi(daftar, R.id.etNameRegister, "Budi Lain");
        isi(daftar, R.id.etPassword, "Rahasia123");
        isi(daftar, R.id.etPassword2, "Rahasia123");
        isi(daftar, R.id.etEmail, "budi2@desa.example");
        isi(daftar, R.id.etTelephoneNumberRegister, "081299990001");
        daftar.findViewById(R.id.etDaftar).performClick();
        Robo.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Nickname sudah dipakai"));
    }

    @Test
    public void schoolAccountGetsCashlessAndSchoolApps() {
        // The nickname and name arrive as intent extras rather than being typed into the form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DaftarSekolahActivity.class)
                .putExtra("KirimNickName", "rina").putExtra("KirimName", "Rina Kusuma");
        DaftarSekolahActivity daftar = Robo.open(intent);
        isi(daftar, R.id.etEmail, "rina@desa.example");
        isi(daftar, R.id.etTelephoneNumber, "081277770000");
        isi(daftar, R.id.etPassword, "Sekolah123");
        isi(daftar, R.id.etPassword2, "Sekolah123");
        daftar.findViewById(R.id.etDaftar).performClick();
        Robo.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnWhatsapp) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWhatsapp).performClick();

        DaftarSekolahOTPActivity otp = Robo.next(daftar);
        isi(otp, R.id.etValidasiOTP, Backend.lastOtp("rina@desa.example"));
        isi(otp, R.id.etValidasiOTPSms, Backend.lastOtp("081277770000"));
        otp.findViewById(R.id.btnOK).performClick();
        assertEquals(LoginActivity.class, Robo.next(otp).getClass());
        // the two apps are filed in the background while the login screen opens
        Robo.waitFor(() -> new String(Robo.fetch("https://smartdesa.example/ic/smartvillage-android/smartdesa/list_hakakses_v2.php?email=rina@desa.example"))
                .matches(".*\"id_aplikasi\":\"1\".*\"id_aplikasi\":\"8\".*"));
        // Logs in only after both app rows are listed for her email, so the grid is not read
        // before the background filing ends.
        HomeProfilActivity home = Robo.login("rina@desa.example", "Sekolah123");
        GridView grid = apps(home, 2);
        // The apps come back in the order 1 then 8, and the C@shless taps below rely on position
        // 0.
        assertEquals("1", grid.getAdapter().getItem(0));
        assertEquals("8", grid.getAdapter().getItem(1));

        // with her PIN set, C@shless opens on her empty balance, with no debit card linked yet
        Robo.next(daftarCashless(home, grid, "3201015203100004", "246810"));
        HomeProfilActivity lagi = Robo.login("rina@desa.example", "Sekolah123");
        grid = apps(lagi, 2);
        // With a PIN now stored, tapping the app asks for the PIN in a dialog instead of asking
        // whether to register.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etPin)).setText("246810");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Menu4Activity menu4 = Robo.next(lagi);
        // A new account's balance shows as "Rp.0".
        Robo.waitFor(() -> ((TextView) menu4.findViewById(R.id.tvSaldoVA)).getText().toString().equals("Rp.0"));
        assertEquals(View.VISIBLE, menu4.findViewById(R.id.tvTambahkanKartuDebit).getVisibility());
    }

    @Test
    public void moveToANewPhoneThenThePhoneIsKnown() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvPindahHp).performClick();
        // The first pass asks for the move with budi's nickname, email and phone number.
        PindahHpActivity pindah = Robo.next(login);
        isi(pindah, R.id.etNickname, "budi");
        isi(pindah, R.id.etEmail, "budi@desa.example");
        isi(pindah, R.id.etNomerTelepon, "081234567801");
        pindah.findViewById(R.id.btnOK).performClick();
        PindahHpEmailActivity email = Robo.next(pindah);
        // A wrong code is refused with a toast, and the same screen stays open, so the right code
        // is entered on it.
        isi(email, R.id.etValidasiOTP, "000000");
        email.findViewById(R.id.btnOK).performClick();
        Robo.waitFor(() -> "Kode OTP tidak cocok".equals(ShadowToast.getTextOfLatestToast()));
        isi(email, R.id.etValidasiOTP, Backend.lastOtp("budi@desa.example"));
        email.findViewById(R.id.btnOK).performClick();
        assertEquals(LoginActivity.class, Robo.next(email).getClass());

        // Reopens the move form with the first screen's intent; the same details are now refused
        // because the phone is already in use.
        PindahHpActivity lagi = Robo.open(pindah.getIntent());
        isi(lagi, R.id.etNickname, "budi");
        isi(lagi, R.id.etEmail, "budi@desa.example");
        isi(lagi, R.id.etNomerTelepon, "081234567801");
        lagi.findViewById(R.id.btnOK).performClick();
        Robo.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Ini Ponsel sudah digunakan"));
    }

    @Test
    public void profileEditShowsTheNewNameAndModeAndPasswordChangeLogsIn() {
        HomeProfilActivity home = Robo.login("siti@desa.example", "rahasia2");
        home.findViewById(R.id.fab5).performClick();
        ProfilUser profil = Robo.next(home);
        EditText nama = profil.findViewById(R.id.etNama);
        Robo.waitFor(() -> nama.getText().toString().equals("Siti Aminah"));
        Spinner mode = profil.findViewById(R.id.spinnerCashless);
        // The spinner is read before any change is made, so it must show her stored mode.
        assertEquals("OTP", mode.getSelectedItem()); // her security mode, as she left it
        nama.setText("Siti Aminah Putri");
        isi(profil, R.id.etKTP, "3201014107920002"); // not given yet, and the profile asks for it
        mode.setSelection(1); // OTP dan PIN
        profil.findViewById(R.id.etUpdate).performClick();
        // Saving reopens the profile screen, and the new values are read back from it.
        ProfilUser lagi = Robo.next(profil);
        Robo.waitFor(() -> ((EditText) lagi.findViewById(R.id.etNama)).getText().toString().equals("Siti Aminah Putri"));
        assertEquals("OTP dan PIN", ((Spinner) lagi.findViewById(R.id.spinnerCashless)).getSelectedItem());

        lagi.findViewById(R.id.tvGantiPassword).performClick();
        GantiPasswordActivity ganti = Robo.next(lagi);
        isi(ganti, R.id.etPasswordLama, "salah");
        ganti.findViewById(R.id.btnSimpan).performClick();
        // The error is checked straight after the click, with no wait, so a wrong old password
        // must be caught on the click itself.
        assertEquals("Password Lama Salah", String.valueOf(((com.google.android.material.textfield.TextInputLayout) ganti.findViewById(R.id.input_layout_password_lama)).getError()));
        isi(ganti, R.id.etPasswordLama, "rahasia2");
        isi(ganti, R.id.etPasswordBaru, "rahasiaBaru");
        isi(ganti, R.id.etPasswordBaru2, "rahasiaBaru");
        ganti.findViewById(R.id.btnSimpan).performClick();
        // Steps past the screen that opens after saving.
        Robo.next(ganti);
        // Logging in with the new password and reaching her two-app grid shows that the password
        // was changed.
        apps(Robo.login("siti@desa.example", "rahasiaBaru"), 2);
        // The new name and mode are also kept in "SmartVillage.conf" under "nama" and
        // "keamanancashless".
        assertEquals("Siti Aminah Putri", ganti.getSharedPreferences("SmartVillage.conf", 0).getString("nama", ""));
        assertEquals("OTP dan PIN", ganti.getSharedPreferences("SmartVillage.conf", 0).getString("keamanancashless", ""));
    }

    @Test
    public void joinSmartDesaWithAResidentsKtp() {
        // the admin registers a new resident (KTP/KK registry), whose KTP siti's account then joins with
        AdminTambahDataWargaActivity warga = Admin.tap(Admin.menu(), R.id.btnTambahDataWarga);
        isi(warga, R.id.etKK, "3201010101000003");
        isi(warga, R.id.etNama, "Rahmat Hidayat");
        isi(warga, R.id.etNik, "3201011508950007");
        // The birth date is typed with an unpadded month, day and hour.
        isi(warga, R.id.etTanggalLahir, "1995-8-15 7:30:00");
        // Saving adds the resident whose NIK siti joins with below.
        Admin.tap(warga, R.id.btnSimpan);
        Menu1Activity profil = sitiJoinsSmartDesa("3201011508950007");
        // After joining with that NIK, the profile screen names the resident's village.
        Robo.waitFor(() -> ((TextView) profil.findViewById(R.id.tv_namadesa)).getText().toString().equals("Sukamaju"));
    }

    @Test
    public void villageWithoutAProfileStillOpensItsHistoryAndDescription() {
        Menu1Activity profil = sitiJoinsSmartDesa("3201021111700009"); // a Cibeureum resident: that village has no profile row
        RecyclerView kategori = profil.findViewById(R.id.recycler_view);
        // Waits for one category row and for every shown dialog to be closed, so that no dialog
        // lies over the screen when the read-more links are tapped.
        Robo.waitFor(() -> kategori.getAdapter().getItemCount() == 1 && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        profil.findViewById(R.id.tvReadMoreSejarah).performClick();
        // Each read-more link must open its own screen even though the village has no profile row.
        assertEquals(Menu1SejarahActivity.class, Robo.next(profil).getClass());
        profil.findViewById(R.id.tvReadMoreKeterangan).performClick();
        assertEquals(Menu1TentangActivity.class, Robo.next(profil).getClass());
    }

    /** siti joins sm@rtDesa with a resident's KTP and opens her village's profile. */
    private static Menu1Activity sitiJoinsSmartDesa(String nik) {
        HomeProfilActivity home = Robo.login("siti@desa.example", "rahasia2");
        GridView grid = apps(home, 2);
        // For siti, position 0 of her two apps asks whether to join sm@rtDesa.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ya();
        DaftarSmartDesaActivity daftar = Robo.next(home);
        daftar.findViewById(R.id.ivFoto).performClick();
        // The photo source is picked from a list dialog; item 1 leads to the camera request that
        // foto answers.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        foto(daftar);
        isi(daftar, R.id.etNik, nik);
        daftar.findViewById(R.id.etDaftar).performClick();
        MainActivity main = Robo.next(daftar);
        // The typed NIK is stored under "nik" in "SmartVillage.conf" once joining succeeds.
        assertEquals(nik, daftar.getSharedPreferences("SmartVillage.conf", 0).getString("nik", ""));
        // The hub's menu4 button opens the village profile, which is returned as Menu1Activity.
        main.findViewById(R.id.menu4).performClick();
        return Robo.next(main);
    }

    @Test
    public void registerCashlessWithKtpAndPin() {
        HomeProfilActivity home = Robo.login("dewi@desa.example", "rahasia3");
        GridView grid = apps(home, 1);
        DaftarCashlessActivity daftar = daftarCashless(home, grid, "3201014506900002", "654321");
        ProfilUserFotoKtpActivity ktp = Robo.next(daftar);
        // The stored value must equal DaftarPinActivity.md5 of the PIN, not the digits themselves.
        assertEquals(DaftarPinActivity.md5("654321"), daftar.getSharedPreferences("SmartVillage.conf", 0).getString("statuspin", ""));
        ktp.findViewById(R.id.ivFoto).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        foto(ktp);
        // Sending the KTP photo leads to the profile screen, which loads her name.
        ktp.findViewById(R.id.btnKirim).performClick();
        ProfilUser profil = Robo.next(ktp);
        Robo.waitFor(() -> ((EditText) profil.findViewById(R.id.etNama)).getText().toString().equals("Dewi Lestari"));
    }

    @Test
    public void pinAddedInTheProfileIsNotKeptInPlainAndCanBeChanged() {
        HomeProfilActivity home = Robo.login("dewi@desa.example", "rahasia3");
        home.findViewById(R.id.fab5).performClick();
        ProfilUser profil = Robo.next(home);
        profil.findViewById(R.id.tvGantiPin).performClick();
        DaftarPinActivity daftar = Robo.next(profil);
        isi(daftar, R.id.etPinBaru, "654321");
        isi(daftar, R.id.etPinBaru2, "654321");
        daftar.findViewById(R.id.btnUpdate).performClick();
        // Waits until the PIN screen starts its next activity, then checks that it is
        // Menu4Activity.
        Robo.waitFor(() -> shadowOf(daftar).peekNextStartedActivity() != null);
        assertEquals(Menu4Activity.class.getName(), shadowOf(daftar).getNextStartedActivity().getComponent().getClassName());
        String statuspin = daftar.getSharedPreferences("SmartVillage.conf", 0).getString("statuspin", "");
        // The stored value must be neither the typed PIN nor "0".
        assertNotEquals("654321", statuspin);
        assertNotEquals("0", statuspin);

        // Opens the profile anew; with a PIN now set, the same link leads to GantiPinActivity
        // instead of DaftarPinActivity.
        ProfilUser lagi = Robo.open(new Intent(daftar, ProfilUser.class));
        lagi.findViewById(R.id.tvGantiPin).performClick();
        GantiPinActivity ganti = Robo.next(lagi);
        isi(ganti, R.id.etPinLama, "654321");
        isi(ganti, R.id.etPinBaru, "112233");
        isi(ganti, R.id.etPinBaru2, "112233");
        ganti.findViewById(R.id.btnUpdate).performClick();
        Robo.waitFor(() -> shadowOf(ganti).peekNextStartedActivity() != null);
        assertEquals(HomeProfilActivity.class.getName(), shadowOf(ganti).getNextStartedActivity().getComponent().getClassName());
        // After the change the screen opens home and finishes itself.
        assertTrue(ganti.isFinishing());
    }
}
