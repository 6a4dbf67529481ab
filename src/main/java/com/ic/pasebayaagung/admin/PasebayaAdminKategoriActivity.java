/*
 * Lists categories for the admin. onCreate locks portrait orientation, checks connectivity, wires
 * the add button to PasebayaAdminKategoriTambahActivity and posts a request to the category list
 * endpoint. processFinish parses the reply into Sekolah objects and shows each nama_kategori in a
 * row. Tapping a row opens PasebayaAdminKategoriDetailActivity with that Sekolah as the "sekolah"
 * extra, and the back key starts PasebayaAdminActivity instead of finishing this screen.
 */
package com.ic.pasebayaagung.admin;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.sekolah.Sekolah;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;

import java.util.ArrayList;

/**
 * Implementing AsyncResponse lets the list request return its response string to processFinish.
 */
public class PasebayaAdminKategoriActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = PasebayaAdminKategoriActivity.class.getSimpleName();
    private ListView lvSekolah;
    private FunDapter<Sekolah> adapter;
    /**
     * Shared by the adapter and the row click listener, so a clicked position is also an index
     * into this list.
     */
    private ArrayList<Sekolah> sekolahArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pasebaya_admin_kategori);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//memaksa untuk menetapkan orientasi layar dalam posisi potrait
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Works only because setSupportActionBar ran just before; in the other order
        // getSupportActionBar() would be null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The offline dialog does not stop onCreate, so the add button and the list request below
        // are still set up.
        if (ConnectivityHelper.isConnectedToNetwork(PasebayaAdminKategoriActivity.this)) {

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(PasebayaAdminKategoriActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Retry finishes this instance and relaunches it with the same Intent, which
                    // repeats the check and the request.
                    finish();
                    startActivity(getIntent());
                }
            });
            // Not cancelable, so back presses and outside touches leave the dialog in place until
            // retry is tapped.
            builder.setCancelable(false);
            builder.show();

        }

        Button btnTambah = findViewById(R.id.btnTambah);
        btnTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PasebayaAdminKategoriActivity.this, PasebayaAdminKategoriTambahActivity.class);
                startActivity(intent);
            }
        });


        // The request starts before lvSekolah is looked up below. processFinish calls setAdapter
        // on lvSekolah, so it relies on the reply arriving after onCreate has made that lookup.
        PostResponseAsyncTask task3 = new PostResponseAsyncTask(PasebayaAdminKategoriActivity.this, this);
        task3.execute("https://backend.example/ic/pasebaya-android/admin_list_kategori_tentang.php");

        lvSekolah = (ListView) findViewById(R.id.listView);

    }//end onCreate()

    @Override
    public void processFinish(String result) {
        // Each reply replaces the list with freshly parsed Sekolah objects.
        sekolahArrayList = new JsonConverter<Sekolah>().toArrayList(result, Sekolah.class);

        BindDictionary<Sekolah> dictionary = new BindDictionary<>();

        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Sekolah>() {
            @Override
            public String getStringValue(Sekolah sekolah, int position) {
                // Only the category name is bound, and it goes to the tvJudul view of
                // layout_list_kategori_tentang_sekolah.
                return sekolah.nama_kategori;
            }


        });


        adapter = new FunDapter<Sekolah>(
                PasebayaAdminKategoriActivity.this,
                sekolahArrayList,
                R.layout.layout_list_kategori_tentang_sekolah,
                dictionary);

        lvSekolah.setAdapter(adapter);

        lvSekolah.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position maps straight to sekolahArrayList because the adapter was built
                // from that same list. putExtra compiles only because Sekolah is Serializable or
                // Parcelable.
                Sekolah selectedValue = sekolahArrayList.get(position);
                Intent i = new Intent(PasebayaAdminKategoriActivity.this, PasebayaAdminKategoriDetailActivity.class);
                i.putExtra("sekolah", selectedValue);
                startActivity(i);
            }
        });
    }// end processFinish()


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps this activity alive and starts a new PasebayaAdminActivity
        // on top of it; other keys go to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(PasebayaAdminKategoriActivity.this, PasebayaAdminActivity.class);
            startActivity(i);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}//end class
