/*
 * Loads the bill history for the logged-in user in two chained requests. First, a Volley GET sends
 * the session email and reads the cooperative virtual account number from the first element of
 * "result". That number is then sent to the history endpoint through PostResponseAsyncTask, with
 * this fragment as the callback. processFinish turns the reply into Deposito rows and binds four
 * text fields per row into the list. If the first step fails or returns no account, the second
 * request is never made.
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

import androidx.fragment.app.Fragment;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagihanFragment extends Fragment implements AsyncResponse {

    final String LOG = TagihanFragment.class.getSimpleName();
    String email;
    SharedPreferences pref;
    String vanumberkoperasi;
    /**
     * A copy of vanumberkoperasi. It is used to build the history URL.
     */
    String h_vanumberkoperasi;

    private ProgressDialog loading;
    private ListView lvDeposito;
    private FunDapter<Deposito> adapter;
    private ArrayList<Deposito> depositoArrayList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tagihan, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        pref = getActivity().getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);

        Log.d(LOG, pref.getString("email", "") );

        email=(pref.getString("email", ""));

        // The request is sent before the list view is looked up. This works because the response
        // is delivered asynchronously, after onCreateView has already assigned lvDeposito.
        getData();

        lvDeposito = (ListView) rootView.findViewById(R.id.listView);

        return rootView;
    }

    // Looks up the user's virtual account number, then loads its bills
    private void getData() {
        // Not cancellable. It is dismissed only by the success or error callback.
        loading = ProgressDialog.show(getActivity(), "Tunggu", "...",false,false);
        // The email is URL-encoded because it is passed as a query parameter.
        String url = "https://koperasi-server.example/ic/app-cashless/va.php?kunci="+Uri.encode(email);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, not just a timeout, shows the same toast. No retry
                        // is made.
                        loading.dismiss();
                        Toast.makeText(getActivity(), "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getActivity().getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response) {


        vanumberkoperasi="";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // An empty "result" array or a missing field throws here. The catch then shows a toast
            // and returns, so the history request is skipped.
            JSONObject akun = result.getJSONObject(0);
            vanumberkoperasi = akun.getString("vanumberkoperasi");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Data tidak ditemukan, Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
            return;
        }
        h_vanumberkoperasi=vanumberkoperasi;
        Log.d(LOG,h_vanumberkoperasi);

        // This fragment is the callback, so the reply goes to processFinish.
        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(getActivity(), this);
        taskRead.execute("https://va-gateway.example/client_android/histori_tagihan.php?VI_VANUMBER="+h_vanumberkoperasi);
    }

    @Override
    public void processFinish(String output) {
        // The whole reply is parsed into Deposito objects, and the adapter is rebuilt from scratch
        // on each call.
        depositoArrayList = new JsonConverter<Deposito>().toArrayList(output, Deposito.class);
        BindDictionary<Deposito> dictionary = new BindDictionary<>();

        dictionary.addStringField(R.id.tvJumlah, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito deposito, int position) {
                DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
                formatter.applyPattern("#,###");
                // The "#,###" pattern groups thousands and drops the fraction. Example:
                // "1500000.6" becomes "1,500,001" in an English locale, or "1.500.001" where the
                // locale groups with dots. A jumlah that is not numeric throws
                // NumberFormatException while the row is being bound.
                String jumlah = formatter.format(Double.parseDouble(deposito.jumlah));
                return "Jumlah Tagihan Tabungan Berjangka : Rp."+jumlah;
            }
        });

        dictionary.addStringField(R.id.tvNoRek, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito deposito, int position) {
                return "Nomor Rekening : "+deposito.va;
            }

        });

        dictionary.addStringField(R.id.tvAtasNama, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito deposito, int position) {
                return "Atas Nama : "+deposito.custname;
            }

        });

        dictionary.addStringField(R.id.tvIdReferensi, new StringExtractor<Deposito>() {
            @Override
            public String getStringValue(Deposito deposito, int position) {
                return "Id Referensi : "+deposito.id_transaksi;
            }

        });
        adapter = new FunDapter<Deposito>(getActivity(), depositoArrayList, R.layout.layout_list_tagihan,dictionary);
        lvDeposito.setAdapter(adapter);

    }

}
