/*
 * Test screen that registers a fixed test member when the floating action button is tapped. The
 * tap posts a virtual-account creation form, and a 200 status then grants app access rights
 * through further requests and moves to LoginActivity. onCreate sets every profile value, and the
 * click listener reads them later. The response callback parses a JSON object whose response
 * member holds status and message. Only status "200" starts the access-right requests. Any other
 * status shows the message in a toast, and a body that is not JSON shows a generic error toast.
 */
package com.ic.smartdesa;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends AppCompatActivity {

    final String LOG = TestActivity.class.getSimpleName();
    /**
     * The profile fields are set once in onCreate. status and message are overwritten by each
     * registration response.
     */
    String getEmailDaftar, getPassword, getName, getNickName, getTelephoneNumber, getKeanggotaan, getReferensi,getAgen1,getAgen2,status,message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // In this fixed test profile getKeanggotaan is empty. So none of the three numbered access
        // branches below runs, and only the code-22 check is sent after a successful registration.
        getNickName = "testadmin";
        getName = "TEST ADMIN";
        getPassword = "YOUR_PASSWORD";
        getEmailDaftar = "testadmin@mail.example";
        getTelephoneNumber = "080000000003";
        getReferensi ="-";
        getKeanggotaan = "";
        getAgen1 = "080000000001";
        getAgen2 = "080000000002";
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            // Silences lint's StaticFieldLeak check for this click handler, which creates async
            // tasks that hold TestActivity.this.
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onClick(View view) {

                // Form fields for the account creation call. Every key carries the t_xt prefix,
                // and fields with no test value are sent as empty strings instead of being left
                // out.
                HashMap<String, String> params3 = new HashMap<>();
                params3.put("t_xtreferensi",getReferensi);
                params3.put("t_xtagen1",getAgen1);
                params3.put("t_xtagen2",getAgen2);
                params3.put("t_xtstatus_vanumber","CP");
                params3.put("t_xtkeamanan_vanumber","PIN");

                params3.put("t_xtcifa_paket","");
                params3.put("t_xtgfasaudiarabia_paket","");
                params3.put("t_xtnickname",getNickName);
                params3.put("t_xtname",getName);
                params3.put("t_xtemail",getEmailDaftar);
                params3.put("t_xttelephone_number",getTelephoneNumber);
                params3.put("t_xtjabatan","smartpendekar247");

                params3.put("t_xtpekerjaan_jabatan","");
                params3.put("t_xtpekerjaan","");
                params3.put("t_xtidentity_card","");
                params3.put("t_xtpassword",getPassword);
                params3.put("t_xtaddress_identity_card","");
                params3.put("t_xtaddress_now","");
                params3.put("t_xtagama","");
                params3.put("t_xtgolongan_darah","Tidak tahu");
                params3.put("t_xtdate_of_birth","");
                params3.put("t_xtmasuk_indonesia","");
                params3.put("t_xtizin_tinggal","");




                // The registration reply arrives in processFinish as one raw string.
                PostResponseAsyncTask taskRead3 = new PostResponseAsyncTask(TestActivity.this, params3, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, "s :"+s);

                        try {

                            // A body that is not a JSON object throws here and falls to the catch
                            // below, which shows the generic error toast.
                            JSONObject jObj = new JSONObject(s);

                            // If the response member is missing, nothing further happens: no toast
                            // and no navigation.
                            if (jObj.has("response")) {

                                JSONObject ls_list = jObj.getJSONObject("response");
                                // optString with a default of "" means a missing status or message
                                // does not throw. A missing status fails the 200 check and shows
                                // an empty toast.
                                status = ls_list.optString("status", "");
                                message = ls_list.optString("message", "");
                                Log.d(LOG, "message: "+message);

                                // status is compared as text. A numeric 200 in the JSON still
                                // matches, because optString converts it to "200".
                                if (status.equals("200")) {



                                    // Each numbered branch sends the same three-field grant
                                    // request and differs only in the txtAplikasi code. A single
                                    // getKeanggotaan value can match at most one of 12, 14 and 19.
                                    if (getKeanggotaan.equals("12"))
                                    {
                                        HashMap<String, String> params2 = new HashMap<>();
                                        params2.put("txtEmailHakAkses",getEmailDaftar);
                                        params2.put("txtAplikasi","12");
                                        params2.put("mobile","android");
                                        PostResponseAsyncTask taskRead2 = new PostResponseAsyncTask(TestActivity.this, params2, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);
                                                if (s.contains("success"))
                                                {
                                                    Log.d(LOG, "PASEBAYA AGUNG BERHASIL");
                                                }
                                                else
                                                {
                                                    Log.d(LOG, "PASEBAYA AGUNG GAGAL");
                                                }

                                            }
                                        });
                                        // All three numbered grants post to the same endpoint.
                                        // Their callbacks only log, so the user never sees a
                                        // failed grant.
                                        taskRead2.execute("https://server.example/ic/smartvillage-android/smartdesa/insert_hakakses_v2.php");
                                    }
                                    else
                                    {
                                        Log.d(LOG, "HAK AKSES PASEBAYA AGUNG TIDAK");
                                    }

                                    if (getKeanggotaan.equals("14"))
                                    {
                                        HashMap<String, String> params2 = new HashMap<>();
                                        params2.put("txtEmailHakAkses",getEmailDaftar);
                                        params2.put("txtAplikasi","14");
                                        params2.put("mobile","android");
                                        PostResponseAsyncTask taskRead2 = new PostResponseAsyncTask(TestActivity.this, params2, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);
                                                if (s.contains("success"))
                                                {
                                                    Log.d(LOG, "Tron BERHASIL");
                                                }
                                                else
                                                {
                                                    Log.d(LOG, "Tron GAGAL");
                                                }

                                            }
                                        });
                                        taskRead2.execute("https://server.example/ic/smartvillage-android/smartdesa/insert_hakakses_v2.php");
                                    }
                                    else
                                    {
                                        Log.d(LOG, "HAK AKSES Tron TIDAK");
                                    }

                                    if (getKeanggotaan.equals("19"))
                                    {
                                        HashMap<String, String> params2 = new HashMap<>();
                                        params2.put("txtEmailHakAkses",getEmailDaftar);
                                        params2.put("txtAplikasi","19");
                                        params2.put("mobile","android");
                                        PostResponseAsyncTask taskRead2 = new PostResponseAsyncTask(TestActivity.this, params2, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);
                                                if (s.contains("success"))
                                                {
                                                    Log.d(LOG, "MANULIFE BERHASIL");
                                                }
                                                else
                                                {
                                                    Log.d(LOG, "MANULIFE GAGAL");
                                                }

                                            }
                                        });
                                        taskRead2.execute("https://server.example/ic/smartvillage-android/smartdesa/insert_hakakses_v2.php");
                                    }
                                    else
                                    {
                                        Log.d(LOG, "HAK AKSES MANULIFE TIDAK");
                                    }

                                    // The code-22 grant runs on every successful registration.
                                    // First a check posts the email and code without the mobile
                                    // field. Only if that reply lacks success does an insert
                                    // follow, and the insert adds mobile.
                                    HashMap<String, String> params2 = new HashMap<>();
                                    params2.put("txtEmailHakAkses",getEmailDaftar);
                                    params2.put("txtAplikasi","22");
                                    PostResponseAsyncTask taskRead2 = new PostResponseAsyncTask(TestActivity.this, params2, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {
                                            Log.d(LOG, s);
                                            if (s.contains("success"))
                                            {
                                                Log.d(LOG, "Sm@rtPENDEKAR247 Ada");
                                            }
                                            else
                                            {
                                                // These shadow the outer params2 and taskRead2
                                                // inside the check's callback.
                                                HashMap<String, String> params2 = new HashMap<>();
                                                params2.put("txtEmailHakAkses", getEmailDaftar);
                                                params2.put("txtAplikasi", "22");
                                                params2.put("mobile","android");
                                                PostResponseAsyncTask taskRead2 = new PostResponseAsyncTask(TestActivity.this, params2, new AsyncResponse() {
                                                    @Override
                                                    public void processFinish(String s) {
                                                        Log.d(LOG, s);
                                                        if (s.contains("success"))
                                                        {
                                                            Log.d(LOG, "Sm@rtPENDEKAR247 BERHASIL");
                                                        }
                                                        else
                                                        {
                                                            Log.d(LOG, "Sm@rtPENDEKAR247 GAGAL");
                                                        }

                                                    }
                                                });
                                                taskRead2.execute("https://server.example/ic/smartpendekar247-android/insert_hakakses.php");
                                            }

                                        }
                                    });
                                    // The toast and the LoginActivity start below do not wait for
                                    // this callback, so they happen before any access-right reply
                                    // is handled.
                                    taskRead2.execute("https://server.example/ic/smartpendekar247-android/cekhakakses.php");

                                    Toast.makeText(TestActivity.this,"Berhasil, Daftar Sm@rt247", Toast.LENGTH_SHORT).show();
                                    // This activity is not finished, so it stays beneath
                                    // LoginActivity.
                                    Intent intent = new Intent(TestActivity.this, LoginActivity.class);
                                    startActivity(intent);

                                } else {

                                    // The server's message is shown as is; an empty message gives
                                    // an empty toast.
                                    Toast.makeText(TestActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                }

                            }
                        } catch (JSONException e) {
                            // Parse failures are printed and reported with a generic toast, with
                            // no navigation.
                            e.printStackTrace();
                            Toast.makeText(TestActivity.this,"Yah, Sedang ada gangguan, Coba sesaat lagi",Toast.LENGTH_SHORT).show();

                        }
                    }
                });

                taskRead3.execute("https://cashless.example/CV/api/CreateVaSaebo");

            }
        });
    }

}
