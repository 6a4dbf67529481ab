/*
 * Lists the user's internet data package purchases. onCreate reads the email and vabni from the
 * session preferences and shows a retry dialog when offline. It then starts a
 * PostResponseAsyncTask for a URL keyed by vabni, with this activity as the callback.
 * processFinish turns the response into Histori items, binds four text fields per row and opens
 * the detail screen for a tapped item. Both the toolbar's up arrow and the back key start
 * IsiUlangInternetActivity rather than finishing this screen.
 */
package com.ic.cashless;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.Histori;
import com.ic.smartdesa.IsiUlangInternetActivity;
import com.ic.smartdesa.R;

import java.util.ArrayList;

public class BeliInternetHistoriActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = BeliInternetHistoriActivity.class.getSimpleName();

    /**
     * Replaced on each processFinish; it is the same list given to the adapter, so a row position
     * indexes it directly.
     */
    private ArrayList<Histori> historiList;
    private ListView lvHistori;
    private FunDapter<Histori> adapter;

    SharedPreferences pref;

    String email;
    /**
     * Session value, or "" when absent; the only query parameter of the history request.
     */
    String vabni;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beli_internet_histori);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //show the activity in action bar as an "up" affordance
        getSupportActionBar().setDisplayShowHomeEnabled(true); //show or hide the default home button
        // Up starts IsiUlangInternetActivity as a new activity instead of finishing this one,
        // matching the back-key handling below.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go back to the internet top-up screen
                Intent _newActivity = new Intent(BeliInternetHistoriActivity.this, IsiUlangInternetActivity.class);
                //start activity
                startActivity(_newActivity);
            }
        });

        // The offline dialog does not stop onCreate; the history request below is still started.
        if (!ConnectivityHelper.isConnectedToNetwork(this)){
            //create the alert dialog to get the user selection
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            // set the title of the alert dialog
            alertDialog.setTitle("Informasi");
            // set the message of alert dialog
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            // set the positive button listener
            alertDialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //restart this activity when the positive button is clicked
                    finish();
                    startActivity(getIntent());
                }
            });
            // Not cancelable, so the user can only leave the dialog through the retry button.
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("vabni", ""));

        email         = pref.getString("email", "");
        // Read before the task is built, because the request URL encodes it.
        vabni         = pref.getString("vabni", "");

        lvHistori = (ListView) this.findViewById(R.id.listView);

        // This activity is both the context and the AsyncResponse, so the response text comes back
        // through processFinish.
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, this);
        task.execute( "https://api.example/ic/cashless/list_beli_paket_data.php?vabni="+Uri.encode(vabni));

    }

    @Override
    public void processFinish(String response) {
        JsonConverter<Histori> converter = new JsonConverter<>();
        // Converts the raw response into Histori objects using the class given here.
        historiList = converter.toArrayList( response, Histori.class );

        BindDictionary<Histori> dictionary = new BindDictionary<Histori>();

        // Each addStringField maps a view id in the row layout to text built from one item, e.g. a
        // total of "50000" shows "Total : Rp. 50000".
        dictionary.addStringField(R.id.tvWaktu, new StringExtractor<Histori>() {
            @Override
            public String getStringValue(Histori item, int position) {
                return "Tanggal Transaksi : " + item.tanggal;
            }
        });

        dictionary.addStringField(R.id.tvProduk, new StringExtractor<Histori>() {
            @Override
            public String getStringValue(Histori item, int position) {
                return "" + item.deskripsi;
            }
        });

        dictionary.addStringField(R.id.tvNoMeter, new StringExtractor<Histori>() {
            @Override
            public String getStringValue(Histori item, int position) {
                return "No. Ponsel : " + item.nomortujuan;
            }
        });

        dictionary.addStringField(R.id.tvTotal, new StringExtractor<Histori>() {
            @Override
            public String getStringValue(Histori item, int position) {
                return "Total : Rp. " + item.total;
            }
        });

        // Rows use layout_list_beli_pln_token, which must contain all four view ids bound above.
        adapter = new FunDapter<Histori>(this, historiList, R.layout.layout_list_beli_pln_token, dictionary);

        //finally,set adapter to our listView
        lvHistori.setAdapter(adapter);
        lvHistori.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Same list as the adapter's, so the tapped position picks the matching item.
                Histori item = historiList.get(position);
                //create an external parameter and store the item data.
                Intent historiDetailIntent = new Intent(BeliInternetHistoriActivity.this, BeliInternetHistoriDetailActivity.class);
                // Histori must be Parcelable or Serializable for this extra to be stored in the
                // intent.
                historiDetailIntent.putExtra("histori", item);
                startActivity(historiDetailIntent);

            }
        });
    }

    /**
     * The back key starts IsiUlangInternetActivity and returns true, consuming the event so this
     * activity is not finished; other keys go to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                startActivity(new Intent(this, IsiUlangInternetActivity.class));
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
