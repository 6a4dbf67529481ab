/*
 * Shows a village's history, passed in as HTML through the launching Intent, under a header with
 * the village logo and coloured name. Html.fromHtml calls getDrawable once per img tag; each call
 * returns a placeholder LevelListDrawable and starts a LoadImage task for it. The task downloads
 * the bitmap off the main thread, then onPostExecute swaps the placeholder for it and re-sets the
 * text so the new size takes effect. The back key returns to Menu1SmartBali247Activity and
 * finishes this screen.
 */
package com.ic.smartbali247;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.squareup.picasso.Picasso;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Implementing Html.ImageGetter lets the activity itself be passed to Html.fromHtml as the source
 * of inline images.
 */
public class Menu1SejarahSmartBali247Activity extends AppCompatActivity implements Html.ImageGetter {

    final String LOG = Menu1SejarahSmartBali247Activity.class.getSimpleName();

    /**
     * Kept as a field because LoadImage.onPostExecute reads and re-sets its text after each image
     * arrives.
     */
    TextView tv_Tentang;
    ImageView iv_logo;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String email, password;
    String getSejarah, getLogo, getNamaDesa, getWarna;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu1_sejarah_smart_bali247);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // cek internet
        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            // With no network, a dialog that cannot be dismissed offers a retry, which finishes
            // this screen and starts it again with the same Intent and extras; onCreate carries on
            // below while the dialog shows.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                    startActivity(getIntent());
                }
            });

            dialog.setCancelable(false);
            dialog.show();
        }


        // Missing keys come back as the empty default, so a first run gives empty email and
        // password.
        pref = getSharedPreferences("SmartVillage.conf", Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");
        password = pref.getString("password", "");

        tv_Tentang = (TextView) findViewById(R.id.tv_Tentang);
        TextView namaDesa = (TextView) findViewById(R.id.tv_namadesa);
        iv_logo = (ImageView)findViewById(R.id.ImageView_Logo);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extras are read as Object and cast, so a non-String value under these keys
            // throws ClassCastException.
            getSejarah  = (String) extras.get("KirimSejarah");
            getLogo  = (String) extras.get("KirimLogo");
            getNamaDesa  = (String) extras.get("KirimNamaDesa");
            getWarna  = (String) extras.get("KirimWarna");

            // fromHtml calls getDrawable synchronously for each img tag before it returns; the
            // null tag handler means no custom tags are handled.
            Spanned spanned = Html.fromHtml(getSejarah,this,null);
            tv_Tentang.setText(spanned);
            tv_Tentang.setMovementMethod(LinkMovementMethod.getInstance());
            // An empty logo or colour, passed when the village's identity had none, keeps the
            // layout's own.
            if (!getLogo.isEmpty()) {
                Picasso.with(getApplicationContext()).load(getLogo).into(iv_logo);
            }
            namaDesa.setText(getNamaDesa);
            // A non-empty getWarna must be a string Color.parseColor accepts, such as "#FF0000";
            // any other value makes it throw.
            if (!getWarna.isEmpty()) {
                namaDesa.setTextColor(Color.parseColor(getWarna));
            }

        } else{
            // With no extras there is nothing to show, so the user is told and sent back to the
            // menu screen.
            Toast.makeText(this,"GAGAL MELIHAT SEJARAH",Toast.LENGTH_LONG).show();
            final Intent backMenu = new Intent(Menu1SejarahSmartBali247Activity.this, Menu1SmartBali247Activity.class);
            startActivity(backMenu);
            finish();
        }





    }

    @Override
    public Drawable getDrawable(String s) {
        LevelListDrawable levelListDrawable = new LevelListDrawable();
        Drawable empty = getResources().getDrawable(R.drawable.ic_launcher);
        // Level range 0 to 0 maps to the launcher icon, and a new LevelListDrawable starts at
        // level 0, so the icon shows first.
        levelListDrawable.addLevel(0, 0, empty);
        // The image span takes its size from these bounds; without them the placeholder would have
        // no area.
        levelListDrawable.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());

        // The task gets the same object that is returned here, so changing it later changes the
        // image already inside the text.
        new Menu1SejarahSmartBali247Activity.LoadImage().execute(s, levelListDrawable);

        return levelListDrawable;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        switch(keyCode){
            // Consumes the back key by opening the menu screen explicitly and finishing this one;
            // other keys get the default handling.
            case KeyEvent.KEYCODE_BACK:
                final Intent backMenu = new Intent(Menu1SejarahSmartBali247Activity.this, Menu1SmartBali247Activity.class);
                startActivity(backMenu);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes an Object pair in the order getDrawable passes it: index 0 the image URL, index 1 the
     * LevelListDrawable to update.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap>{

        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... arg0) {
            String source = (String) arg0[0];
            mDrawable = (LevelListDrawable) arg0[1];

            Log.d(LOG, "doInBackground " + source);

            try {
                // A relative src such as "images/a.png" is not a full URL and throws
                // MalformedURLException, caught below.
                InputStream is = new URL(source).openStream();
                try {
                    // decodeStream returns null for data it cannot decode; the finally closes the
                    // stream whether decoding returns or throws.
                    return BitmapFactory.decodeStream(is);
                } finally {
                    is.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Every failure ends here with null, which leaves the placeholder in place.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Log.d(LOG, "onPostExecute drawable " + mDrawable);
            Log.d(LOG, "onPostExecute bitmap " + bitmap);
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                // Level 1 is mapped to the bitmap and then selected, replacing the icon without
                // building a new span.
                mDrawable.addLevel(1, 1, d);
                // Bounds follow the bitmap's pixel size, so an 800 by 600 image takes 800 by 600
                // pixels in the text, unscaled.
                mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                mDrawable.setLevel(1);
                // re-set the text so the TextView redraws with the loaded image
                CharSequence t = tv_Tentang.getText();
                tv_Tentang.setText(t);
            }
        }
    }
}
