/*
 * Shows the chat messages for one shop item and lets the signed-in user send a new one. onCreate
 * takes nine shop values from the launching intent, reads the user's email from the session
 * preferences and starts a list request. processFinish turns the JSON reply into Toko rows and
 * binds four text fields per row. The send button posts the typed text; when the reply contains
 * "success", it relaunches this screen with the same extras so the list is fetched again. The
 * toolbar arrow and the hardware back key both leave by opening the shop detail screen with those
 * extras.
 */
package com.ic.smartbali247;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.Toko;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailTokoKomentarCSmartBali247Activity extends AppCompatActivity implements AsyncResponse {

    private FunDapter<Toko> adapter;
    private ArrayList<Toko> tokoArrayList;
    String email;
    private static final String TAG = DetailTokoKomentarCSmartBali247Activity.class.getSimpleName();

    private ListView lvToko;
    SharedPreferences pref;
    EditText editText;
    Button btnKirim;
    /**
     * id_toko through gambar are copied from the incoming extras and passed on unchanged whenever
     * this screen opens another one. That way the detail screen, or a relaunched copy of this
     * screen, gets the same shop data back.
     */
    String id_toko;
    String nama_toko;
    String nama_barang;
    String jenis_satuan;
    String persediaan;
    String harga;
    String nomor_telepon;
    String keterangan_toko;
    String gambar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_toko_komentar_csmart_bali247);

        //  Code untuk mengatur agar sebuah layout tidak ikut berputar (mengikuti sensor
        //  gravitasi android) ketika smartphone berputar (Portrait ke Landscape Or Landscape To Portrait)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // The Toolbar replaces the ActionBar and the
        // setSupportActionBar method tells the Activity which Toolbar will act as the ActionBar

        // Find the toolbar view inside the activity layout
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Sets the Toolbar to act as the ActionBar for this Activity window.
        // Make sure the toolbar exists in the activity and is not null
        setSupportActionBar(toolbar);

        //  Enable Back Button Navigation
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);

        //  [ Note : keyCode 4 (Hardware back button) also performs the same operation as the Navigation Back button. ]
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This returns to the detail screen by starting it again rather than popping the
                // stack, and finish() removes this screen so it is not left underneath.
                Intent i = new Intent(DetailTokoKomentarCSmartBali247Activity.this, TokoMasyarakatSmartBali247DetailActivity.class);
                // The ""+ concatenation turns a null field into the text "null", so every extra is
                // a non-null String. For example, an id_toko that never arrived is passed on as
                // "null".
                i.putExtra("id_toko", ""+id_toko);
                i.putExtra("nama_toko", ""+nama_toko);
                i.putExtra("nama_barang", ""+nama_barang);
                i.putExtra("jenis_satuan", ""+jenis_satuan);
                i.putExtra("persediaan", ""+persediaan);
                i.putExtra("harga", ""+harga);
                i.putExtra("nomor_telepon", ""+nomor_telepon);
                i.putExtra("keterangan_toko", ""+keterangan_toko);
                i.putExtra("gambar", ""+gambar);
                startActivity(i);
                finish();

            }
        });


        // The dialog does not stop onCreate, so the extras are still read and the list request
        // still starts. Retry finishes and restarts with getIntent(), so the same extras come
        // back.
        if (!ConnectivityHelper.isConnectedToNetwork(DetailTokoKomentarCSmartBali247Activity.this)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(DetailTokoKomentarCSmartBali247Activity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    //   jika klik popup ini maka RESTART Activity
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }


        //  -----------------------------------------------------------------------------------------  //
        //  ------- CALLING INTENT EXTRA ------- //
        // Get data dari activity sebelumnya, lewat putExtra dari activity sebelumnya
        Bundle b = this.getIntent().getExtras();
        // With no extras at all, the screen cannot know which shop to show, so it returns to the
        // shop list and stops onCreate early. A bundle that lacks only one key still passes and
        // leaves that field null.
        if (b!=null)
        {
            id_toko = (String) b.get("id_toko");
            nama_toko = (String) b.get("nama_toko");
            nama_barang = (String) b.get("nama_barang");
            jenis_satuan = (String) b.get("jenis_satuan");
            persediaan = (String) b.get("persediaan");
            harga = (String) b.get("harga");
            nomor_telepon = (String) b.get("nomor_telepon");
            keterangan_toko = (String) b.get("keterangan_toko");
            gambar = (String) b.get("gambar");

        }
        else
        {
            Toast.makeText(this, "Gagal, Chat Penjual", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(DetailTokoKomentarCSmartBali247Activity.this, TokoMasyarakatSmartBali247Activity.class));
            finish();
            return;
        }
        // ------- END CALLING INTENT EXTRA ------- //
        //  -----------------------------------------------------------------------------------------  //


        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(TAG, pref.getString("email", ""));
        // This is an empty string when no session email is stored. It is sent as it is, both in
        // the list query and as txtUser when a message is posted.
        email = pref.getString("email", "");
        new PostResponseAsyncTask(this, this).execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/list_toko_chat_v2.php?" + "id_toko=" + Uri.encode(id_toko) + "&" + "email=" + Uri.encode(email));

        lvToko = (ListView) findViewById(R.id.listChatPenjual);

        editText = (EditText) findViewById(R.id.editText);
        btnKirim = (Button) findViewById(R.id.btnKirim);

        btnKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These are the form fields the insert endpoint reads. The message text is sent
                // even when empty, because nothing checks it first.
                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("txtPesan", editText.getText().toString());
                postData.put("txtIdToko", "" + id_toko);
                postData.put("txtUser", email);
                postData.put("mobile", "android");

                PostResponseAsyncTask task = new PostResponseAsyncTask(DetailTokoKomentarCSmartBali247Activity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(TAG, s);
                        // This is a substring test: any reply containing the word success anywhere
                        // counts as sent. Everything else, including an empty reply, shows the
                        // failure toast and keeps the typed text in place.
                        if (s.contains("success")){
                            Toast.makeText(DetailTokoKomentarCSmartBali247Activity.this,"Berhasil, Kirim Pesan",Toast.LENGTH_SHORT ).show();

                            // Relaunching this same screen with the current extras runs onCreate
                            // again, which clears the input and refetches the chat list. finish()
                            // stops the old copy from staying on the back stack.
                            Intent i = new Intent(DetailTokoKomentarCSmartBali247Activity.this, DetailTokoKomentarCSmartBali247Activity.class);
                            i.putExtra("id_toko", ""+id_toko);
                            i.putExtra("nama_toko", ""+nama_toko);
                            i.putExtra("nama_barang", ""+nama_barang);
                            i.putExtra("jenis_satuan", ""+jenis_satuan);
                            i.putExtra("persediaan", ""+persediaan);
                            i.putExtra("harga", ""+harga);
                            i.putExtra("nomor_telepon", ""+nomor_telepon);
                            i.putExtra("keterangan_toko", ""+keterangan_toko);
                            i.putExtra("gambar", ""+gambar);
                            startActivity(i);
                            finish();

                        }else{
                            Toast.makeText(DetailTokoKomentarCSmartBali247Activity.this,"Gagal, Kirim Pesan",Toast.LENGTH_SHORT ).show();
                        }
                    }
                });
                task.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/insert_toko_chat.php");
            }
        });


    }

    /**
     * Only the list request started in onCreate calls this, because the send task supplies its own
     * anonymous callback. Each StringExtractor picks one Toko field for one TextView in
     * layout_toko_chat, so every row shows sender name, time, message and attachment text.
     */
    @Override
    public void processFinish(String s) {
        tokoArrayList = new JsonConverter<Toko>().toArrayList(s, Toko.class);

        BindDictionary<Toko> dictionary = new BindDictionary<>();
        dictionary.addStringField(R.id.tvNama, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko toko, int position) {
                return toko.nama_user;
            }
        });
        dictionary.addStringField(R.id.tvWaktu, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko toko, int position) {
                return toko.waktu_toko_chat;
            }
        });
        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko toko, int position) {
                return toko.pesan_toko_chat;
            }
        });

        dictionary.addStringField(R.id.tvLampiran, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko toko, int position) {
                return toko.file_toko_chat;
            }
        });


        // A new adapter replaces any previous one, so the ListView reflects only the latest reply.
        adapter = new FunDapter<Toko>(this, tokoArrayList, R.layout.layout_toko_chat, dictionary);
        lvToko.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back leaves the same way as the toolbar arrow: it opens the detail screen with the saved
        // extras, and finishes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(DetailTokoKomentarCSmartBali247Activity.this, TokoMasyarakatSmartBali247DetailActivity.class);
            i.putExtra("id_toko", ""+id_toko);
            i.putExtra("nama_toko", ""+nama_toko);
            i.putExtra("nama_barang", ""+nama_barang);
            i.putExtra("jenis_satuan", ""+jenis_satuan);
            i.putExtra("persediaan", ""+persediaan);
            i.putExtra("harga", ""+harga);
            i.putExtra("nomor_telepon", ""+nomor_telepon);
            i.putExtra("keterangan_toko", ""+keterangan_toko);
            i.putExtra("gambar", ""+gambar);
            startActivity(i);
            finish();
            return true;
        }

        // Every other key keeps the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
