/*
 * Builds a menu for one desa from the id_ and nama_ intent extras and sends each button either to
 * another screen or to a server lookup. The three list buttons, the toolbar arrow, the back key
 * and a missing-extras start all pass the same eight values to the next screen. btnTentang fetches
 * the desa record through the shared Volley queue, and showJSON puts the v_ fields into a dialog
 * whose location button reads them again later. The Toko, Berita and SmartDesa247 buttons each run
 * a two-step chain. A getDataN call loads the profile for the stored email, its showJSONN posts
 * the identity_card to an access check, and the target screen opens only if the reply contains
 * "success".
 */
package com.ic.indonesiaone;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.BeritaMasyarakatActivity;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.MainActivity;
import com.ic.smartdesa.R;
import com.ic.smartdesa.TokoMasyarakatActivity;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuDesaActivity extends AppCompatActivity {
    final String LOG = "MenuDesa";
    /**
     * Set from the intent extras in onCreate and forwarded to every screen this one opens, each
     * prefixed with an empty string, so a field that was never set is sent as the text "null".
     */
    String id_prov, id_kab, id_kec, id_kel;
    String nama_prov, nama_kab, nama_kec, nama_kel;
    Button btn_tentang;
    SharedPreferences pref;
    String email;
    /**
     * Shared by showJSON2, showJSON3 and showJSON4, which each reset it to an empty string before
     * parsing, so a failed parse posts an empty value rather than one left from an earlier tap.
     */
    String IdentityCardRegister;

    /**
     * One progress dialog per request method; each is shown with cancelable false and dismissed by
     * its own request's success or error listener.
     */
    private ProgressDialog loading, loading2, loading3, loading4;
    /**
     * Written by showJSON and read again when the location button is tapped, so the click listener
     * uses whatever the latest showJSON stored.
     */
    String v_latitude, v_longitude, v_logo, v_nama, v_sejarah, v_keterangan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_desa);

        // The connectivity check does not end onCreate: the dialog is shown and the rest of the
        // setup still runs beneath it.
        if (!ConnectivityHelper.isConnectedToNetwork(MenuDesaActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MenuDesaActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            // Retrying finishes this instance and starts a new one from the same intent, so the
            // extras and the connectivity check are both redone.
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            // With cancelling turned off, the retry button is the only way to close this dialog.
            builder.setCancelable(false);
            builder.show();
        }

        // A key that is absent from the bundle leaves the matching field null.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id_prov = (String) bundle.get("id_prov");
            id_kab = (String) bundle.get("id_kab");
            id_kec = (String) bundle.get("id_kec");
            id_kel = (String) bundle.get("id_kel");
            nama_prov = (String) bundle.get("nama_prov");
            nama_kab = (String) bundle.get("nama_kab");
            nama_kec = (String) bundle.get("nama_kec");
            nama_kel = (String) bundle.get("nama_kel");
            this.setTitle(nama_kel);

        } else {
            // Here no extras arrived, so every id_ and nama_ field is still null and all eight
            // extras below carry the text "null"; onCreate does not return afterwards and goes on
            // wiring the toolbar and buttons.
            Toast.makeText(this, "Gagal, Lihat Desa", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(MenuDesaActivity.this, MenuKelActivity.class);
            i.putExtra("id_prov", "" + id_prov);
            i.putExtra("id_kab", "" + id_kab);
            i.putExtra("id_kec", "" + id_kec);
            i.putExtra("id_kel", "" + id_kel);
            i.putExtra("nama_prov", "" + nama_prov);
            i.putExtra("nama_kab", "" + nama_kab);
            i.putExtra("nama_kec", "" + nama_kec);
            i.putExtra("nama_kel", "" + nama_kel);
            startActivity(i);
        }
        // If no email was ever stored, email is the empty string.
        pref = getSharedPreferences("SmartVillage.conf", MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        // The toolbar must be installed as the action bar first so that getSupportActionBar
        // returns it for the up-arrow settings.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow starts MenuKelActivity with the current values, the same destination the
        // back key uses in onKeyDown.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(MenuDesaActivity.this, MenuKelActivity.class);
                i.putExtra("id_prov", "" + id_prov);
                i.putExtra("id_kab", "" + id_kab);
                i.putExtra("id_kec", "" + id_kec);
                i.putExtra("id_kel", "" + id_kel);
                i.putExtra("nama_prov", "" + nama_prov);
                i.putExtra("nama_kab", "" + nama_kab);
                i.putExtra("nama_kec", "" + nama_kec);
                i.putExtra("nama_kel", "" + nama_kel);
                startActivity(i);
            }
        });

        // btn_tentang and btnTentang below look up the same view id, and a view keeps one click
        // listener, so the later assignment replaces this one; both call getData.
        btn_tentang = (Button) findViewById(R.id.btnTentang);
        btn_tentang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();

            }
        });

        final Button btnSmartDesa247 = (Button) findViewById(R.id.btnSmartDesa247);
        final Button btnPariwisata = (Button) findViewById(R.id.btnPariwisata);
        final Button btnKuliner = (Button) findViewById(R.id.btnKuliner);
        final Button btnUMKM = (Button) findViewById(R.id.btnUMKM);
        final Button btnToko = (Button) findViewById(R.id.btnToko);
        final Button btnBerita = (Button) findViewById(R.id.btnBerita);
        final Button btnTentang = (Button) findViewById(R.id.btnTentang);

        // MainActivity opens only after the profile lookup in getData2 and the access check in
        // showJSON2 both succeed.
        btnSmartDesa247.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData2();
            }
        });

        // The three list buttons pass all eight values straight through with no network call.
        btnPariwisata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MenuDesaActivity.this, ListPariwisataDesaActivity.class);
                i.putExtra("id_prov", "" + id_prov);
                i.putExtra("id_kab", "" + id_kab);
                i.putExtra("id_kec", "" + id_kec);
                i.putExtra("id_kel", "" + id_kel);
                i.putExtra("nama_prov", "" + nama_prov);
                i.putExtra("nama_kab", "" + nama_kab);
                i.putExtra("nama_kec", "" + nama_kec);
                i.putExtra("nama_kel", "" + nama_kel);
                startActivity(i);
            }
        });

        btnKuliner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MenuDesaActivity.this, ListKulinerDesaActivity.class);
                i.putExtra("id_prov", "" + id_prov);
                i.putExtra("id_kab", "" + id_kab);
                i.putExtra("id_kec", "" + id_kec);
                i.putExtra("id_kel", "" + id_kel);
                i.putExtra("nama_prov", "" + nama_prov);
                i.putExtra("nama_kab", "" + nama_kab);
                i.putExtra("nama_kec", "" + nama_kec);
                i.putExtra("nama_kel", "" + nama_kel);
                startActivity(i);
            }
        });

        btnUMKM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MenuDesaActivity.this, ListUMKMDesaActivity.class);
                i.putExtra("id_prov", "" + id_prov);
                i.putExtra("id_kab", "" + id_kab);
                i.putExtra("id_kec", "" + id_kec);
                i.putExtra("id_kel", "" + id_kel);
                i.putExtra("nama_prov", "" + nama_prov);
                i.putExtra("nama_kab", "" + nama_kab);
                i.putExtra("nama_kec", "" + nama_kec);
                i.putExtra("nama_kel", "" + nama_kel);
                startActivity(i);
            }
        });

        // Runs the same profile and access chain as btnSmartDesa247, but it ends in
        // TokoMasyarakatActivity.
        btnToko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData3();
            }
        });


        // Runs the same chain again, ending in BeritaMasyarakatActivity.
        btnBerita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData4();
            }
        });

        btnTentang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getData();
            }
        });


    }

    /**
     * Fetches the record for id_kel and hands the raw body to showJSON; the progress dialog is
     * dismissed first on both the success and the error path.
     */
    private void getData() {
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // Uri.encode percent-escapes the id, so spaces or an ampersand stay inside the single
        // query parameter.
        String url = "https://smartvillage.example/ic/smartvillage-android/smartdesa/tentang_kel.php?id_kel=" + Uri.encode(id_kel);
        // The StringRequest constructor that takes only a URL and two listeners issues a GET.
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
                        loading.dismiss();
                        // If getMessage returns null, String.valueOf turns it into the text "null"
                        // instead of failing.
                        Toast.makeText(MenuDesaActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();

                    }
                });

        // All calls share the app's one request queue.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Reads only the first element of the result array. The fields are copied in order, so a
     * missing key stops the copy partway. If nama is absent, logo, latitude and longitude keep
     * their parsed values while nama, sejarah and keterangan stay empty.
     */
    private void showJSON(String response) {
        // Resetting first means a parse error shows blanks rather than values from an earlier
        // response.
        v_logo = "";
        v_latitude = "";
        v_longitude = "";
        v_nama = "";
        v_sejarah = "";
        v_keterangan = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing result key or an empty array throws JSONException, which is caught below,
            // and the dialog is still shown with empty text.
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject desa = result.getJSONObject(0);
            v_logo = desa.getString("logo");
            v_latitude = desa.getString("latitude");
            v_longitude = desa.getString("longitude");
            v_nama = desa.getString("nama");
            v_sejarah = desa.getString("sejarah");
            v_keterangan = desa.getString("keterangan");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(R.layout.layout_tentang_indonesiaone)
                .create();
        // A dialog built from a layout id inflates that view only when it is shown, so the
        // findViewById lookups below must come after show.
        alertDialog.show();

        ImageView ivLogo = (ImageView) alertDialog.findViewById(R.id.ivLogo);
        TextView tvNama = (TextView) alertDialog.findViewById(R.id.tv_nama);
        Button btnLokasi = (Button) alertDialog.findViewById(R.id.btnLokasi);
        TextView tvSejarah = (TextView) alertDialog.findViewById(R.id.tv_Sejarah);
        TextView tvKeterangan = (TextView) alertDialog.findViewById(R.id.tv_Keterangan);

        // Picasso rejects an empty path, so the logo is loaded only when the trimmed URL has text;
        // otherwise the image view keeps its layout default.
        if (v_logo.trim().length() > 0) {
            Picasso.with(getApplicationContext()).load(v_logo).into(ivLogo);
        }
        tvNama.setText(v_nama);
        tvSejarah.setText(v_sejarah);
        tvKeterangan.setText(v_keterangan);

        btnLokasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three %s slots take the latitude, the longitude and the name, which is used
                // as a label.
                String geoUri = "https://maps.google.com/maps?daddr=%s,%s (%s)";
                String uriLokasi1;
                try {
                    // Parsing through Double checks that both coordinates are numbers and
                    // normalises them. For example, latitude "-7.25", longitude "112" and nama
                    // "Alpha" give daddr=-7.25,112.0 (Alpha). An empty coordinate, as left by a
                    // failed parse, throws here, and only the toast appears.
                    uriLokasi1 = String.format(Locale.ENGLISH, geoUri, Double.toString(Double.parseDouble(v_latitude)), Double.toString(Double.parseDouble(v_longitude)), v_nama);
                } catch (NumberFormatException e) {
                    Toast.makeText(MenuDesaActivity.this, "Lokasi tidak tersedia", Toast.LENGTH_SHORT).show();
                    return;
                }

                // setClassName sends the intent straight to the named activity rather than letting
                // any app that handles the link take it, and NEW_TASK starts it in its own task.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uriLokasi1));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the account profile for the stored email, and showJSON2 then turns it into the access
     * check that decides whether MainActivity opens. getData3 and getData4 repeat these steps and
     * differ only in their dialog field and follow-up method.
     */
    private void getData2() {
        loading2 = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // An empty stored email still sends the request, with an empty email parameter.
        String url = "https://smartvillage.example/ic/smartvillage-android/smartdesa/homeprofil.php?email=" + Uri.encode(email);
        StringRequest stringRequest2 = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading2.dismiss();
                showJSON2(response);
            }
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading2.dismiss();
                        Toast.makeText(MenuDesaActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();

                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest2);
    }

    /**
     * Runs after the profile response and starts a second request, so MainActivity opens only
     * after two round trips have completed.
     */
    private void showJSON2(String response) {
        IdentityCardRegister = "";

        try {
            JSONObject jsonObject2 = new JSONObject(response);
            JSONArray result2 = jsonObject2.getJSONArray("result");
            // Only the first account in result is used; if the array is missing or empty, the
            // empty identity card is still posted.
            JSONObject akun = result2.getJSONObject(0);
            IdentityCardRegister = akun.getString("identity_card");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Ask the server whether this identity card may use the app before opening the screen
        HashMap<String, String> postData = new HashMap<String, String>();
        // The key named txtEmailHakAkses carries the identity_card value, not the email;
        // txtAplikasi is always sent as the same fixed value.
        postData.put("txtEmailHakAkses", IdentityCardRegister);
        postData.put("txtAplikasi", "2");

        PostResponseAsyncTask task = new PostResponseAsyncTask(MenuDesaActivity.this, postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);
                // Access counts as granted when the reply contains success anywhere, not only when
                // it equals it, so surrounding text or markup in the reply does not change the
                // outcome.
                if (s.contains("success")) {
                    Intent i = new Intent(MenuDesaActivity.this, MainActivity.class);
                    startActivity(i);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MenuDesaActivity.this);
                    builder.setMessage("Maaf ,tidak ada hak akses ke sm@rtdesa247 !");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancelling only closes the dialog, and the user stays on this menu.
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        });
        // The access check goes to a different endpoint from the profile lookup and is sent by
        // PostResponseAsyncTask with postData.
        task.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/cekhakakses.php");
    }

    /**
     * Same profile lookup as getData2, with its own dialog, followed by showJSON3.
     */
    private void getData3() {
        loading3 = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        String url = "https://smartvillage.example/ic/smartvillage-android/smartdesa/homeprofil.php?email=" + Uri.encode(email);
        StringRequest stringRequest3 = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading3.dismiss();
                showJSON3(response);
            }
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading3.dismiss();
                        Toast.makeText(MenuDesaActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();

                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest3);
    }

    /**
     * Same steps as showJSON2, but success opens TokoMasyarakatActivity; it overwrites the shared
     * IdentityCardRegister field that the other two chains also use.
     */
    private void showJSON3(String response) {
        IdentityCardRegister = "";

        try {
            JSONObject jsonObject3 = new JSONObject(response);
            JSONArray result3 = jsonObject3.getJSONArray("result");
            JSONObject akun = result3.getJSONObject(0);
            IdentityCardRegister = akun.getString("identity_card");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> postData2 = new HashMap<String, String>();
        postData2.put("txtEmailHakAkses", IdentityCardRegister);
        postData2.put("txtAplikasi", "2");

        PostResponseAsyncTask task = new PostResponseAsyncTask(MenuDesaActivity.this, postData2, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);
                if (s.contains("success")) {
                    Intent i = new Intent(MenuDesaActivity.this, TokoMasyarakatActivity.class);
                    startActivity(i);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MenuDesaActivity.this);
                    builder.setMessage("Maaf ,tidak ada hak akses ke sm@rtdesa247 !");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        });
        task.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/cekhakakses.php");
    }

    /**
     * Same profile lookup as getData2, with its own dialog, followed by showJSON4.
     */
    private void getData4() {
        loading4 = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        String url = "https://smartvillage.example/ic/smartvillage-android/smartdesa/homeprofil.php?email=" + Uri.encode(email);
        StringRequest stringRequest4 = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading4.dismiss();
                showJSON4(response);
            }
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading4.dismiss();
                        Toast.makeText(MenuDesaActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();

                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest4);
    }

    /**
     * Same steps as showJSON2, but success opens BeritaMasyarakatActivity, again after resetting
     * and refilling IdentityCardRegister.
     */
    private void showJSON4(String response) {
        IdentityCardRegister = "";

        try {
            JSONObject jsonObject4 = new JSONObject(response);
            JSONArray result4 = jsonObject4.getJSONArray("result");
            JSONObject akun = result4.getJSONObject(0);
            IdentityCardRegister = akun.getString("identity_card");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> postData3 = new HashMap<String, String>();
        postData3.put("txtEmailHakAkses", IdentityCardRegister);
        postData3.put("txtAplikasi", "2");

        PostResponseAsyncTask task = new PostResponseAsyncTask(MenuDesaActivity.this, postData3, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);
                if (s.contains("success")) {
                    Intent i = new Intent(MenuDesaActivity.this, BeritaMasyarakatActivity.class);
                    startActivity(i);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MenuDesaActivity.this);
                    builder.setMessage("Maaf ,tidak ada hak akses ke sm@rtdesa247 !");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        });
        task.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/cekhakakses.php");
    }

    /**
     * The back key is consumed and replaced by a fresh start of MenuKelActivity with the current
     * values. Returning true stops the default back handling from also running, while every other
     * key falls through to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(MenuDesaActivity.this, MenuKelActivity.class);
            i.putExtra("id_prov", "" + id_prov);
            i.putExtra("id_kab", "" + id_kab);
            i.putExtra("id_kec", "" + id_kec);
            i.putExtra("id_kel", "" + id_kel);
            i.putExtra("nama_prov", "" + nama_prov);
            i.putExtra("nama_kab", "" + nama_kab);
            i.putExtra("nama_kec", "" + nama_kec);
            i.putExtra("nama_kel", "" + nama_kel);
            startActivity(i);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
