/*
 * Hub screen. onCreate reads email, statuspin and idkel from the session, wires seven HexagonView
 * tiles to onClick and four floating buttons to one shared listener, loads the village name,
 * colour and logo over Volley, and stores "idaplikasi" = "sd". Tile 7 opens PIN registration when
 * statuspin is "0"; otherwise cekPin posts the entered PIN with the e-mail and opens Menu4Activity
 * when the reply contains "success". The logout button clears the whole session file and returns
 * to LoginActivity, and Back starts HomeProfilActivity.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.textfield.TextInputLayout;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.cashless.DaftarPinActivity;
import com.ic.laporanmasyarakat.ListPanikButtonActivity;
import com.ic.laporanmasyarakat.MainLapMasActivity;
import com.ic.widget.HexagonView;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The sm@rtDesa hub: the user's village with seven hexagon tiles and a floating action menu, as in
 * MainSmartBali247Activity. It writes "idaplikasi" = "sd", which the shared screens read to come
 * back here.
 */
public class MainActivity extends AppCompatActivity implements HexagonView.OnHexagonViewClickListener {

    final String LOG = MainActivity.class.getSimpleName();

    /**
     * Tile numbers do not match the activity numbers they open; the mapping lives in onClick.
     */
    HexagonView menu1, menu2, menu3, menu4, menu5, menu6, menu7;
    private FloatingActionButton fab_admin, fab_laporan_lokasi, fab_histori_panic_button, fab_logout;
    private FloatingActionMenu fam;
    SharedPreferences pref;
    /**
     * One editor created in onCreate; the logout branch replaces it with a fresh one before
     * clearing.
     */
    SharedPreferences.Editor editor;
    ImageView iv_logoDesa;
    TextView tv_namadesa;
    /**
     * Read once in onCreate, so later changes to these preferences are seen only when the activity
     * is created again.
     */
    String email, statuspin, idkel;
    private ProgressDialog loadingIdentitasDesa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The dialog does not stop onCreate; the rest of setup, including the identity request,
        // still runs. Its button finishes and relaunches the activity.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        editor = pref.edit();
        email = pref.getString("email", "");
        statuspin = pref.getString("statuspin", "");
        // idkel is sent as the namadesa parameter of the identity request; a missing key yields an
        // empty string.
        idkel = pref.getString("idkel", "");

        iv_logoDesa = (ImageView) findViewById(R.id.ImageView_Logo);
        tv_namadesa = (TextView) findViewById(R.id.tv_namadesa);

        fam = (FloatingActionMenu) findViewById(R.id.fab_menu);
        fab_admin = (FloatingActionButton) findViewById(R.id.fab1);
        fab_laporan_lokasi = (FloatingActionButton) findViewById(R.id.fab5);
        fab_histori_panic_button = (FloatingActionButton) findViewById(R.id.fab6);
        fab_logout = (FloatingActionButton) findViewById(R.id.fab7);
        // All four buttons get listeners from the same factory, which tells them apart by
        // reference.
        fab_admin.setOnClickListener(onButtonClick());
        fab_laporan_lokasi.setOnClickListener(onButtonClick());
        fab_histori_panic_button.setOnClickListener(onButtonClick());
        fab_logout.setOnClickListener(onButtonClick());

        menu1 = (HexagonView) findViewById(R.id.menu1);
        menu2 = (HexagonView) findViewById(R.id.menu2);
        menu3 = (HexagonView) findViewById(R.id.menu3);
        menu4 = (HexagonView) findViewById(R.id.menu4);
        menu5 = (HexagonView) findViewById(R.id.menu5);
        menu6 = (HexagonView) findViewById(R.id.menu6);
        menu7 = (HexagonView) findViewById(R.id.menu7);
        menu1.setOnHexagonClickListener(this);
        menu2.setOnHexagonClickListener(this);
        menu3.setOnHexagonClickListener(this);
        menu4.setOnHexagonClickListener(this);
        menu5.setOnHexagonClickListener(this);
        menu6.setOnHexagonClickListener(this);
        menu7.setOnHexagonClickListener(this);

        // Runs before "idaplikasi" is written; the two steps do not depend on each other.
        getDataIdentitasDesa();

        // apply() makes the value visible in memory at once; shared screens read it to find their
        // way back to this hub.
        editor.putString("idaplikasi", "sd");
        editor.apply();
    }

    @Override
    public void onClick(View v) {
        // Switches on the view id; only these seven ids do anything.
        switch (v.getId()) {
            // menu1 opens Menu5Activity and menu4 opens Menu1Activity, so the tile and menu
            // numbers differ.
            case R.id.menu1:
                startActivity(new Intent(this, Menu5Activity.class));
                break;
            case R.id.menu2:
                startActivity(new Intent(this, Menu2Activity.class));
                break;
            case R.id.menu3:
                startActivity(new Intent(this, Menu3Activity.class));
                break;
            case R.id.menu4:
                startActivity(new Intent(this, Menu1Activity.class));
                break;
            case R.id.menu5:
                startActivity(new Intent(this, MainLapMasActivity.class));
                break;
            case R.id.menu6:
                startActivity(new Intent(this, Menu6Activity.class));
                break;
            case R.id.menu7:
                // Only the exact text "0" goes to PIN registration; any other stored value goes to
                // the PIN check.
                if (statuspin.equals("0")) {
                    startActivity(new Intent(this, DaftarPinActivity.class));
                } else {
                    cekPin();
                }
                break;
        }
    }

    /** Asks for the C@shless PIN and opens the C@shless home when the server accepts it. */
    private void cekPin() {
        // The dialog is shown before the lookups below, because an AlertDialog inflates its
        // content view only when shown; earlier lookups would return null.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(R.layout.dialog_pin).create();
        dialog.show();
        final TextInputLayout input_layout_pin = (TextInputLayout) dialog.findViewById(R.id.input_layout_pin);
        final EditText etPin = (EditText) dialog.findViewById(R.id.etPin);
        TextView buttonOk = (TextView) dialog.findViewById(R.id.btnOk);
        TextView buttonClose = (TextView) dialog.findViewById(R.id.btnBatal);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed length is checked but the untrimmed text is sent. "12345" is
                // rejected, "123456" passes, and longer entries also pass.
                if (etPin.getText().toString().trim().length() < 6) {
                    input_layout_pin.setError("Pin C@shless harus 6 Angka");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("txtPin", etPin.getText().toString());
                map.put("txtUser", email);
                // Success is a substring test: any reply containing "success" opens Menu4Activity;
                // anything else shows the mismatch toast.
                PostResponseAsyncTask task = new PostResponseAsyncTask(MainActivity.this, map, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        // The dialog closes whatever the result, so a wrong PIN means tapping the
                        // tile again.
                        dialog.dismiss();
                        if (s.contains("success")) {
                            startActivity(new Intent(MainActivity.this, Menu4Activity.class));
                        } else {
                            Toast.makeText(MainActivity.this, "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                task.execute("https://api.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");
            }
        });
    }

    /**
     * Each call returns a new listener. Any view other than the first three takes the logout
     * branch, and of the four wired buttons only fab_logout reaches it.
     */
    private View.OnClickListener onButtonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == fab_admin) {
                    startActivity(new Intent(MainActivity.this, AdminActivity.class));
                } else if (v == fab_laporan_lokasi) {
                    startActivity(new Intent(MainActivity.this, LaporanLokasiActivity.class));
                } else if (v == fab_histori_panic_button) {
                    startActivity(new Intent(MainActivity.this, ListPanikButtonActivity.class));
                } else {
                    // clear() removes every key in the session file, including "idaplikasi" and
                    // the stored login. commit() finishes before LoginActivity starts.
                    editor = pref.edit();
                    editor.clear();
                    editor.commit();
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                }
                // The menu closes with animation after any choice.
                fam.close(true);
            }
        };
    }

    private void getDataIdentitasDesa() {
        // A non-cancelable progress dialog, dismissed in both the success and the error callback.
        loadingIdentitasDesa = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // The two-listener StringRequest constructor issues a GET. idkel is URI-encoded, so spaces
        // in a village name become %20.
        StringRequest stringRequest = new StringRequest("https://api.example/ic/smartvillage-android/smartdesa/identitas_desa.php?namadesa=" + Uri.encode(idkel), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingIdentitasDesa.dismiss();
                try {
                    // Expects {"result":[{...}]} with nama_desa, warna_nama_desa and logo. An
                    // empty array makes getJSONObject(0) throw JSONException, which is only
                    // logged, leaving the name and logo blank.
                    JSONArray result = new JSONObject(response).getJSONArray("result");
                    JSONObject desa = result.getJSONObject(0);
                    tv_namadesa.setText(desa.getString("nama_desa"));
                    // Inner try, so a bad colour only loses the colour; the name is already set.
                    // "#1A2B3C" or "red" parse, while an unknown name makes Color.parseColor throw
                    // IllegalArgumentException.
                    try {
                        tv_namadesa.setTextColor(Color.parseColor(desa.getString("warna_nama_desa")));
                    } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    // Picasso fetches the logo in the background and sets it on the ImageView when
                    // it arrives.
                    Picasso.with(getApplicationContext()).load(desa.getString("logo")).into(iv_logoDesa);
                } catch (JSONException e) {
                    Log.d(LOG, "identitas desa: " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingIdentitasDesa.dismiss();
                // String.valueOf turns a null message into the text "null" instead of failing.
                Toast.makeText(MainActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts HomeProfilActivity on top rather than finishing the hub.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, HomeProfilActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
