/*
 * Shows the deposit history as a list. onCreate sets up the toolbar with an up button, shows a
 * retry dialog when offline, reads the stored email and starts a POST to the history endpoint with
 * this activity as the callback. processFinish parses the JSON reply into Deposito objects and
 * binds each field to a row view through a FunDapter. Each row prefixes its fields with labels and
 * formats the two rupiah amounts with thousands grouping.
 */
package com.ic.koperasismartdesa247;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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
import com.ic.smartdesa.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class KoperasiKelolaDepositoActivity extends AppCompatActivity  implements AsyncResponse {

    final String LOG = KoperasiKelolaDepositoActivity.class.getSimpleName();
    private ListView lvDeposito;
    String email;
    /**
     * Filled only in processFinish; until the reply arrives, the list has no adapter and shows
     * nothing.
     */
    private ArrayList<Deposito> depositoArrayList;
    private FunDapter<Deposito> adapter;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_kelola_deposito);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (ConnectivityHelper.isConnectedToNetwork(this)) { //Ambil Fungsi Cek Koneksi Internet

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(KoperasiKelolaDepositoActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            // Retry recreates the activity from its own intent; the dialog is not cancellable, so
            // this is the only way to dismiss it.
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // If no email is stored, email is "".
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);

        Log.d(LOG, pref.getString("email", ""));
        email= pref.getString("email","");

        lvDeposito= (ListView)findViewById(R.id.listView);

        // The activity serves as both the context and the AsyncResponse, so the server reply
        // arrives in processFinish.
        PostResponseAsyncTask task = new PostResponseAsyncTask(this,
                KoperasiKelolaDepositoActivity.this);
        task.execute("https://api-va.server.example/desa_android/histori_deposito.php");
    }

    /**
     * Converts the reply with JsonConverter, then builds a dictionary that maps each row view id
     * to a text extractor. FunDapter calls these extractors for each row with the Deposito at that
     * position.
     */
    @Override
    public void processFinish(String outPut) {

        JsonConverter<Deposito> converter = new JsonConverter<>();
        depositoArrayList =  converter.toArrayList(outPut, Deposito.class);

        final BindDictionary<Deposito> dictionary = new BindDictionary<>();
        dictionary.addStringField(R.id.tvDari, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito deposito, int position) {
                return "Dari : " + deposito.custname + "(" + deposito.va + ")";
            }
        });
        dictionary.addStringField(R.id.tvTglMulai, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito deposito, int position) {

                return "Tgl Mulai : " + deposito.tanggal_mulai;
            }
        });
        dictionary.addStringField(R.id.tvTanggalSelesai, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito deposito, int position) {

                return "Tgl Selesai : " + deposito.tanggal_selesai;
            }
        });
        dictionary.addStringField(R.id.tvJumlah, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito deposito, int position) {

                // NumberFormat.getInstance follows the device locale, so the grouping separator
                // depends on the locale, and "#,###" drops the fraction. For example, jumlah
                // "1500000.4" becomes "1,500,000" in an English locale and "1.500.000" in an
                // Indonesian one. A jumlah that is not numeric makes parseDouble throw.
                NumberFormat formatter = NumberFormat.getInstance();
                DecimalFormat decim = (DecimalFormat) formatter;
                decim.applyPattern("#,###");
                String FormattedNominal = decim.format(Double.parseDouble (deposito.jumlah));

                return "Jumlah : Rp." +FormattedNominal;
            }
        });
        dictionary.addStringField(R.id.tvBulan, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito deposito, int position) {

                return "Bulan : " + deposito.bulan;
            }
        });
        dictionary.addStringField(R.id.tvBunga, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito deposito, int position) {

                return "Bunga : " + deposito.bunga + " %";
            }
        });
        dictionary.addStringField(R.id.tvBonus, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito deposito, int position) {

                // Joins the bonus and its delivery address with a hyphen, with no label prefix.
                return deposito.bonus + "-" + deposito.alamat_pengiriman_bonus;
            }
        });
        dictionary.addStringField(R.id.tvNominalBungaPer, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito deposito, int position) {
                // Same formatting as the amount field: grouped, no decimals, separator set by the
                // locale.
                NumberFormat formatter = NumberFormat.getInstance();
                DecimalFormat decim = (DecimalFormat) formatter;
                decim.applyPattern("#,###");
                String FormattedNominal = decim.format(Double.parseDouble (deposito.nominal_bunga_per_bulan));

                return "Nominal Bunga Per Bulan : Rp." +FormattedNominal;
            }
        });
        dictionary.addStringField(R.id.tvStatusBayar, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito deposito, int position) {

                return "Status Bayar : " + deposito.status_bayar;
            }
        });
        dictionary.addStringField(R.id.tvBayarDengan, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito deposito, int position) {

                return "Bayar Dengan : " + deposito.bayar_dengan;
            }
        });
        dictionary.addStringField(R.id.tvIdReferensi, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito deposito, int position) {

                return "Id Referensi : " + deposito.id_transaksi;
            }
        });

        // A new adapter is built on each reply and replaces whatever the list showed before.
        adapter = new FunDapter<Deposito>(
                this,
                depositoArrayList,
                R.layout.layout_list_deposito,
                dictionary
        );
        lvDeposito.setAdapter(adapter);
    }
}
