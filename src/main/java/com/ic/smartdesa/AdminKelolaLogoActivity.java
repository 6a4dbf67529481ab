/*
 * Lets an admin view and change a village's displayed name and its text color, and open a separate
 * screen for the logo. On create it reads the session's nik from shared preferences and starts a
 * chain of two Volley requests. The first request looks up the user's village name by nik, and its
 * handler starts the second, which fetches that village's name, logo URL and color and fills the
 * form. The name from the first lookup is kept in hasil_NamaDesa and reused as the village id in
 * the update post and as the extra handed to the logo screen. A color picker dialog sets warna,
 * and the update button posts the edited name, the village id and warna, reopening this screen
 * when the reply contains "success".
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminKelolaLogoActivity extends AppCompatActivity {

    final String LOG = "AdminKelolaLogoActivity";
    /**
     * Session store named by the R.string.session resource; email and nik are read from it once in
     * onCreate, each defaulting to "" when absent.
     */
    SharedPreferences pref; // 0 - for private mode
    private ProgressDialog loadingIdentitasUser;
    private ProgressDialog loadingIdentitasDesa;
    /**
     * hasil_NamaDesa stays null until the first lookup has answered, so the logo link and the
     * update post depend on that request having finished; warna holds the hex color string that
     * the update sends.
     */
    String nik,hasil_NamaDesa,email,NamaDesa,NamaDesa2,LogoDesa,WarnaNamaDesa,warna;
    private TextInputLayout ii_input_layout_namadesa;
    EditText et_NamaDesa;
    TextView tv_logo,tv_warna;
    ImageView iv_logoDesa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_logo);
        // Locking portrait keeps a rotation from recreating the activity, which would run onCreate
        // again and repeat both requests.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //PASANG💣TOOLBAR;
        Toolbar toolbar=(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //TAMPILKAN TOMBOL PANAH KE KIRI
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
//------------------------------------------------------------------------------------------------------------------------------------------
        //CEK KONEKSI INTERNET ;
        Boolean checkInternet;
        // The check only decides whether the retry dialog appears; the code below runs either way.
        checkInternet= ConnectivityHelper.isConnectedToNetwork(AdminKelolaLogoActivity.this);
        if(checkInternet==false){
            AlertDialog.Builder dialog = new AlertDialog.Builder(AdminKelolaLogoActivity.this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finish followed by startActivity(getIntent()) relaunches this screen with
                    // the same intent, so onCreate and this connectivity check run again.
                    finish();
                    startActivity(getIntent());
                }
            });
            // Not cancelable, so the dialog can only be closed through the retry button.
            dialog.setCancelable(false);
            dialog.show();
        }
        // An absent nik yields "", so the lookup URL would end in "nik=" with no value.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);   // 0 - for private mode
        Log.d(LOG,pref.getString("email", ""));
        Log.d(LOG,pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik=pref.getString("nik", "");

//------------------------------------------------------------------------------------------------------------------------------------------
        ii_input_layout_namadesa = (TextInputLayout) findViewById(R.id.input_layout_nama_desa);
        et_NamaDesa = (EditText) findViewById(R.id.etNamaDesa);

        iv_logoDesa=(ImageView) findViewById(R.id.iv_logo);
        tv_logo=(TextView) findViewById(R.id.tv_logo);
        tv_warna=(TextView) findViewById(R.id.tv_warna);


        // Validating on every edit clears the empty-name error as soon as text is typed and shows
        // it again if the field is emptied.
        et_NamaDesa.addTextChangedListener(new MyTextWatcher(et_NamaDesa));
        // Must follow the findViewById calls above, because the second response writes into
        // et_NamaDesa and iv_logoDesa.
        getDataIdentitasUser();

        Button etUpdate=(Button)findViewById(R.id.etUpdate);
        etUpdate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only name stops here with the error shown and nothing
                // sent.
                if (!validateNamaDesa()) {
                    return;
                }

                // The keys are the form field names the update endpoint reads; "mobile" is always
                // the fixed value "android".
                HashMap<String,String> postData = new HashMap<>();
                postData.put("txtNamaDesa", et_NamaDesa.getText().toString());
                postData.put("txtIdNamaDesa", hasil_NamaDesa);
                postData.put("txtWarnaNamaDesa", warna);
                postData.put("mobile", "android");

                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLogoActivity.this,postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG,s);
                        // Only the substring is tested, so any reply that contains "success"
                        // anywhere counts as a successful update.
                        if(s.contains("success")){
                            Toast.makeText(AdminKelolaLogoActivity.this, "Berhasil, Update Nama Desa", Toast.LENGTH_SHORT).show();
                            // Starting a fresh instance of this screen reruns onCreate, which
                            // reloads the name, color and logo from the server so the saved values
                            // are shown.
                            Intent intent=new Intent(AdminKelolaLogoActivity.this,AdminKelolaLogoActivity.class);
                            startActivity(intent);
                        }else{
                            Toast.makeText(AdminKelolaLogoActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                task.execute("https://api.example/ic/smartvillage-android/smartdesa/admin_update_nama_desa_v2.php");

            }
        });
//------------------------------------------------------------------------------------------------------------------------------------------
        tv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logo screen receives the village name under the extra key "KirimIdNamaDesa";
                // it is null if the first lookup has not returned yet.
                Intent i=new Intent(AdminKelolaLogoActivity.this,AdminTentangLogoActivity.class);
                i.putExtra("KirimIdNamaDesa",hasil_NamaDesa);
                startActivity(i);            }
        });


//------------------------------------------------------------------------------------------------------------------------------------------
        tv_warna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(AdminKelolaLogoActivity.this);
                // The buttons are looked up on the dialog only after show(), since an AlertDialog
                // installs the content set with setView when it is first shown, and findViewById
                // before that would not find them.
                final AlertDialog dialog = mBuilder.setView(R.layout.layout_ganti_warna).setTitle("Pilih Warna :").create();
                dialog.show();

                // Each of the twenty buttons, five per row across rows a to d, does the same three
                // things: colors the name field from a color resource, stores a literal hex string
                // in warna, and closes the dialog.
                Button tv_color1a= dialog.findViewById(R.id.color1a);
                tv_color1a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_NamaDesa.setTextColor(getResources().getColor(R.color.red));
                        // Only the string in warna is sent on update; the resource color just
                        // previews it in the field, and nothing is saved until the update button
                        // is pressed.
                        warna="#F6402C";
                        dialog.dismiss();
                    }
                });


                Button tv_color2a= dialog.findViewById(R.id.color2a);
                tv_color2a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_NamaDesa.setTextColor(getResources().getColor(R.color.pink));
                        warna="#EB1460";
                        dialog.dismiss();
                    }
                });

                Button tv_color3a= dialog.findViewById(R.id.color3a);
                tv_color3a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_NamaDesa.setTextColor(getResources().getColor(R.color.purple));
                        warna="#9C1AB1";
                        dialog.dismiss();
                    }
                });

                Button tv_color4a= dialog.findViewById(R.id.color4a);
                tv_color4a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_NamaDesa.setTextColor(getResources().getColor(R.color.deep_purple));
                        warna="#6633B9";
                        dialog.dismiss();
                    }
                });

                Button tv_color5a= dialog.findViewById(R.id.color5a);
                tv_color5a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_NamaDesa.setTextColor(getResources().getColor(R.color.indigo));
                        warna="#3D4DB7";
                        dialog.dismiss();
                    }
                });

                Button tv_color1b= dialog.findViewById(R.id.color1b);
                tv_color1b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_NamaDesa.setTextColor(getResources().getColor(R.color.blue));
                        warna="#1093F5";
                        dialog.dismiss();
                    }
                });

                Button tv_color2b= dialog.findViewById(R.id.color2b);
                tv_color2b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_NamaDesa.setTextColor(getResources().getColor(R.color.light_blue));
                        warna="#00A6F6";
                        dialog.dismiss();
                    }
                });

                Button tv_color3b= dialog.findViewById(R.id.color3b);
                tv_color3b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_NamaDesa.setTextColor(getResources().getColor(R.color.cyan));
                        warna="#00BBD5";
                        dialog.dismiss();
                    }
                });

                Button tv_color4b= dialog.findViewById(R.id.color4b);
                tv_color4b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_NamaDesa.setTextColor(getResources().getColor(R.color.teal));
                        warna="#009687";
                        dialog.dismiss();
                    }
                });

                Button tv_color5b= dialog.findViewById(R.id.color5b);
                tv_color5b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_NamaDesa.setTextColor(getResources().getColor(R.color.green));
                        warna="#46AF4A";
                        dialog.dismiss();
                    }
                });


                Button tv_color1c= dialog.findViewById(R.id.color1c);
                tv_color1c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_NamaDesa.setTextColor(getResources().getColor(R.color.light_green));
                        warna="#88C440";
                        dialog.dismiss();
                    }
                });

                Button tv_color2c= dialog.findViewById(R.id.color2c);
                tv_color2c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_NamaDesa.setTextColor(getResources().getColor(R.color.lime));
                        warna="#CCDD1E";
                        dialog.dismiss();
                    }
                });

                Button tv_color3c= dialog.findViewById(R.id.color3c);
                tv_color3c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_NamaDesa.setTextColor(getResources().getColor(R.color.yellow));
                        warna="#FFEC16";
                        dialog.dismiss();
                    }
                });

                Button tv_color4c= dialog.findViewById(R.id.color4c);
                tv_color4c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_NamaDesa.setTextColor(getResources().getColor(R.color.amber));
                        warna="#FFC100";
                        dialog.dismiss();
                    }
                });

                Button tv_color5c= dialog.findViewById(R.id.color5c);
                tv_color5c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_NamaDesa.setTextColor(getResources().getColor(R.color.orange));
                        warna="#FF9800";
                        dialog.dismiss();
                    }
                });


                Button tv_color1d= dialog.findViewById(R.id.color1d);
                tv_color1d.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_NamaDesa.setTextColor(getResources().getColor(R.color.deep_orange));
                        warna="#FF5505";
                        dialog.dismiss();
                    }
                });

                Button tv_color2d= dialog.findViewById(R.id.color2d);
                tv_color2d.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_NamaDesa.setTextColor(getResources().getColor(R.color.brown));
                        warna="#7A5547";
                        dialog.dismiss();
                    }
                });

                Button tv_color3d= dialog.findViewById(R.id.color3d);
                tv_color3d.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_NamaDesa.setTextColor(getResources().getColor(R.color.grey));
                        warna="#9D9D9D";
                        dialog.dismiss();
                    }
                });

                Button tv_color4d= dialog.findViewById(R.id.color4d);
                tv_color4d.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_NamaDesa.setTextColor(getResources().getColor(R.color.blue_grey));
                        warna="#5E7C8B";
                        dialog.dismiss();
                    }
                });

                Button tv_color5d= dialog.findViewById(R.id.color5d);
                tv_color5d.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_NamaDesa.setTextColor(getResources().getColor(R.color.black));
                        // Closing the dialog without picking a button leaves warna at its previous
                        // value, which is either the server's color or an earlier pick.
                        warna="#000000";
                        dialog.dismiss();
                    }
                });

            }
        });



    }


    /**
     * First step of the load chain: shows a non-cancelable progress dialog, then sends a GET for
     * the user record by nik and hands the body to showJSONIdentitasUser.
     */
    private void getDataIdentitasUser(){
        //Memunculkan progress dialog
        loadingIdentitasUser = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        //Data yang dibawa berupa URL JSON
        String url = "https://api.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik="+nik;
        //Request untuk data JSON
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Both the success and the error listener dismiss the dialog, so it never stays on
                // screen after the request ends.
                loadingIdentitasUser.dismiss();
                showJSONIdentitasUser(response);
                //Menangkap data JSON
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingIdentitasUser.dismiss();
                // String.valueOf turns a null error message into the text "null", so the toast
                // always has something to show.
                Toast.makeText(AdminKelolaLogoActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
        //Membuat permintaan volley
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects a body shaped like {"result":[{"namadesa":...}]} and reads only the first array
     * element. If the body is not JSON, the array is empty or the key is absent, a JSONException
     * is caught and NamaDesa stays "", and the second request still goes out with an empty name.
     */
    private void showJSONIdentitasUser(String response) {
        NamaDesa = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            //Proses mengambil data JSON
            //Mengambil data array JSON dari jsonObject
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject identitasUser = result.getJSONObject(0);
            NamaDesa = identitasUser.getString("namadesa");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        hasil_NamaDesa = NamaDesa;
        // Starting the second request only from here guarantees it runs after hasil_NamaDesa has
        // been set.
        getDataIdentitasDesa();
    }

    /**
     * Second step of the load chain: sends a GET for the village record, with the name from the
     * first step as the query parameter, and hands the body to showJSONDataIdentitasDesa.
     */
    private void getDataIdentitasDesa(){
        //Memunculkan progress dialog
        loadingIdentitasDesa = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        //Data yang dibawa berupa URL JSON
        String url = "https://api.example/ic/smartvillage-android/smartdesa/identitas_desa.php?namadesa="+Uri.encode(hasil_NamaDesa);
        //Request untuk data JSON
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingIdentitasDesa.dismiss();
                showJSONDataIdentitasDesa(response);
                //Menangkap data JSON
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingIdentitasDesa.dismiss();
                Toast.makeText(AdminKelolaLogoActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
        //Membuat permintaan volley
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }

    /**
     * Reads nama_desa, logo and warna_nama_desa from the first element of "result", in that order.
     * A missing key throws and keeps every later field at the "" set above; for example, without
     * "logo" the name is still shown, while the logo and color stay empty.
     */
    private void showJSONDataIdentitasDesa(String response) {
        NamaDesa2 = "";
        LogoDesa="";
        WarnaNamaDesa="";

        try {
            JSONObject jsonObject = new JSONObject(response);
            //Proses mengambil data JSON
            //Mengambil data array JSON dari jsonObject
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject identitasDesa = result.getJSONObject(0);
            NamaDesa2 = identitasDesa.getString("nama_desa");
            LogoDesa = identitasDesa.getString("logo");
            WarnaNamaDesa = identitasDesa.getString("warna_nama_desa");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // setText fires the text watcher, so an empty name from the server immediately shows the
        // empty-name error.
        et_NamaDesa.setText(NamaDesa2);
        // Seeding warna with the server's color means an update made without opening the picker
        // resends the current color.
        warna=WarnaNamaDesa;
        // Color.parseColor accepts only strings like "#F6402C" and throws IllegalArgumentException
        // for anything else, or StringIndexOutOfBoundsException for the empty string left in place
        // when the JSON above could not be read; the text color then stays as it is.
        try {
            et_NamaDesa.setTextColor(Color.parseColor(warna));
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // The logo URL comes from the server unchanged. An empty one, which Picasso refuses, is
        // not loaded.
        if (!LogoDesa.trim().isEmpty()) {
            // Picasso fetches the image in the background and sets it on iv_logoDesa once it
            // arrives.
            Picasso.with(getApplicationContext()).load(LogoDesa).into(iv_logoDesa);
        }
    }

    /**
     * Returns false after showing the error and focusing the field when the trimmed name is empty,
     * so "   " counts as empty; otherwise it clears the error, with setErrorEnabled(false) also
     * removing the space the error message took.
     */
    private boolean validateNamaDesa() {

        if (et_NamaDesa.getText().toString().trim().isEmpty()) {
            ii_input_layout_namadesa.setError("Nama Desa, Kosong");
            requestFocus(et_NamaDesa);
            return false;
        } else {
            ii_input_layout_namadesa.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the field actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //Merubah KeyEvent Default Ke Intent Baru/Activity Lain
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens AdminActivity instead of the default finish; returning true consumes
        // the event, so this activity is not finished by it, while every other key goes to the
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent x = new Intent(AdminKelolaLogoActivity.this, AdminActivity.class);
                startActivity(x);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Watcher bound to one view; afterTextChanged picks its action by that view's id, and only
     * etNamaDesa has one.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        /**
         * Runs after each edit and also after the programmatic setText in
         * showJSONDataIdentitasDesa.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etNamaDesa:
                    validateNamaDesa();
                    break;

            }
        }
    }
}
