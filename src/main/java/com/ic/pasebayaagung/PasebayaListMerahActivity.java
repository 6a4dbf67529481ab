package com.ic.pasebayaagung;

/** Pasebaya's merah reports: PasebayaListHijauActivity with listmerah.php, opening DetailPasebayaLaporanMerahActivity. */
public class PasebayaListMerahActivity extends PasebayaListHijauActivity {
    {
        link = "https://backend.example/ic/pasebaya-android/listmerah.php";
        detail = DetailPasebayaLaporanMerahActivity.class;
    }
}
