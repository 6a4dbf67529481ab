/*
 * Shows a virtual account number, its balance and a history list for it, all fetched when the view
 * is built. onCreateView reads va and vabni from the session preferences, starts a Volley GET for
 * the balance keyed by vabni, and posts both values with txtLimit 10 to the history endpoint. A
 * Load More footer posts again with a limit that grows by 20 per click. Every history response
 * rebuilds the same three-column binding and installs a new FunDapter over the freshly parsed
 * list, so the shown list is replaced, never appended to.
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KayaFragment extends Fragment {

    final String LOG = "Kaya";

    SharedPreferences pref;

    SharedPreferences.Editor editor;

    private ListView lvHistori;

    private FunDapter<Histori> adapter;

    private ArrayList<Histori> historiList;

    /**
     * These are read once from the session preferences in onCreateView, and an absent key becomes
     * empty text. vabni is shown in the label, used for the balance lookup and sent with every
     * history post; va goes only with the posts.
     */
    String email, va, vabni;

    TextView tv_vanumber, tv_saldo;

    /**
     * Raw balance text from the last balance response. It is reset to empty before each parse, so
     * a failed parse ends up showing 0.
     */
    String KAYA;

    private ProgressDialog loadingSaldoKaya;

    public KayaFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Step added to more_to on each Load More click. Because more_to starts at 0, the clicks send
     * txtLimit 20, 40, 60, while the first load sent 10.
     */
    int limit_awal = 20;

    int more_to = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_kaya, container, false);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        pref = getActivity().getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);

        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");
        va = pref.getString("va", "");
        vabni = pref.getString("vabni", "");

        tv_vanumber = (TextView) v.findViewById(R.id.tvVanumber);
        tv_saldo = (TextView) v.findViewById(R.id.tvSaldo);
        lvHistori = (ListView) v.findViewById(R.id.listHistoriVA);

        tv_vanumber.setText(vabni);
        getSaldoKaya();

        // The footer belongs to the ListView itself, so it stays in place when each response swaps
        // in a new adapter.
        final Button btnLoadMore = new Button(getContext());
        btnLoadMore.setText("Load More");
        btnLoadMore.setBackgroundColor(Color.WHITE);
        lvHistori.addFooterView(btnLoadMore);
        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Advance the limit by one page
                more_to = more_to + limit_awal;

                Log.d(LOG, "onClick: " + more_to);

                HashMap<String, String> postData2 = new HashMap<String, String>();
                postData2.put("txtLimit", "" + more_to);
                postData2.put("txtVa", "" + va);
                postData2.put("txtVaBni", "" + vabni);
                PostResponseAsyncTask task2 = new PostResponseAsyncTask(getContext(), postData2, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {

                        JsonConverter<Histori> toData = new JsonConverter<>();
                        // historiList is overwritten with this response's rows, and the earlier
                        // list is dropped, not merged.
                        historiList = toData.toArrayList(s, Histori.class);

                        BindDictionary<Histori> dictionary = new BindDictionary<Histori>();

                        // The three extractors map histori, histori2 and histori3 to the three
                        // text views of layout_histori4. The initial-load callback repeats the
                        // same binding.
                        dictionary.addStringField(R.id.textViewHistori, new StringExtractor<Histori>() {
                            @Override
                            public String getStringValue(Histori histori, int position) {
                                return histori.histori;
                            }
                        });

                        dictionary.addStringField(R.id.textViewHistori2, new StringExtractor<Histori>() {
                            @Override
                            public String getStringValue(Histori histori, int position) {
                                return histori.histori2;
                            }
                        });

                        dictionary.addStringField(R.id.textViewHistori3, new StringExtractor<Histori>() {
                            @Override
                            public String getStringValue(Histori histori, int position) {
                                return histori.histori3;
                            }
                        });

                        adapter = new FunDapter<Histori>(getActivity(), historiList, R.layout.layout_histori4, dictionary);
                        lvHistori.setAdapter(adapter);
                    }
                });
                // Both history posts go to the same endpoint; only txtLimit differs between them.
                task2.execute("https://api-va.vendor.example/historikaya.php");
            }
        });

        HashMap<String, String> postData2 = new HashMap<String, String>();
        // The first history post sends txtLimit 10, which differs from the step of 20 used by Load
        // More.
        postData2.put("txtLimit", "10");
        postData2.put("txtVa", "" + va);
        postData2.put("txtVaBni", "" + vabni);
        PostResponseAsyncTask task2 = new PostResponseAsyncTask(getContext(), postData2, new AsyncResponse() {
            @Override
            public void processFinish(String s) {

                JsonConverter<Histori> toData = new JsonConverter<>();
                historiList = toData.toArrayList(s, Histori.class);

                BindDictionary<Histori> dictionary = new BindDictionary<Histori>();

                dictionary.addStringField(R.id.textViewHistori, new StringExtractor<Histori>() {
                    @Override
                    public String getStringValue(Histori histori, int position) {
                        return histori.histori;
                    }
                });

                dictionary.addStringField(R.id.textViewHistori2, new StringExtractor<Histori>() {
                    @Override
                    public String getStringValue(Histori histori, int position) {
                        return histori.histori2;
                    }
                });

                dictionary.addStringField(R.id.textViewHistori3, new StringExtractor<Histori>() {
                    @Override
                    public String getStringValue(Histori histori, int position) {
                        return histori.histori3;
                    }
                });

                adapter = new FunDapter<Histori>(getActivity(), historiList, R.layout.layout_histori4, dictionary);
                lvHistori.setAdapter(adapter);
            }
        });
        task2.execute("https://api-va.vendor.example/historikaya.php");

        return v;
    }

    private void getSaldoKaya() {
        // The dialog is shown non-cancelable before the request is queued. Both the success and
        // the error listener dismiss it, so it closes on either outcome.
        loadingSaldoKaya = ProgressDialog.show(getActivity(), "Mohon tunggu", "...", false, false);

        String url = "https://api-va.vendor.example/saldo_kaya.php?vabni=" + vabni;

        StringRequest stringRequest = new StringRequest(url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingSaldoKaya.dismiss();
                showJSONSaldoKaya(response);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingSaldoKaya.dismiss();
                Toast.makeText(getActivity(), "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
            }
        });
        // A new RequestQueue is created for every balance lookup.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Expects {"result":[{"KAYA":...}]} and reads only the first element. A JSON error leaves KAYA
     * empty, and both empty and the text "null" become "0". Double.parseDouble then throws
     * NumberFormatException on any other non-numeric value, and that is not caught here.
     */
    private void showJSONSaldoKaya(String response) {
        KAYA = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");

            JSONObject userObject = result.getJSONObject(0);
            KAYA = userObject.getString("KAYA");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String saldo = (KAYA.equals("null") || KAYA.isEmpty()) ? "0" : KAYA;

        // Formats with grouping and no fraction in the default locale. 1500000 shows as 1,500,000
        // in an English locale or 1.500.000 in an Indonesian one, and 1234.56 rounds to 1,235.
        DecimalFormat decim = (DecimalFormat) NumberFormat.getInstance();
        decim.applyPattern("#,###");

        tv_saldo.setText("" + decim.format(Double.parseDouble(saldo)));
    }

}
