/*
 * Admin menu screen that shows its management controls only after a server check on the signed-in
 * email. On start it checks the network, reads the stored email from the session preferences,
 * posts it in the background, and sets thirteen buttons and five section labels all VISIBLE or all
 * GONE depending on the reply. Click listeners are attached right away, so a button works as soon
 * as it becomes visible. Of these buttons, only the news button opens another screen; the rest
 * show a short toast. The Back key is redirected to MainSmartBahari247Activity.
 */
package com.ic.smartbahari247;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.smartdesa.AdminKelolaBeritaNewsActivity;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;

import java.util.HashMap;

public class AdminSmartBahari247Activity extends AppCompatActivity {
    Button btnEditLogoTentang, btnEditTentang, btnKelolaSejarah, btnKelolaKeterangan;
    Button btnTambahGaleriTentang, btnTambahVideoTentang, btnKelolaLayananUmum, btnKelolaBeritaNews, btnKelolaKTP;
    Button btnPengaturanLayananSuratOnline, btnKelolaLayananSuratOnline, btnKelolaDataDesa, btnKelolaGD;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String email, Sejarah_HTML, Keterangan_HTML;
    private ProgressDialog loading;
    /**
     * Log tag taken from the class's simple name, so every Log.d call in this screen is filed
     * under the same tag.
     */
    final String LOG = AdminSmartBahari247Activity.class.getSimpleName();
    TextView tvTentang, tvBerita, tvKTP, tvLayananSuratOnline, tvDataDesa;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_smart_bahari247);

        // Locks the screen to portrait. Rotation would otherwise recreate the activity and send
        // the admin check request again.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // This must follow setSupportActionBar; before that call getSupportActionBar would not
        // return this toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog cannot be dismissed, so its only exit is the retry button, which closes this
        // instance and relaunches it with the same intent. onCreate still runs on past this block,
        // so the admin request below is sent even while offline.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminSmartBahari247Activity.this)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(AdminSmartBahari247Activity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // The preferences file name comes from a string resource shared by the session. If no
        // email is stored, getString returns "", and that empty string is what gets posted.
        pref = this.getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");

        btnEditLogoTentang = (Button) findViewById(R.id.btnEditLogoTentang);
        btnEditTentang = (Button) findViewById(R.id.btnEditTentang);
        btnKelolaSejarah = (Button) findViewById(R.id.btnKelolaSejarah);
        btnKelolaKeterangan = (Button) findViewById(R.id.btnKelolaKeterangan);
        btnTambahGaleriTentang = (Button) findViewById(R.id.btnTambahGaleriTentang);
        btnTambahVideoTentang = (Button) findViewById(R.id.btnTambahVideoTentang);
        btnKelolaLayananUmum = (Button) findViewById(R.id.btnKelolaLayananUmum);
        btnKelolaBeritaNews = (Button) findViewById(R.id.btnKelolaBeritaNews);
        btnKelolaKTP = (Button) findViewById(R.id.btnKelolaKTP);
        btnPengaturanLayananSuratOnline = (Button) findViewById(R.id.btnPengaturanLayananSuratOnline);
        btnKelolaLayananSuratOnline = (Button) findViewById(R.id.btnKelolaLayananSuratOnline);
        btnKelolaDataDesa = (Button) findViewById(R.id.btnKelolaDataDesa);
        btnKelolaGD = (Button) findViewById(R.id.btnKelolaGD);

        tvTentang = (TextView) findViewById(R.id.textViewTentang);
        tvBerita = (TextView) findViewById(R.id.textViewBerita);
        tvKTP = (TextView) findViewById(R.id.textViewKTP);
        tvLayananSuratOnline = (TextView) findViewById(R.id.textViewLayananSuratOnline);
        tvDataDesa = (TextView) findViewById(R.id.textViewDataDesa);

        // Raw map of form fields sent as the request body; here it holds only the email under the
        // key "txtEmail".
        HashMap postData = new HashMap();

        postData.put("txtEmail", email);
        // The reply is handled in processFinish as one string. Until it arrives, every button and
        // label keeps the visibility set in the layout.
        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminSmartBahari247Activity.this, postData, new AsyncResponse() {

            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);
                // This is a substring test, not an exact match. A reply such as "status: success"
                // counts as a pass, and any reply without that word hides everything.
                if (s.contains("success")) {
                    btnEditLogoTentang.setVisibility(View.VISIBLE);
                    btnEditTentang.setVisibility(View.VISIBLE);
                    btnKelolaSejarah.setVisibility(View.VISIBLE);
                    btnKelolaKeterangan.setVisibility(View.VISIBLE);
                    btnTambahGaleriTentang.setVisibility(View.VISIBLE);
                    btnTambahVideoTentang.setVisibility(View.VISIBLE);
                    btnKelolaLayananUmum.setVisibility(View.VISIBLE);
                    btnKelolaBeritaNews.setVisibility(View.VISIBLE);
                    btnKelolaKTP.setVisibility(View.VISIBLE);
                    btnPengaturanLayananSuratOnline.setVisibility(View.VISIBLE);
                    btnKelolaLayananSuratOnline.setVisibility(View.VISIBLE);
                    btnKelolaDataDesa.setVisibility(View.VISIBLE);
                    btnKelolaGD.setVisibility(View.VISIBLE);

                    tvTentang.setVisibility(View.VISIBLE);
                    tvBerita.setVisibility(View.VISIBLE);
                    tvKTP.setVisibility(View.VISIBLE);
                    tvLayananSuratOnline.setVisibility(View.VISIBLE);
                    tvDataDesa.setVisibility(View.VISIBLE);
                } else {
                    btnEditLogoTentang.setVisibility(View.GONE);
                    btnEditTentang.setVisibility(View.GONE);
                    btnKelolaSejarah.setVisibility(View.GONE);
                    btnKelolaKeterangan.setVisibility(View.GONE);
                    btnTambahGaleriTentang.setVisibility(View.GONE);
                    btnTambahVideoTentang.setVisibility(View.GONE);
                    btnKelolaLayananUmum.setVisibility(View.GONE);
                    btnKelolaBeritaNews.setVisibility(View.GONE);
                    btnKelolaKTP.setVisibility(View.GONE);
                    btnPengaturanLayananSuratOnline.setVisibility(View.GONE);
                    btnKelolaLayananSuratOnline.setVisibility(View.GONE);
                    btnKelolaDataDesa.setVisibility(View.GONE);
                    btnKelolaGD.setVisibility(View.GONE);

                    tvTentang.setVisibility(View.GONE);
                    tvBerita.setVisibility(View.GONE);
                    tvKTP.setVisibility(View.GONE);
                    tvLayananSuratOnline.setVisibility(View.GONE);
                    tvDataDesa.setVisibility(View.GONE);
                }
            }
        });
        // Starts the background request. The listeners below are registered before the reply comes
        // back, independent of whether the check passes.
        task.execute("https://villageapp.example/ic/smartvillage-android/smartdesa/cekadmin_smartbahari247.php");

        // Clicking shows only a brief toast; nothing else happens for this button, and the same
        // holds for each button below except the news one.
        btnEditLogoTentang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AdminSmartBahari247Activity.this, " !",Toast.LENGTH_SHORT).show();
            }
        });

        btnEditTentang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AdminSmartBahari247Activity.this, " !",Toast.LENGTH_SHORT).show();
            }
        });

        btnKelolaSejarah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AdminSmartBahari247Activity.this, " !",Toast.LENGTH_SHORT).show();
            }
        });

        btnKelolaKeterangan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AdminSmartBahari247Activity.this, " !",Toast.LENGTH_SHORT).show();
            }
        });

        btnTambahGaleriTentang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AdminSmartBahari247Activity.this, " !",Toast.LENGTH_SHORT).show();
            }
        });

        btnTambahVideoTentang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AdminSmartBahari247Activity.this, " !",Toast.LENGTH_SHORT).show();
            }
        });

        btnKelolaLayananUmum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AdminSmartBahari247Activity.this, " !",Toast.LENGTH_SHORT).show();
            }
        });

        // Opens the news management screen from the com.ic.smartdesa package. This activity is not
        // finished, so it remains underneath on the back stack.
        btnKelolaBeritaNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AdminSmartBahari247Activity.this, AdminKelolaBeritaNewsActivity.class);
                startActivity(i);
            }
        });

        btnKelolaKTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AdminSmartBahari247Activity.this, " !",Toast.LENGTH_SHORT).show();
            }
        });

        btnPengaturanLayananSuratOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AdminSmartBahari247Activity.this, " !",Toast.LENGTH_SHORT).show();
            }
        });

        btnKelolaLayananSuratOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AdminSmartBahari247Activity.this, " !",Toast.LENGTH_SHORT).show();
            }
        });

        btnKelolaDataDesa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AdminSmartBahari247Activity.this, " !",Toast.LENGTH_SHORT).show();
            }
        });

        btnKelolaGD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AdminSmartBahari247Activity.this, " !",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Back starts MainSmartBahari247Activity as a new activity and returns true to consume the
     * key, so the default finish never runs and this screen stays on the stack. For example,
     * pressing Back twice starts two instances of the main screen. Every other key code goes to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(AdminSmartBahari247Activity.this, MainSmartBahari247Activity.class);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



}
