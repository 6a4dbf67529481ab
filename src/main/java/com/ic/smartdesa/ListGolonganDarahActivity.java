package com.ic.smartdesa;

import android.content.Intent;
import android.view.KeyEvent;

import com.ic.pasebayaagung.ListGolonganDarahPasebayaActivity;

/**
 * Blood donors of a group within a radius (KirimRadius, KirimLink, KirimLinkMap): the same list
 * as Pasebaya's, whose Back returns to sm@rtDesa's Menu3 here.
 */
public class ListGolonganDarahActivity extends ListGolonganDarahPasebayaActivity {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, Menu3Activity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
