/*
 * Shows the user's virtual account number, its balance, and a list of transaction history.
 * onCreateView reads email, va and vabni from the session preferences, starts the balance request
 * through Volley, and posts a history request for 10 entries whose JSON is turned into Histori
 * rows. A footer Load More button posts a growing limit and replaces the list with the new
 * response. The balance is looked up by va while the number shown is vabni; both are sent with
 * each history request.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashlessFragment extends Fragment{
    final String LOG = "Cashless";
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    String email;
    String va;
    String vabni;
    String SALDO;

    TextView tv_vanumber;
    TextView tv_saldo;

    //LIST HISTORI VA
    private ListView lvHistori;
    private FunDapter<Histori> adapter;
    private ArrayList<Histori> historiList;
    /**
     * Shown while the balance request is pending and dismissed in both its success and error
     * callbacks.
     */
    private ProgressDialog loadingSaldo;
    /**
     * Load More step; more_to starts at 0, so successive clicks send 20, 40, 60 as txtLimit.
     */
    int limit_awal = 20;
    int more_to = 0;

    public CashlessFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_cashless, container, false);
        // Requested on the host activity, so portrait applies to the whole activity, not just this
        // fragment.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Missing keys fall back to "", so va and vabni may be empty
        // strings.
        pref = getActivity().getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email",""));

        email = pref.getString("email","");
        va = pref.getString("va","");
        vabni = pref.getString("vabni","");

        tv_vanumber = rootView.findViewById(R.id.tvVanumber);
        tv_saldo = rootView.findViewById(R.id.tvSaldo);
        lvHistori = rootView.findViewById(R.id.listHistoriVA);

        // The displayed number is vabni, while the balance query uses va.
        tv_vanumber.setText(vabni);

        //SETTING SALDO
        getSaldo();

        Button btnLoadMore = new Button(getContext());
        btnLoadMore.setText("Load More");
        btnLoadMore.setBackgroundColor(Color.WHITE);
        // Added before any adapter is set, so it stays below the rows each time the adapter is
        // replaced.
        lvHistori.addFooterView(btnLoadMore);

        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more_to = more_to + limit_awal;
                Log.d(LOG, "onClick: " + more_to);
                Map<String,String> postData = new HashMap<>();
                // Each Load More request asks for the first more_to entries, and the response
                // replaces the list rather than adding to it.
                postData.put("txtLimit", more_to + "");
                postData.put("txtVa", va + "");
                postData.put("txtVaBni", vabni + "");
                AsyncResponse asyncResponse = new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        JsonConverter<Histori> jsonConverter = new JsonConverter<Histori>();
                        // Replaces the field with the latest response.
                        historiList = jsonConverter.toArrayList(output, Histori.class);

                        BindDictionary<Histori> dictionary = new BindDictionary<Histori>();

                        dictionary.addStringField(R.id.textViewHistori, new StringExtractor<Histori>() {
                            @Override
                            public String getStringValue(Histori item, int position) {
                                return item.histori;
                            }
                        });

                        dictionary.addStringField(R.id.textViewHistori2, new StringExtractor<Histori>() {
                            @Override
                            public String getStringValue(Histori item, int position) {
                                return item.histori2;
                            }
                        });

                        dictionary.addStringField(R.id.textViewHistori3, new StringExtractor<Histori>() {
                            @Override
                            public String getStringValue(Histori item, int position) {
                                return item.histori3;
                            }
                        });

                        // A fresh adapter discards the rows shown before.
                        adapter = new FunDapter<Histori>(getActivity(), historiList, R.layout.layout_histori4, dictionary);
                        lvHistori.setAdapter(adapter);
                    }
                };
                PostResponseAsyncTask postResponseAsyncTask = new PostResponseAsyncTask(getContext(),postData,asyncResponse);
                postResponseAsyncTask.execute("https://va-api.example/histori_transaksi.php");
            }
        });

        Map<String,String> postData = new HashMap<>();
        // The first load asks for 10 entries, fewer than the Load More step of 20.
        postData.put("txtLimit", "10");
        postData.put("txtVa", va + "");
        postData.put("txtVaBni", vabni + "");
        // Same three-field binding as in the Load More handler; a change to the row layout has to
        // be made in both places.
        AsyncResponse asyncResponse = new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                JsonConverter<Histori> jsonConverter = new JsonConverter<Histori>();
                historiList = jsonConverter.toArrayList(output, Histori.class);

                BindDictionary<Histori> dictionary = new BindDictionary<Histori>();

                dictionary.addStringField(R.id.textViewHistori, new StringExtractor<Histori>() {
                    @Override
                    public String getStringValue(Histori item, int position) {
                        return item.histori;
                    }
                });

                dictionary.addStringField(R.id.textViewHistori2, new StringExtractor<Histori>() {
                    @Override
                    public String getStringValue(Histori item, int position) {
                        return item.histori2;
                    }
                });

                dictionary.addStringField(R.id.textViewHistori3, new StringExtractor<Histori>() {
                    @Override
                    public String getStringValue(Histori item, int position) {
                        return item.histori3;
                    }
                });
                adapter = new FunDapter<Histori>(getActivity(), historiList, R.layout.layout_histori4, dictionary);
                lvHistori.setAdapter(adapter);
            }
        };
        PostResponseAsyncTask postResponseAsyncTask = new PostResponseAsyncTask(getContext(),postData,asyncResponse);
        postResponseAsyncTask.execute("https://va-api.example/histori_transaksi.php");

        return rootView;
    }

    //GET SALDO
    private void getSaldo() {
        // The last argument false makes the dialog not cancelable, so it stays up until one of the
        // callbacks below dismisses it.
        loadingSaldo = ProgressDialog.show(getActivity(), "Mohon tunggu", "...", false, false);
        // va is appended as a query parameter; an empty va still sends the request, just with an
        // empty value.
        String url = "https://va-api.example/saldo.php?VI_VANUMBER="+va;
        // The constructor without a method argument makes this a GET request.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingSaldo.dismiss();
                        // The dialog is dismissed before parsing, so a failure in showJSONSaldo
                        // cannot leave it on screen.
                        showJSONSaldo(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingSaldo.dismiss();
                        // On a network or server error the balance text is left as it was.
                        Toast.makeText(getActivity(), "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
                    }

                });
        // The app's one Volley queue sends it, and its callbacks arrive on the main thread.
        AppSingleton.getInstance(getActivity().getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects a body shaped like {"result":[{"SALDO":...}]} and reads only the first element of
     * result.
     */
    private void showJSONSaldo(String response){
        // Reset before parsing so a failed parse does not keep an earlier value in the field.
        SALDO="";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject akun = result.getJSONObject(0);
            SALDO = akun.getString("SALDO");
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns before formatting, so tv_saldo keeps its previous text when the body is not
            // the expected JSON.
            return;
        }

        //Defining decimal formatter
        DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance();
        // No decimal places are shown: with an English locale and the default half-even rounding,
        // 1500000 formats as 1,500,000 and 1234.5 as 1,234.
        formatter.applyPattern("#,###");

        //Formatted double value
        double number = Double.parseDouble(SALDO);
        String formatted = formatter.format(number);

        // The prefix is joined with no space, for example Rp.1,500,000.
        tv_saldo.setText("Rp." + formatted + "");
    }

    //AKHIR GET SALDO
}
