/*
 * Shows a village's "about" text, passed as HTML through the launching Intent, beneath the village
 * logo and coloured name. Each img tag in the HTML makes Html.fromHtml call getDrawable, which
 * hands back a placeholder LevelListDrawable and starts a LoadImage task; when that task's
 * download finishes on the main thread it switches the placeholder to the bitmap and re-sets the
 * text. Leaving the screen with the back key opens Menu1SmartBali247Activity and finishes this
 * one.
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
 * As an Html.ImageGetter the activity supplies the drawables for img tags when its HTML is parsed.
 */
public class Menu1TentangSmartBali247Activity extends AppCompatActivity implements Html.ImageGetter {

    final String LOG = Menu1TentangSmartBali247Activity.class.getSimpleName();

    /**
     * A field, not a local, since the image task re-sets this view's text once a picture has
     * downloaded.
     */
    TextView tv_Tentang;
    ImageView iv_logo;
    SharedPreferences pref;
    String email, password;
    String getTentang, getLogo, getNamaDesa,getWarna;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu1_tentang_smart_bali247);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // cek internet
        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            // Offline, the user only gets a non-cancelable dialog whose button finishes this
            // screen and relaunches it from the same Intent; the rest of onCreate still runs
            // behind it.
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


        pref = getSharedPreferences("SmartVillage.conf", Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");
        // Email and password default to the empty string when the preferences hold no value.
        password = pref.getString("password", "");

        tv_Tentang = (TextView) findViewById(R.id.tv_Tentang);
        iv_logo = (ImageView)findViewById(R.id.ImageView_Logo);
        TextView namaDesa = (TextView) findViewById(R.id.tv_namadesa);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The about text travels under "KirimKeterangan"; the logo, name and colour share
            // their keys with the history screen.
            getTentang  = (String) extras.get("KirimKeterangan");
            getLogo  = (String) extras.get("KirimLogo");
            getNamaDesa  = (String) extras.get("KirimNamaDesa");
            getWarna  = (String) extras.get("KirimWarna");

            // Parsing runs getDrawable for every img tag before fromHtml returns, so each image
            // task is started by this line.
            Spanned spanned = Html.fromHtml(getTentang,this,null);
            tv_Tentang.setText(spanned);
            // Without LinkMovementMethod, links in the text would show but not react to taps.
            tv_Tentang.setMovementMethod(LinkMovementMethod.getInstance());
            // An empty logo or colour, passed when the village's identity had none, keeps the
            // layout's own.
            if (!getLogo.isEmpty()) {
                Picasso.with(getApplicationContext()).load(getLogo).into(iv_logo);
            }
            namaDesa.setText(getNamaDesa);
            // A non-empty getWarna must be a color string Color.parseColor understands, such as
            // "#00AA00"; otherwise it throws.
            if (!getWarna.isEmpty()) {
                namaDesa.setTextColor(Color.parseColor(getWarna));
            }

        } else{
            // Missing extras mean no text to show, so a toast is shown and the menu screen opened
            // instead.
            Toast.makeText(this,"GAGAL MELIHAT TENTANG",Toast.LENGTH_LONG).show();
            final Intent backMenu = new Intent(Menu1TentangSmartBali247Activity.this, Menu1SmartBali247Activity.class);
            startActivity(backMenu);
            finish();
        }

    }

    @Override
    public Drawable getDrawable(String s) {
        LevelListDrawable levelListDrawable = new LevelListDrawable();
        Drawable empty = getResources().getDrawable(R.drawable.ic_launcher);
        // A new LevelListDrawable sits at level 0, and level 0 is mapped here to the launcher
        // icon, so the icon shows until the image is ready.
        levelListDrawable.addLevel(0, 0, empty);
        // The span measures itself from these bounds, so they must be set before the drawable is
        // returned.
        levelListDrawable.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());

        // The drawable passed to the task is the one returned below, so the task's later changes
        // reach the span already in the text.
        new LoadImage().execute(s, levelListDrawable);

        return levelListDrawable;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        switch(keyCode){
            // Returning true stops the default back handling; the menu screen is started and this
            // one finished.
            case KeyEvent.KEYCODE_BACK:
                final Intent backMenu = new Intent(Menu1TentangSmartBali247Activity.this, Menu1SmartBali247Activity.class);
                startActivity(backMenu);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Expects two arguments: a String URL at index 0 and the LevelListDrawable to fill at index 1.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap>{

        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... arg0) {
            String source = (String) arg0[0];
            // Stored in a field so onPostExecute, which runs on the main thread after this method,
            // can reach the same drawable.
            mDrawable = (LevelListDrawable) arg0[1];

            Log.d(LOG, "doInBackground " + source);

            try {
                // Throws MalformedURLException for a src that is not an absolute URL, for example
                // "/img/peta.jpg".
                InputStream is = new URL(source).openStream();
                try {
                    return BitmapFactory.decodeStream(is);
                } finally {
                    // The stream is closed even when decodeStream throws.
                    is.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Null here means the download or decode failed, and onPostExecute then leaves the
            // icon showing.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Log.d(LOG, "onPostExecute drawable " + mDrawable);
            Log.d(LOG, "onPostExecute bitmap " + bitmap);
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                // Mapping level 1 to the bitmap and selecting it swaps the picture inside the same
                // drawable.
                mDrawable.addLevel(1, 1, d);
                // The new bounds use raw bitmap pixels, so a 1200 pixel wide image is drawn 1200
                // pixels wide.
                mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                mDrawable.setLevel(1);
                // re-set the text so the TextView redraws with the loaded image
                CharSequence t = tv_Tentang.getText();
                tv_Tentang.setText(t);
            }
        }
    }
}
