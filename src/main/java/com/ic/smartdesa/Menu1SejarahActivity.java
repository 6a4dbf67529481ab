/*
 * Shows a village's history, name and logo, all taken from intent extras. The KirimSejarah HTML is
 * rendered into tv_Tentang with this activity as the Html.ImageGetter. Each image tag gets a
 * placeholder LevelListDrawable at once, and a LoadImage task downloads the picture, swaps it in,
 * then resets the text so the view redraws. The logo loads through Picasso and the name colour
 * comes from KirimWarna. Without extras, a toast is shown and Menu1Activity is started; the Back
 * key also leads to Menu1Activity.
 */
package com.ic.smartdesa;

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

import com.squareup.picasso.Picasso;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class Menu1SejarahActivity extends AppCompatActivity implements Html.ImageGetter {
    final String LOG = "Menu1Activity";

    ImageView iv_logo;

    /**
     * Kept as a field because LoadImage.onPostExecute resets its text after each download.
     */
    TextView tv_Tentang;

    /**
     * Read from the "SmartVillage.conf" session; missing keys give "".
     */
    String email, password;
    /**
     * Filled from the extras. Once any extras exist, KirimLogo and KirimWarna must be present,
     * because getLogo and getWarna are dereferenced by isEmpty().
     */
    String getSejarah, getLogo, getNamaDesa, getWarna;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu1_sejarah);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Menambahkan Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /*
        CEK KONEKSI
         */
        if (!ConnectivityHelper.isConnectedToNetwork(Menu1SejarahActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Menu1SejarahActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        /*
        SESSION
         */
        pref = getSharedPreferences("SmartVillage.conf", MODE_PRIVATE); // 0 - for private mode
        Log.d(LOG, pref.getString("email",""));
        email = pref.getString("email","");
        password = pref.getString("password","");

        tv_Tentang = (TextView) findViewById(R.id.tv_Tentang);
        TextView tv_namadesa = (TextView)findViewById(R.id.tv_namadesa);
        iv_logo = (ImageView) findViewById(R.id.ImageView_Logo);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            getSejarah = (String) bundle.get("KirimSejarah");
            getLogo = (String) bundle.get("KirimLogo");
            getNamaDesa = (String) bundle.get("KirimNamaDesa");
            getWarna = (String) bundle.get("KirimWarna");

            // Html.fromHtml calls getDrawable once per img tag during parsing, so the image
            // downloads start here, before the text is set on the view.
            Spanned htmlText = Html.fromHtml(getSejarah, Menu1SejarahActivity.this, null);
            tv_Tentang.setText(htmlText);
            // LinkMovementMethod makes the links in the history HTML tappable.
            tv_Tentang.setMovementMethod(LinkMovementMethod.getInstance());

            // Menu1Activity passes an empty logo and colour when the village's identity had none;
            // they keep the layout's image and colour.
            if (!getLogo.isEmpty()) {
                Picasso.with(getApplicationContext()).load(getLogo).into(iv_logo);
            }
            tv_namadesa.setText(getNamaDesa);

            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". Any other non-empty
            // string throws IllegalArgumentException, and onCreate fails.
            if (!getWarna.isEmpty()) {
                tv_namadesa.setTextColor(Color.parseColor(getWarna));
            }
        } else {
            Toast.makeText(this, "GAGAL MELIHAT SEJARAH", Toast.LENGTH_LONG).show();

            //kembali ke Menu1Activity
            Intent intent = new Intent(this, Menu1Activity.class);
            startActivity(intent);
        }
    }

    @Override
    public Drawable getDrawable(String source) {
        // Returns at once, with level 0 showing the launcher icon at its intrinsic size; LoadImage
        // later adds level 1 and switches to it.
        LevelListDrawable d  = new LevelListDrawable();
        Drawable empty = getResources().getDrawable(R.drawable.ic_launcher);
        d.addLevel(0, 0, empty);
        d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
        // placeholder is shown until LoadImage swaps in the downloaded bitmap
        new LoadImage().execute(source, d);

        return d;
    }

    /**
     * mDrawable is set on the worker thread in doInBackground and read on the main thread in
     * onPostExecute; AsyncTask runs the two in that order.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private LevelListDrawable mDrawable;
        @Override
        protected Bitmap doInBackground(Object... args) {
            // Argument order must match the execute(source, d) call in getDrawable.
            String source = (String) args[0];
            mDrawable = (LevelListDrawable) args[1];
            Log.d(LOG, "doInBackground " + source);
            // try-with-resources closes the stream. Any URL or I/O failure is printed and the task
            // yields null, and decodeStream also returns null for data it cannot decode.
            try (InputStream is = new URL(source).openStream()) {
                return BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Log.d(LOG, "onPostExecute drawable " + mDrawable);
            Log.d(LOG, "onPostExecute bitmap " + bitmap);
            // A null bitmap leaves the placeholder showing at level 0.
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                mDrawable.addLevel(1, 1, d);
                // Bounds become the bitmap's pixel size, so the image is laid out at that size
                // within the text.
                mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                mDrawable.setLevel(1);
                // re-set the text so the TextView redraws with the loaded image
                CharSequence t = tv_Tentang.getText();
                tv_Tentang.setText(t);
            }
        }
    }

    // The Back Button opens Menu1Activity
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts Menu1Activity with no intent flags and finishes this screen; other keys go
        // to the superclass handling.
        switch (keyCode) {
            default:
                break;

            case KeyEvent.KEYCODE_BACK:
                Intent back = new Intent(this, Menu1Activity.class);
                startActivity(back);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
