/*
 * Shows the user's deposit history as a list. onCreateView reads the email from the session
 * preferences and calls getData, which fetches the user's virtual-account number with a Volley
 * request. showJSON takes that number from the reply and starts a second request for the deposit
 * history. The fragment itself is the AsyncResponse for that request, so processFinish receives
 * the history JSON, turns it into Deposito objects and binds their fields to rows of lvDeposito
 * through a FunDapter.
 */
package com.ic.koperasismartdesa247;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepositoFragment extends Fragment implements AsyncResponse {

    final String LOG  = DepositoFragment.class.getSimpleName();

    SharedPreferences pref;
    private ListView lvDeposito;

    /**
     * Replaced on each history reply; the adapter is rebuilt around the new list.
     */
    private ArrayList<Deposito> depositoArrayList;

    private FunDapter<Deposito> adapter;
    private ProgressDialog loading;

    /**
     * vanumber is the value parsed from the first reply, and h_vanumber is the copy used to build
     * the history request.
     */
    String  vanumber, h_vanumber, email;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tagihan, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        pref = getActivity().getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE); // 0 - for private mode
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");


        // processFinish writes to lvDeposito, which is assigned below, so the list view must be
        // set before any reply is handled.
        getData();

        lvDeposito = (ListView) v.findViewById(R.id.listView);
        return v;
    }

    private void getData(){
        // The user cannot cancel the dialog; both the success and the error callbacks dismiss it.
        loading = ProgressDialog.show(getActivity(),"Tunggu","...",false,false);

        // The email is URL-encoded so that characters such as @ or + reach the server literally as
        // the key.
        String url = "https://backend.example/ic/cashless/va.php?kunci="+Uri.encode(email);

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // On any request error no history request is made and the list stays
                        // empty.
                        Toast.makeText(getActivity(), "Request timed out , Silahkan coba sesaat lagi ya !",Toast.LENGTH_LONG).show();

                    }
                });

        // The request goes through the app's shared queue.
        AppSingleton.getInstance(getActivity().getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response){

        JSONObject jsonObject=null;
        // Reset first so a parse failure leaves no earlier VA number. Only the
        // first element of "result" is read.
        vanumber = "";

        // A reply with no result array, an empty one, or a first entry lacking vanumber throws
        // here. That shows the not-found toast and skips the history request.
        try {

            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject jo = result.getJSONObject(0);
            vanumber = jo.getString("vanumber");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Data VA tidak ditemukan", Toast.LENGTH_LONG).show();
            return;
        }

        h_vanumber = vanumber;
        Log.d(LOG, h_vanumber);


        // This two-argument form passes the fragment as the callback, so the history reply lands
        // in processFinish.
        PostResponseAsyncTask historiDepositoTask = new PostResponseAsyncTask(getActivity(), this);
        historiDepositoTask.execute("https://api-va.example/desa_android/histori_depositoku.php?VI_VANUMBER="+h_vanumber);


    }

    @Override
    public void processFinish(String s) {

        JsonConverter<Deposito> converter = new JsonConverter<Deposito>();
        depositoArrayList  = converter.toArrayList(s,Deposito.class);
        BindDictionary<Deposito> dictionary = new BindDictionary<Deposito>();



        // Each field registers an extractor that builds the text for one view id in a list row
        // from that row's Deposito.
        dictionary.addStringField(R.id.tvTglMulai, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito item, int position) {
                return "Tgl Mulai : " +item.tanggal_mulai;
            }

        });

        dictionary.addStringField(R.id.tvTanggalSelesai, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito item, int position) {
                return "Tgl Selesai : " +item.tanggal_selesai;
            }

        });

        dictionary.addStringField(R.id.tvJumlah, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito item, int position) {
            // The #,### pattern groups thousands and drops decimals. Jumlah 1500000 shows as
            // 1,500,000 with the default locale's separator, and 1500.75 rounds to 1,501. A
            // non-numeric jumlah makes parseDouble throw.
            DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance();
            formatter.applyPattern("#,###");
                return "Jumlah : Rp."+formatter.format(Double.parseDouble(item.jumlah));
            }

        });

        dictionary.addStringField(R.id.tvBulan, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito item, int position) {
                return "Bulan : "+item.bulan;
            }

        });

        dictionary.addStringField(R.id.tvBunga, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito item, int position) {
                return "Bunga : "+item.bunga+" %";
            }

        });


        dictionary.addStringField(R.id.tvBonus, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito item, int position) {
                // The bonus and its delivery address are joined with a hyphen and no label.
                return item.bonus+"-"+item.alamat_pengiriman_bonus;
            }

        });

        dictionary.addStringField(R.id.tvNominalBungaPer, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito item, int position) {
                DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance();
                formatter.applyPattern("#,###");
                // Formatted the same way as the amount, so the value must likewise be numeric.
                return "Nominal Bunga Per Bulan : Rp."+formatter.format(Double.parseDouble(item.nominal_bunga_per_bulan));
            }

        });

        dictionary.addStringField(R.id.tvBayarDengan, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito item, int position) {
                return "Bayar Dengan : " +item.bayar_dengan;
            }

        });

        dictionary.addStringField(R.id.tvIdReferensi, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito item, int position) {
                return "Id Referensi : "+item.id_transaksi;
            }

        });

        // Each reply sets a new adapter instead of updating the old one, so the list shows only
        // the latest history.
        adapter = new FunDapter<Deposito>(getActivity(),depositoArrayList,R.layout.layout_list_depositoku,dictionary);
        lvDeposito.setAdapter(adapter);

    }
}
