package com.ic.smartdesa;

import android.content.Intent;
import android.view.KeyEvent;

import com.ic.smartbali247.Menu1TentangSmartBali247Activity;

/**
 * The village description (KirimKeterangan, KirimLogo, KirimNamaDesa, KirimWarna): the same screen
 * as SmartBali247's, whose Back returns to sm@rtDesa's Menu1 here.
 */
public class Menu1TentangActivity extends Menu1TentangSmartBali247Activity {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, Menu1Activity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
