/*
 * Shows the chat messages for one shop and lets the signed-in user post a new one. onCreate reads
 * nine shop fields from the launching intent and the email from the session preferences. It then
 * starts a read request whose reply comes back to processFinish, which turns the JSON into Toko
 * rows for the list. Sending posts the typed text, and on a reply containing "success" the screen
 * restarts itself with the same extras to reload the list. The toolbar arrow and the back key both
 * hand the same nine fields to TokoMasyarakatDetailActivity and finish this screen.
 */
package com.ic.smartdesa;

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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is itself the AsyncResponse for the list read started in onCreate, so that reply
 * lands in processFinish; the send request passes its own anonymous listener, so its reply never
 * reaches processFinish.
 */
public class DetailTokoKomentarCActivity extends AppCompatActivity implements AsyncResponse {

    private static final String TAG = DetailTokoKomentarCActivity.class.getSimpleName();
    /**
     * id_toko selects the chat list and is sent with each new message; all nine values are
     * otherwise only carried forward unchanged whenever this screen hands off to another one.
     */
    String id_toko, nama_toko, nama_barang, jenis_satuan, persediaan, harga, nomor_telepon, keterangan_toko, gambar;
    /**
     * Session email read in onCreate; when nothing is stored under the key it is the empty string,
     * and that is what both requests then send.
     */
    String email;
    SharedPreferences pref;
    private ListView lvToko;

    /**
     * Rows parsed from the latest list reply; replaced, together with the adapter below, on every
     * processFinish call.
     */
    private ArrayList<Toko> tokoArrayList;
    private FunDapter<Toko> adapter;

    EditText editText;
    Button btnKirim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_toko_komentar_c);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the detail screen as a new activity with the same nine extras and finishes
                // this one. Concatenating with "" turns a null field into the text "null".
                Intent intent = new Intent(DetailTokoKomentarCActivity.this, TokoMasyarakatDetailActivity.class);
                intent.putExtra("id_toko", "" + id_toko);
                intent.putExtra("nama_toko", "" + nama_toko);
                intent.putExtra("nama_barang", "" + nama_barang);
                intent.putExtra("jenis_satuan", "" + jenis_satuan);
                intent.putExtra("persediaan", "" + persediaan);
                intent.putExtra("harga", "" + harga);
                intent.putExtra("nomor_telepon", "" + nomor_telepon);
                intent.putExtra("keterangan_toko", "" + keterangan_toko);
                intent.putExtra("gambar", "" + gambar);
                startActivity(intent);
                finish();

            }
        });

        //jika koneksi tidak terhubung maka akan muncul peringatan untuk aktifkan data internet
        if (ConnectivityHelper.isConnectedToNetwork(DetailTokoKomentarCActivity.this) == false){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    DetailTokoKomentarCActivity.this.finish();
                    // finish() followed by startActivity(getIntent()) relaunches this same screen
                    // with the same extras, so the connection check and the list request run again
                    // from the start.
                    startActivity(getIntent());
                }
            });

            builder.setCancelable(false); //untuk menonaktifkan tombol kembali
            builder.show();
        }

        Bundle extras = getIntent().getExtras();
        // With no extras there is no shop to show, so the else branch returns to the shop list
        // before any request is made; a bundle that exists but lacks a key leaves that field null
        // instead.
        if (extras != null) {
            id_toko            = (String) extras.get("id_toko");
            nama_toko          = (String) extras.get("nama_toko");
            nama_barang        = (String) extras.get("nama_barang");
            jenis_satuan       = (String) extras.get("jenis_satuan");
            persediaan         = (String) extras.get("persediaan");
            harga              = (String) extras.get("harga");
            nomor_telepon      = (String) extras.get("nomor_telepon");
            keterangan_toko    = (String) extras.get("keterangan_toko");
            gambar             = (String) extras.get("gambar");
        }
        else {
            Toast.makeText(this, "Gagal, Chat Penjual", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, TokoMasyarakatActivity.class));
            finish();
            return;
        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE); // 0 - for private mode
        Log.d(TAG, pref.getString("email", ""));
        // Stored in a field because both the list request and the send handler need it after
        // onCreate has returned.
        email = pref.getString("email", "");

        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(DetailTokoKomentarCActivity.this, DetailTokoKomentarCActivity.this);
        // Both values go through Uri.encode so characters such as & or spaces cannot break the
        // query string; the JSON reply is delivered to processFinish.
        taskRead.execute("https://server.example/ic/smartvillage-android/smartdesa/list_toko_chat_v2.php?id_toko="+Uri.encode(id_toko)+"&email="+Uri.encode(email));

        lvToko      = (ListView) findViewById(R.id.listChatPenjual);

        editText    = (EditText) findViewById(R.id.editText);
        btnKirim    = (Button) findViewById(R.id.btnKirim);

        btnKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Form fields read by the insert endpoint: the message text, the shop id, the
                // sender's email, and mobile, which is always sent as android.
                HashMap postData = new HashMap();
                postData.put("txtPesan", editText.getText().toString());
                postData.put("txtIdToko", "" + id_toko);
                postData.put("txtUser", email);
                postData.put("mobile", "android");

                PostResponseAsyncTask task = new PostResponseAsyncTask(DetailTokoKomentarCActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(TAG, s);
                        // contains matches anywhere in the reply, so a body such as
                        // {"status":"success"} counts as sent, as would any other text that
                        // includes the word.
                        if(s.contains("success")){
                            Toast.makeText(DetailTokoKomentarCActivity.this, "Berhasil, Kirim Pesan", Toast.LENGTH_SHORT).show();

                            // Restarting with the same nine extras reruns onCreate, which fetches
                            // the list again so the new message appears; finish() keeps the old
                            // copy off the back stack.
                            Intent refresh = new Intent(DetailTokoKomentarCActivity.this, DetailTokoKomentarCActivity.class);
                            refresh.putExtra("id_toko", "" + id_toko);
                            refresh.putExtra("nama_toko", "" + nama_toko);
                            refresh.putExtra("nama_barang", "" + nama_barang);
                            refresh.putExtra("jenis_satuan", "" + jenis_satuan);
                            refresh.putExtra("persediaan", "" + persediaan);
                            refresh.putExtra("harga", "" + harga);
                            refresh.putExtra("nomor_telepon", "" + nomor_telepon);
                            refresh.putExtra("keterangan_toko", "" + keterangan_toko);
                            refresh.putExtra("gambar", "" + gambar);
                            startActivity(refresh);
                            finish();
                        }
                        else {
                            Toast.makeText(DetailTokoKomentarCActivity.this, "Gagal, Kirim Pesan", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                task.execute("https://server.example/ic/smartvillage-android/smartdesa/insert_toko_chat.php");

            }
        });

    }

    @Override
    public void processFinish(String string) {

        // Turns the reply into Toko objects; each row of layout_toko_chat then shows the sender
        // name, time, message and attachment through the four extractors below.
        JsonConverter<Toko> converter = new JsonConverter<>();
        tokoArrayList = converter.toArrayList(string, Toko.class);
        BindDictionary<Toko> dictionary = new BindDictionary<>();
        dictionary.addStringField(R.id.tvNama, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko item, int position) {
                return item.nama_user;
            }
        });
        dictionary.addStringField(R.id.tvWaktu, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko item, int position) {
                return item.waktu_toko_chat;
            }
        });
        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko item, int position) {
                return item.pesan_toko_chat;
            }
        });
        dictionary.addStringField(R.id.tvLampiran, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko item, int position) {
                return item.file_toko_chat;
            }
        });
        // A new adapter is built on every reply and replaces whatever the list view held before.
        adapter = new FunDapter<Toko>(DetailTokoKomentarCActivity.this, tokoArrayList, R.layout.layout_toko_chat, dictionary);
        lvToko.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the toolbar arrow by opening the detail screen with the same extras; returning
        // true stops the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent back = new Intent(DetailTokoKomentarCActivity.this, TokoMasyarakatDetailActivity.class);
            back.putExtra("id_toko", "" + id_toko);
            back.putExtra("nama_toko", "" + nama_toko);
            back.putExtra("nama_barang", "" + nama_barang);
            back.putExtra("jenis_satuan", "" + jenis_satuan);
            back.putExtra("persediaan", "" + persediaan);
            back.putExtra("harga", "" + harga);
            back.putExtra("nomor_telepon", "" + nomor_telepon);
            back.putExtra("keterangan_toko", "" + keterangan_toko);
            back.putExtra("gambar", "" + gambar);
            startActivity(back);
            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
