package com.ic.pasebayaagung;

/** Pasebaya's kuning reports: PasebayaListHijauActivity with listkuning.php, opening DetailPasebayaLaporanKuningActivity. */
public class PasebayaListKuningActivity extends PasebayaListHijauActivity {
    {
        link = "https://backend.example/ic/pasebaya-android/listkuning.php";
        detail = DetailPasebayaLaporanKuningActivity.class;
    }
}
