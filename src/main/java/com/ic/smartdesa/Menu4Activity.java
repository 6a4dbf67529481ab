/*
 * Dashboard screen showing the user's name, account number, profile picture and several balances,
 * with seven hexagon tiles that open sub-menus. onCreate reads the stored email, wires the views
 * and listeners, then calls init and getData. getData loads the account record keyed by that
 * email, and showJSON fills the shared fields from it. showJSON then fires three more requests
 * (debit total, VA and ANDARU balances, KAYA balance) that are built from those fields, so they
 * can only be sent after it runs. Every request goes through the AppSingleton queue under
 * tag_json_obj, and each response updates only its own view.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ic.widget.HexagonView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the hexagon listener so one onClick method can serve all seven tiles registered in
 * init.
 */
public class Menu4Activity extends AppCompatActivity implements HexagonView.OnHexagonViewClickListener {

    final String LOG = Menu4Activity.class.getSimpleName();
    /**
     * Tag passed with each request this screen adds to the shared queue.
     */
    String tag_json_obj = "json_obj_req";
    SharedPreferences pref;
    HexagonView menu1, menu2, menu3, menu4, menu5, menu6, menu7;
    private ProgressDialog loading;
    TextView tv_nama, tv_va, tv_saldopoint, tv_saldova, tv_saldoDebit, tv_TambahkanKartuDebit;
    TextView tvSaldoAndaru,tvSaldoKaya;

    String nama, vanumber, cdc, image, saldoVA, saldoAndaru;
    ImageView ivProfil, ivSaldoVAPlus, ivSaldoDebitPlus, ivDebitInfo;
    String email;
    /**
     * Filled by showJSON; until the first response arrives these are null, which the debit-plus
     * listener and the card-number link have to cope with.
     */
    String nama_bni,nokartu_bni,rek_bni,h_nokartu_bni,vanumberbni,hasil_nama,hasil_image,hasil_cdc,hasil_vanumber,KAYA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu4);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Session preferences; the stored email read from them is the key for the first server
        // request.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE); // 0 - for private mode


        //LAYER KONEKSI
        if (ConnectivityHelper.isConnectedToNetwork(Menu4Activity.this)) {
        } else {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Menu4Activity.this);

            // Setting Dialog Title
            alertDialog.setTitle("Informasi");

            // Setting Dialog Message
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            // Setting Positive Btn
            alertDialog.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Menu4Activity.this.finish();
                            startActivity(getIntent());
                        }
                    });

            alertDialog.setCancelable(false);

            // Showing Alert Message
            alertDialog.show();
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu4Activity.this, HistoriActivity.class);
                startActivity(intent);
            }
        });


        // The email must be read before getData is called below, because getData builds its URL
        // from it.
        email = pref.getString("email", "");

        tv_nama = findViewById(R.id.tvNama);
        tv_va = findViewById(R.id.tvVA);
        tv_saldopoint = findViewById(R.id.tvSaldoPoint);
        tv_saldova = findViewById(R.id.tvSaldoVA);
        tv_saldoDebit = findViewById(R.id.tvSaldoDebit);
        tv_TambahkanKartuDebit = findViewById(R.id.tvTambahkanKartuDebit);
        tvSaldoAndaru =findViewById(R.id.tvSaldoAndaru);
        tvSaldoKaya =findViewById(R.id.tvSaldoKaya);

        ivProfil = findViewById(R.id.ivProfil);
        ivSaldoVAPlus = findViewById(R.id.ivSaldoVAPlus);
        ivSaldoDebitPlus = findViewById(R.id.ivSaldoDebitPlus);
        ivDebitInfo = findViewById(R.id.ivDebitInfo);

        ivSaldoVAPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Menu4Activity.this, "Informasi C@shless", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Menu4Activity.this, TambahSaldoCashlessActivity.class);
                startActivity(intent);
            }
        });

        ivSaldoDebitPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // nokartu_bni is null before the account response arrives and "0" when no card is
                 // set; in both cases the user only gets a hint toast instead of the top-up
                 // screen.
                 if (nokartu_bni == null || nokartu_bni.equals("0")) {
                        Toast.makeText(Menu4Activity.this, "Klik Isi Nomor Kartu", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Menu4Activity.this, "Tambah Saldo Debit", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Menu4Activity.this, TambahSaldoDebitActivity.class);
                        startActivity(intent);
                 }
            }
        });


        ivDebitInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(Menu4Activity.this, "Informasi Debit", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Menu4Activity.this, InfoDebitActivity.class);
                startActivity(intent);
            }
        });


        // init has to run after setContentView so findViewById can find the tiles; getData then
        // shows a blocking progress dialog until the account response or an error.
        init();
        getData();

        // Tapping the account number copies its current text, which showJSON sets to vanumberbni,
        // to the clipboard as plain text.
        final ClipboardManager clipboardManager = (ClipboardManager) (getSystemService(Context.CLIPBOARD_SERVICE));
        tv_va.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipData clipData = ClipData.newPlainText("Nomor C@shless BNI", tv_va.getText().toString());
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(getApplicationContext(), "Nomor C@shless BNI disalin", Toast.LENGTH_LONG).show();
            }
        });


        TextView textViewRefresh;
        textViewRefresh = findViewById(R.id.textViewRefresh);

        textViewRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Refreshes by starting a new instance and finishing this one, so onCreate and
                // every request run again from scratch.
                Intent intent = new Intent(Menu4Activity.this, Menu4Activity.class);
                startActivity(intent);
                finish();
            }
        });

        //=========Tambah No Kartu Debit===========
        SpannableString content = new SpannableString("Isi Nomor Kartu");
        // The underline spans the whole text, from index 0 to its length, with no flags.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tv_TambahkanKartuDebit.setText(content);
        tv_TambahkanKartuDebit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(Menu4Activity.this, TambahNomorDebitActivity.class);
                // Sends hasil_nama, which stays null if the link is tapped before showJSON has
                // run.
                intent.putExtra("KirimNama", hasil_nama);
                startActivity(intent);
            }
        });

    }

    /**
     * Dispatches on the tapped view's id: five tiles open their menu screens, menu4 and menu7 only
     * show a "coming soon" toast, and unknown ids are ignored.
     */
    @Override
    public void onClick(View view) {
        Log.d(LOG, "onClick()");
        switch (view.getId()) {
            case R.id.menu1:
                Intent intent = new Intent(this, Menu1cActivity.class);
                startActivity(intent);
                break;
            case R.id.menu2:
                Intent intent2 = new Intent(this, Menu2cActivity.class);
                startActivity(intent2);
                break;
            case R.id.menu3:
                Intent intent3 = new Intent(this, Menu3cActivity.class);
                startActivity(intent3);
                break;
            case R.id.menu4:
                Toast.makeText(this, "Segera hadir", Toast.LENGTH_SHORT).show();
                break;
            case R.id.menu5:
                Intent intent5 = new Intent(this, Menu5cActivity.class);
                startActivity(intent5);
                break;
            case R.id.menu6:
                Intent intent6 = new Intent(this, Menu6cActivity.class);
                startActivity(intent6);
                break;
            case R.id.menu7:
                Toast.makeText(this, "Segera hadir", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Binds the seven tiles and registers this activity as their shared click listener.
     */
    private void init() {
        Log.d(LOG, "init()");
        menu1 = findViewById(R.id.menu1);
        menu2 = findViewById(R.id.menu2);
        menu3 = findViewById(R.id.menu3);
        menu4 = findViewById(R.id.menu4);
        menu5 = findViewById(R.id.menu5);
        menu6 = findViewById(R.id.menu6);
        menu7 = findViewById(R.id.menu7);

        menu1.setOnHexagonClickListener(this);
        menu2.setOnHexagonClickListener(this);
        menu3.setOnHexagonClickListener(this);
        menu4.setOnHexagonClickListener(this);
        menu5.setOnHexagonClickListener(this);
        menu6.setOnHexagonClickListener(this);
        menu7.setOnHexagonClickListener(this);

    }

    private void getData() {
        // The last argument makes the dialog non-cancelable, so the screen is blocked until the
        // response or error handler dismisses it.
        loading = ProgressDialog.show(this, "Tunggu", "...", false, false);


        // The email is URI-encoded so characters such as @ and + reach the server unchanged in the
        // query string.
        String URL = "https://web.example/ic/cashless/va.php?kunci=" + Uri.encode(email);
        StringRequest stringRequest = new StringRequest(URL, new Response.Listener<String>() {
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
                        Toast.makeText(Menu4Activity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
                    }
                });


        // A 60000 ms timeout with 0 retries means a slow server gives one error after a minute
        // instead of resending the GET.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }

    /**
     * Every field is reset to "" before parsing, so a JSONException stops at the failing key and
     * keeps only the values read before it; for example, if "cdc" is missing, vanumber and
     * vanumberbni are set and the rest stay "".
     */
    private void showJSON(String response) {
        vanumber = "";
        vanumberbni = "";
        cdc = "";
        nama = "";
        image = "";

        nama_bni = "";
        nokartu_bni = "";
        rek_bni = "";


        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first element of "result" is read; an empty array throws JSONException,
            // which leaves every field "".
            JSONObject akun = result.getJSONObject(0);
            vanumber = akun.getString("vanumber");
            vanumberbni = akun.getString("vanumberbni");
            cdc = akun.getString("cdc");
            nama = akun.getString("name");
            image = akun.getString("image");

            nama_bni = akun.getString("nama_bni");
            nokartu_bni = akun.getString("nokartu_bni");
            rek_bni = akun.getString("rek_bni");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        tv_nama.setText(nama);
        tv_va.setText(vanumberbni);

        hasil_nama = nama;
        hasil_vanumber = vanumber;
        hasil_cdc = cdc;
        hasil_image = image;

        h_nokartu_bni = nokartu_bni;

        // An empty image value loads the bundled user drawable instead of a remote URL.
        if (hasil_image == null || hasil_image.isEmpty()) {
            Picasso.with(getApplicationContext()).load(R.drawable.user).into(ivProfil);
        } else {
            Picasso.with(getApplicationContext()).load(hasil_image).into(ivProfil);
        }

        // "0" means no card number is stored, so the "Isi Nomor Kartu" link replaces the balance;
        // after a failed parse nokartu_bni is "", which is not "0", so the balance view is shown.
        if (nokartu_bni.equals("0")) { // kalau nomor kartu belum diisi
            tv_saldoDebit.setVisibility(View.GONE);
            tv_TambahkanKartuDebit.setVisibility(View.VISIBLE);
        } else {
            tv_saldoDebit.setVisibility(View.VISIBLE);
            tv_TambahkanKartuDebit.setVisibility(View.GONE);

        }

        // These requests read the fields set above, so they must come after them. Their responses
        // can arrive in any order, and each one updates separate views.
        getData3();
        getData2();
        getDataKaya();


    }

    /**
     * Posts the three card fields as form parameters; Volley calls getParams when it builds the
     * body, so the values are read at send time.
     */
    private void getData3() {
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://debit.example/OGPDBT/api/total",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Res Total: ", response.toString());

                        try {
                            JSONObject jObj = new JSONObject(response.toString());

                            String saldo = jObj.getString("saldo");

                            // The format comes from the default locale, and "#,###" groups
                            // thousands and drops the fractions with half-even rounding; for
                            // example, "1500000.75" becomes "1,500,001" in a locale with comma
                            // grouping.
                            DecimalFormat decim = (DecimalFormat) NumberFormat.getInstance();
                            decim.applyPattern("#,###");
                            tv_saldoDebit.setText("Rp." + decim.format(Double.parseDouble(saldo)));

                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            // On error it shows a toast and opens HomeProfilActivity without finishing this
            // screen.
            public void onErrorResponse(VolleyError error) {
                Log.e(LOG, "Login Error: " + error.getMessage());

                Toast.makeText(getApplicationContext(),
                        "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Menu4Activity.this, HomeProfilActivity.class);
                startActivity(intent);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Concatenating with "" turns a null field into the text "null" rather than
                // throwing.
                params.put("aku", "" + vanumberbni);
                params.put("kamu", "" + rek_bni);
                params.put("ketek", "" + nokartu_bni);

                return params;
            }

        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);

    }


    private void getData2() {

        // Uses hasil_vanumber, which showJSON copies from vanumber just before calling this.
        String URL = "https://api-va.example/saldo.php?VI_VANUMBER=" + hasil_vanumber;
        StringRequest stringRequest = new StringRequest(URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                showJSON2(response);


            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(Menu4Activity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
                    }
                });

        // Same single 60-second attempt as getData.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }

    /**
     * Parses SALDO and ANDARU from the first element of "result", with both reset to "" so a
     * failed parse leaves empty strings.
     */
    private void showJSON2(String response) {
        saldoVA = "";
        saldoAndaru = "";

        try {
            JSONObject jsonObject2 = new JSONObject(response);
            JSONArray result = jsonObject2.getJSONArray("result");
            JSONObject akun = result.getJSONObject(0);
            saldoVA = akun.getString("SALDO");
            saldoAndaru = akun.getString("ANDARU");

        } catch (JSONException e2) {
            e2.printStackTrace();
        }


        DecimalFormat decim = (DecimalFormat) NumberFormat.getInstance();
        decim.applyPattern("#,###");
        // Both values are formatted in one try, so if saldoVA cannot be parsed (including "") the
        // ANDARU line is skipped too and both views keep their old text.
        try {
            tv_saldova.setText("Rp." + decim.format(Double.parseDouble(saldoVA)));
            // Unlike the VA balance, this one has no "Rp." prefix.
            tvSaldoAndaru.setText("" +decim.format(Double.parseDouble(saldoAndaru)));
        } catch (NumberFormatException e3) {
            e3.printStackTrace();
        }


    }

    /**
     * No retry policy is set here, so the queue's default policy applies.
     */
    private void getDataKaya() {
        String URLV = "https://api-va.example/saldo_kaya.php?vabni=" + vanumberbni;
        StringRequest stringRequestV = new StringRequest(URLV, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showJSONKaya(response);


            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(Menu4Activity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
                    }
                });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequestV, tag_json_obj);

    }

    private void showJSONKaya(String response2) {
        // Reset so a failed parse leaves "" rather than the previous value.
        KAYA = "";

        try {
            JSONObject jsonObjectV = new JSONObject(response2);
            JSONArray resultV = jsonObjectV.getJSONArray("result");
            JSONObject akun = resultV.getJSONObject(0);
            KAYA = akun.getString("KAYA");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        String saldoKaya = KAYA;
        // org.json returns the text "null" for a JSON null value, which is shown as 0; an empty
        // KAYA from a failed parse instead makes parseDouble throw, and the view keeps its old
        // text.
        if (KAYA.equals("null")) {
            saldoKaya = "0";

        }

        DecimalFormat decim = (DecimalFormat) NumberFormat.getInstance();
        decim.applyPattern("#,###");
        try {
            tvSaldoKaya.setText("" + decim.format(Double.parseDouble(saldoKaya)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }


    /**
     * Back opens HomeProfilActivity and consumes the event; this screen is not finished and stays
     * in the back stack.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, HomeProfilActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
