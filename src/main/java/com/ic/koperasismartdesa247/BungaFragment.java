/*
 * Shows the interest history for the signed-in user's virtual account. onCreateView reads the
 * session email and calls getData, which asks the server through the shared Volley queue for the
 * account number. showJSON takes that number from the first element of the result array and starts
 * a PostResponseAsyncTask for the history, whose output comes back to processFinish. processFinish
 * turns the JSON into Histori objects and binds three text fields of each into the list through
 * FunDapter.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.Histori;
import com.ic.smartdesa.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BungaFragment extends Fragment implements AsyncResponse {
    final String LOG = "Bunga";

    SharedPreferences pref;
    String email;
    /**
     * vanumber is parsed in showJSON and copied to h_vanumber, which builds the history URL.
     */
    String h_vanumber, vanumber;

    TextView tv_vanumber, tv_saldo;

    //pdialog
    private ArrayList<Histori> historiList;
    private ProgressDialog loading;

    private ListView lvHistori;
    private FunDapter<Histori> adapter;

    public BungaFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tagihan, container, false);

        // Applies to the hosting activity, not only to this fragment.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Get session Email

        pref = getActivity().getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        // Empty when no session email is stored; the request is still sent with it.
        email = pref.getString("email", "");

        //getVaNumber
        getData();

        lvHistori = rootView.findViewById(R.id.listView);

        return rootView;
    }

    private void getData(){

        // Cannot be cancelled by the user; each Volley callback dismisses it.
        loading = ProgressDialog.show(getActivity(), "Tunggu", "...", false, false);

        String url = "https://desa-server.example/ic/cashless/va.php?kunci=" + Uri.encode(email);

        //Creating a string request
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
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
                        // Every Volley error is reported with the same timeout message.
                        Toast.makeText(getActivity(), "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });

        //Adding request to the queue
        AppSingleton.getInstance(getActivity().getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response){
        vanumber = "";
        try {
            // Expects an object whose result array holds at least one entry with vanumber, and
            // only the first entry is used. A missing key, an empty array or a body that is not
            // JSON throws JSONException, which shows a toast and returns before the history
            // request.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");

            JSONObject akun = result.getJSONObject(0);
            vanumber = akun.getString("vanumber");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Data VA tidak ditemukan, Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
            return;
        }

        h_vanumber = vanumber;
        Log.d(LOG, h_vanumber);

        //transaksi
        new PostResponseAsyncTask(getActivity(), this).execute("https://va-server.example/koperasi_android/histori_bunga.php?VI_VANUMBER=" + h_vanumber);
    }

    @Override
    public void processFinish(String output){
        JsonConverter<Histori> converter = new JsonConverter<>();
        // Each JSON element becomes one Histori.
        historiList = converter.toArrayList(output, Histori.class);

        BindDictionary<Histori> dictionary = new BindDictionary<Histori>();
        //binding property di class Histori dengan ui pada layout_histori4
        dictionary.addStringField(R.id.textViewHistori, new StringExtractor<Histori>() {
            @Override
            public String getStringValue(Histori histori, int position) {
                return histori.LOGS2;
            }
        });

        dictionary.addStringField(R.id.textViewHistori2, new StringExtractor<Histori>() {
            @Override
            public String getStringValue(Histori histori, int position) {
                // VI_AMOUNT must be a numeric string, since parseDouble throws otherwise. The
                // pattern groups thousands with the default locale's separator and shows no
                // decimals, rounding half-even, so 1500000.6 becomes Rp. 1,500,001 where the
                // separator is a comma.
                DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance();
                formatter.applyPattern("#,###");
                return "Rp. "+formatter.format(Double.parseDouble(histori.VI_AMOUNT));
            }
        });

        dictionary.addStringField(R.id.textViewHistori3, new StringExtractor<Histori>() {
            @Override
            public String getStringValue(Histori histori,int position) {
                // Joins status, customer name and reference id with # marks: STAT OK, CUSTNAME X
                // and ID_REFERENSI 7 give OK#X# Id Referensi:7.
                return histori.STAT + "#" + histori.CUSTNAME + "# Id Referensi:" + histori.ID_REFERENSI;
            }
        });

        // Replaces any earlier adapter with one over the new list.
        adapter = new FunDapter<Histori>(getActivity(), historiList, R.layout.layout_histori4, dictionary);

        lvHistori.setAdapter(adapter);
    }
}
