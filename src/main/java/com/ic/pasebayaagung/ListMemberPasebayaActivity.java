package com.ic.pasebayaagung;

import android.os.Bundle;

/**
 * Pasebaya members within the radius chosen on PasebayaMenu3Activity ("KirimRadius"): the blood
 * donor list's screen, fed with the members' list and map scripts.
 */
public class ListMemberPasebayaActivity extends ListGolonganDarahPasebayaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("KirimLink", "https://api-server.example/ic/smartvillage-android/smartdesa/listmember_v9.php");
        getIntent().putExtra("KirimLinkMap", "https://api-server.example/ic/smartvillage-android/smartdesa/map_member_titik_v2.php");
        super.onCreate(savedInstanceState);
    }
}
