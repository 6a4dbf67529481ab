/*
 * Loads the budget list for the village of the logged-in user through a chain of requests, each
 * one started from the previous one's response. The nik from the session preferences fetches the
 * user identity; its first result gives the village name; that name fetches the village identity,
 * whose first result supplies smartbudget_h and smartbudget_d. smartbudget_h is handed to
 * PostResponseAsyncTask with this fragment as its AsyncResponse, and processFinish turns the
 * returned JSON into the list rows. smartbudget_d is kept as the prefix of the detail link opened
 * when a row is tapped.
 */
package com.ic.laporanmasyarakat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.DetailSmartBudgetingActivity;
import com.ic.smartdesa.GaleriFoto;
import com.ic.smartdesa.R;
import com.ic.smartdesa.UILConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FourFragment extends Fragment implements AsyncResponse {
    /**
     * Tag for the Log.d calls that print the session values.
     */
    final String LOG = "ThreeFragment";

    //Session
    SharedPreferences pref;

    /**
     * Filled only in processFinish, once the whole request chain has finished.
     */
    private ListView lvAnggaran;
    private FunDapter<GaleriFoto> adapter;
    /**
     * The same list the adapter shows, so a click position indexes it directly.
     */
    private ArrayList<GaleriFoto> galeriFotoArrayList;

    String mimetype;
    String email;
    /**
     * Read from the session in onCreateView and sent as the first request's query value.
     */
    String nik;

    //Progress dialog
    private ProgressDialog loadingIdentitasUser;
    /**
     * Each request in the chain has its own dialog, because the second one is shown only after the
     * first is dismissed.
     */
    private ProgressDialog loadingIdentitasDesa;

    /**
     * Reset to empty before each parse, so a failed parse leaves "" in place.
     */
    String NamaDesa;
    String hasil_NamaDesa;
    String smartbudget_h;
    String smartbudget_d;
    /**
     * Copy of smartbudget_d taken after a successful parse; item clicks read this copy.
     */
    String h_smartbudget_d;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_four, container, false);

        //method pemeriksaan jaringan internet
        boolean connection= ConnectivityHelper.isConnectedToNetwork(getActivity());
        //Jika tidak terhubung, kode berjalan dibawah ini
        if (!connection){
            // Shown when offline, but onCreateView goes on and still starts the first request.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            // Setting Dialog Title
            alertDialog.setTitle("Informasi");
            // Setting Dialog Message
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialog.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Retry opens MainLapMasActivity again instead of rebuilding only this
                            // fragment.
                            Intent intent = new Intent(getActivity(), MainLapMasActivity.class);
                            startActivity(intent);
                        }
                    });
            // Showing Alert Message
            alertDialog.setCancelable(false);
            // Not cancelable, so only the retry button closes the dialog.
            alertDialog.show();
        }

        //Set list view
        lvAnggaran = (ListView) view.findViewById(R.id.listView);

        //Cache image
        ImageLoader.getInstance().init(com.ic.smartdesa.UILConfig.config(getContext()));

        //ambil data session
        pref = this.getActivity().getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        // Missing keys log and use "", so an absent session still runs the chain with an empty
        // nik.
        Log.d(LOG, pref.getString("email",""));
        Log.d(LOG, pref.getString("nik",""));

        //Session
        email = pref.getString("email","");
        nik = pref.getString("nik","");

        //Getdata
        getDataIdentitasUser();

        // Returned before any request finishes; the list stays empty until processFinish fills it.
        return view;
    }

    @Override
    public void processFinish(String output) {
        // Converts the response into GaleriFoto objects; only norek, nama, tahun and jumlah are
        // used below.
        galeriFotoArrayList = new JsonConverter<GaleriFoto>().toArrayList(output, GaleriFoto.class);
        // Maps each row view id to an extractor, giving every row four labelled lines.
        BindDictionary<GaleriFoto> dictionary = new BindDictionary<GaleriFoto>();
        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<GaleriFoto>() {
            @Override
            public String getStringValue(GaleriFoto anggaran, int position) {
                // For norek "1.1.01" the row reads "No. Rekening : 1.1.01".
                return "No. Rekening : " + anggaran.norek;
            }
        });
        dictionary.addStringField(R.id.tvKeterangan2, new StringExtractor<GaleriFoto>() {
            @Override
            public String getStringValue(GaleriFoto anggaran, int position) {
                return "Nama Anggaran : " + anggaran.nama;
            }
        });
        dictionary.addStringField(R.id.tvKeterangan3, new StringExtractor<GaleriFoto>() {
            @Override
            public String getStringValue(GaleriFoto anggaran, int position) {
                return "Tahun : " + anggaran.tahun;
            }
        });
        dictionary.addStringField(R.id.tvKeterangan4, new StringExtractor<GaleriFoto>() {
            @Override
            public String getStringValue(GaleriFoto anggaran, int position) {
                // jumlah is shown as received, so 5000000 reads "Rp. 5000000" with no grouping.
                return "Total Rencana Anggaran : Rp. " + anggaran.jumlah;
            }
        });
        // Each row is inflated from layout_list_smartbudgeting, which must contain all four
        // tvKeterangan ids.
        adapter = new FunDapter<>(getContext(), galeriFotoArrayList, R.layout.layout_list_smartbudgeting, dictionary);
        lvAnggaran.setAdapter(adapter);
        // The listener is set again on every processFinish call and replaces the previous one.
        lvAnggaran.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GaleriFoto anggaran = galeriFotoArrayList.get(position);
                Intent intent = new Intent(getActivity(), DetailSmartBudgetingActivity.class);

                // Joins the stored prefix and the account number, so prefix P with norek 1.1.01
                // sends "P1.1.01" as link_d.
                intent.putExtra( "link_d", h_smartbudget_d+anggaran.norek);
                startActivity(intent);
            }
        });
    }


    /**
     * First step of the chain; the dialog is neither indeterminate nor cancelable, so only the
     * response or error callback closes it.
     */
    private void getDataIdentitasUser() {
        loadingIdentitasUser = ProgressDialog.show(getActivity(),"Mohon tunggu","...",false,false);
        // Uri.encode escapes characters such as spaces or '&' so the nik stays a single query
        // value.
        String url = "https://server-desa.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik=" + Uri.encode(nik);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so the next step can open its own
                // dialog.
                loadingIdentitasUser.dismiss();
                showJSONIdentitasUser(response);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingIdentitasUser.dismiss();
                        // String.valueOf turns a null error message into the text "null" rather
                        // than failing.
                        Toast.makeText(getActivity(),String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
                    }
                });

        // Queued on the app-wide singleton with the application context rather than the fragment.
        AppSingleton.getInstance(getActivity().getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Takes the village name from the first element of "result"; an empty array or a missing key
     * throws JSONException, which is caught.
     */
    private void showJSONIdentitasUser(String response) {
        NamaDesa="";

        try {
            JSONObject jsonObject=new JSONObject(response);
            JSONArray result=jsonObject.getJSONArray("result");
            JSONObject jo=result.getJSONObject(0);
            // On failure NamaDesa stays "" and the next request is still sent with an empty name.
            NamaDesa = jo.getString("namadesa");
        }catch (JSONException e){
            e.printStackTrace();
        }
        hasil_NamaDesa = NamaDesa;
        // Starts the second request only now, because it needs the village name just parsed.
        getDataIdentitasDesa();
    }

    private void getDataIdentitasDesa() {
        loadingIdentitasDesa = ProgressDialog.show(getActivity(),"Mohon tunggu","...",false,false);
        // A name such as "Sumber Rejo" is sent as "Sumber%20Rejo".
        String url = "https://server-desa.example/ic/smartvillage-android/smartdesa/identitas_desa.php?namadesa=" + Uri.encode(hasil_NamaDesa);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingIdentitasDesa.dismiss();
                // The call is wrapped because showJSONDataIdentitasDesa declares
                // UnsupportedEncodingException.
                try {
                    showJSONDataIdentitasDesa(response);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingIdentitasDesa.dismiss();
                        // Shows a fixed network message whatever the error was.
                        Toast.makeText(getActivity(),"Periksa koneksi jaringan Internet Anda",Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getActivity().getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Stops with a toast on any JSON error, so the list request is never made and h_smartbudget_d
     * keeps its old value.
     */
    private void showJSONDataIdentitasDesa(String response) throws UnsupportedEncodingException {
        smartbudget_h="";
        smartbudget_d="";

        try {
            JSONObject jsonObject=new JSONObject(response);
            JSONArray result=jsonObject.getJSONArray("result");
            JSONObject jo=result.getJSONObject(0);
            smartbudget_h= jo.getString("smartbudget_h");
            smartbudget_d= jo.getString("smartbudget_d");
        }catch (JSONException e){
            e.printStackTrace();
            Toast.makeText(getActivity(),"Data anggaran desa tidak tersedia",Toast.LENGTH_LONG).show();
            return;
        }
        // Set before the async task starts, so the prefix is already in place when rows become
        // clickable.
        h_smartbudget_d=smartbudget_d;

        // Appending "" passes the value as a plain String argument to execute.
        new PostResponseAsyncTask(getContext(),this).execute(smartbudget_h + "");
    }
}
