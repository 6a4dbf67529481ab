/*
 * Shows an admin list of records that carry a KK number, address, RT/RW and resident details for
 * the village held in the session, fetched by POST from a PHP endpoint and drawn through a
 * FunDapter. onCreate reads idkel from the session preferences and an optional getKK filter from
 * the launching intent, then posts txtlimit, txtKK and namadesa. The reply is parsed into User
 * objects and bound to row views. The search button relaunches this activity with the typed text
 * as getKK. The Load More footer repeats the request with a larger txtlimit and replaces the whole
 * list. Tapping a row opens AdminKelolaKKDetailActivity with that User.
 */
package com.ic.smartdesa;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;

import java.util.ArrayList;
import java.util.HashMap;

public class AdminKelolaKKActivity extends AppCompatActivity {
    /**
     * Tag used by every Log.d call in this activity.
     */
    final String LOG = "AdminKelolaKK";
    private ListView lvUser;
    private FunDapter<User> adapter;
    /**
     * Holds the latest parsed reply. Both row-click listeners index into it, so it has to be the
     * same list that was passed to the current adapter.
     */
    private ArrayList<User> userArrayList;
    EditText et_KTP;
    Button btnValidasiKTP;
    /**
     * Page size: the first request asks for 20 rows, and each Load More click adds 20 to more_to.
     */
    int limit_awal = 20;
    /**
     * Row count most recently asked for by Load More. It starts equal to limit_awal and is only
     * ever increased.
     */
    int more_to = limit_awal;
    String email;
    SharedPreferences pref;
    /**
     * idkel is posted as namadesa and getKK as txtKK on every request.
     */
    String idkel,nik,getKK;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_kk);
        // With orientation locked, turning the device does not change orientation, so the loaded
        // list and more_to stay as they are.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was called on the
        // line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // onCreate does not return after showing this dialog, so the views are still set up and
        // the first request is still sent while offline.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaKKActivity.this)){
            AlertDialog.Builder alert = new AlertDialog.Builder(AdminKelolaKKActivity.this);
            alert.setTitle("Informasi");
            alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Finishing and then starting getIntent() relaunches the screen with the same
                    // extras, so a retry keeps the current getKK filter.
                    finish();
                    startActivity(getIntent());
                }
            });
            // Because the dialog cannot be cancelled, the user can only leave it through Coba
            // Kembali.
            alert.setCancelable(false);
            alert.show();
        }

        // Session values come from the preferences file named by R.string.session. getString
        // returns "" for an absent key, so a missing idkel posts an empty namadesa rather than
        // failing.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);

        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("idkel", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email","");
        idkel = pref.getString("idkel","");
        nik = pref.getString("nik","");

        et_KTP = findViewById(R.id.etKTP);
        btnValidasiKTP = findViewById(R.id.btnValidasiKTP);

        // getKK is set only when the launching intent has extras. A launch without them leaves
        // getKK null, and getKK+"" below then posts the text null as txtKK.
        Bundle extras = getIntent().getExtras();
        if (extras!=null){
            // extras.get returns Object, so this cast throws ClassCastException if getKK was
            // stored as a non-String value.
            getKK = (String)extras.get("getKK");
            Log.d(LOG, "getKK: "+getKK);

        }
        // The search starts a fresh instance of this activity carrying the typed text as getKK.
        // The current instance is not finished and stays beneath the new one. An empty field sends
        // "" rather than null.
        btnValidasiKTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminKelolaKKActivity.this, AdminKelolaKKActivity.class);
                intent.putExtra("getKK",""+et_KTP.getText().toString());
                startActivity(intent);
            }
        });
        lvUser = (ListView)findViewById(R.id.listView);
        // The footer is built in code and added before any setAdapter call in this class, which
        // older Android versions require for footers. Its own click listener takes its taps, so
        // they run the load-more request and never reach onItemClick.
        Button loadMoreButton = new Button(this);
        loadMoreButton.setText("Load More");
        loadMoreButton.setBackgroundColor(Color.WHITE);
        //Add to ListView
        lvUser.addFooterView(loadMoreButton);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // more_to starts at limit_awal and grows by limit_awal on each click. The first
                // click posts txtlimit 40, then 60, then 80. The value is
                // a row count, not an offset, because each reply replaces the whole list.
                more_to = more_to + limit_awal ;
                // After three clicks this logs 80.
                Log.d(LOG, "onClick: "+ more_to);

                // The same three keys are sent as in the first request; only txtlimit differs.
                HashMap post = new HashMap();
                    post.put("txtlimit", more_to+"");
                    post.put("txtKK", getKK+"");
                    post.put("namadesa", idkel+"");

                AsyncResponse asyncResponse = new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        // The whole reply replaces the field, so the rows shown and the click
                        // lookups both switch to the enlarged result together.
                        userArrayList = new JsonConverter<User>().toArrayList(s, User.class);

                        // These bindings repeat the first callback's one for one, so a label or
                        // field change must be made in both places. Each extractor prefixes a
                        // label to a User field. For example, rt 3 and rw 5 show as RT/RW : 3/5,
                        // and a null field appears as the text null.
                        BindDictionary<User> dictionary = new BindDictionary<>();
                        dictionary.addStringField(R.id.tvKK, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User item, int position) {
                                return "No. KK : " + item.kode_keluarga;
                            }
                        });
                        dictionary.addStringField(R.id.tvAlamat, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User item, int position) {
                                return "Alamat : " + item.alamat;
                                }
                        });
                        dictionary.addStringField(R.id.tvRtRw, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User item, int position) {
                                return "RT/RW : " + item.rt+ "/"+item.rw;
                                }
                        });
                        dictionary.addStringField(R.id.tvNo, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User item, int position) {
                                return "No Keluarga : " + item.no;
                                }
                        });
                        dictionary.addStringField(R.id.tvNama, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User item, int position) {
                                return "Nama : " + item.nama;
                            }
                        });
                        dictionary.addStringField(R.id.tvNik, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User item, int position) {
                                return "NIK : " + item.ktp;
                                }
                        });
                        dictionary.addStringField(R.id.tvJk, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User item, int position) {
                                return "Jenis Kelamin : " + item.jeniskelamin;
                                }
                        });
                        dictionary.addStringField(R.id.tvTempatLahir, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User item, int position) {
                                return "Tempat Lahir : " + item.tempattanggallahir;
                                }
                        });
                        dictionary.addStringField(R.id.tvTanggalLahir, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User item, int position) {
                                return "Tanggal Lahir : " + item.tanggallahir;
                                }
                        });
                        dictionary.addStringField(R.id.tvAgama, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User item, int position) {
                                return "Agama : " + item.agama;
                                }
                        });
                        dictionary.addStringField(R.id.tvPendidikan, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User item, int position) { return "Pendidikan : " + item.pendidikan;
                                }
                        });
                        dictionary.addStringField(R.id.tvJenisPekerjaan, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User item, int position) {
                                return "Pekerjaan : " + item.pekerjaan;
                                }
                        });
                        dictionary.addStringField(R.id.tvStatusPerkawinan, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User item, int position) {
                                return "Status : " + item.status;
                                }
                        });
                        dictionary.addStringField(R.id.tvStatusHubungan, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User item, int position) {
                                return "Hubungan : " + item.hubungan;
                                }
                        });
                        dictionary.addStringField(R.id.tvKewarganegaraan, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User item, int position) {
                                return "Kewarganegaraan : " + item.kebangsaan;
                                }
                        });
                        dictionary.addStringField(R.id.tvAyah, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User item, int position) {
                                return "Nama Ayah : " + item.nama_ayah;
                                }
                        });
                        dictionary.addStringField(R.id.tvIbu, new StringExtractor<User>() {
                            @Override
                            public String getStringValue(User item, int position) {
                                return "Nama Ibu : " + item.nama_ibu;
                                }
                        });

                        // A new adapter is built over the new list on every reply rather than
                        // updating the old one.
                        adapter = new FunDapter<>(AdminKelolaKKActivity.this,userArrayList,R.layout.layout_list_data_kk,dictionary);
                        lvUser.setAdapter(adapter);
                        // The listener is set again with each reply. position maps straight into
                        // userArrayList because the list has no header views and the footer
                        // handles its own taps.
                        lvUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                User user = userArrayList.get(position);
                                Intent showDetail = new Intent(AdminKelolaKKActivity.this, AdminKelolaKKDetailActivity.class);
                                // The selected User goes to the detail screen whole, under the key
                                // user.
                                showDetail.putExtra("user",user);
                                startActivity(showDetail);
                            }
                        });
                    }
                };
                // Posts to the same endpoint as the first load, so the reply has the same JSON
                // shape and the same bindings apply.
                PostResponseAsyncTask task = new PostResponseAsyncTask( AdminKelolaKKActivity.this, post, asyncResponse);
                task.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/admin_list_data_warga_kk.php");
            }
        });
        // First load: asks for limit_awal rows with the current filter. Until this reply arrives,
        // userArrayList and adapter are unset and the list shows only the footer.
        HashMap post = new HashMap();
        post.put("txtlimit", "" + limit_awal);
        post.put("txtKK", getKK+"");
        post.put("namadesa", idkel+"");

        AsyncResponse asyncResponse = new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                // Fills userArrayList for the first time from the JSON reply, one User per
                // element.
                userArrayList = new JsonConverter<User>().toArrayList(s, User.class);

                // The same label bindings as the Load More callback, applied to the first page.
                BindDictionary<User> dictionary = new BindDictionary<>();
                dictionary.addStringField(R.id.tvKK, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User item, int position) {
                        return "No. KK : " + item.kode_keluarga;
                    }
                });
                dictionary.addStringField(R.id.tvAlamat, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User item, int position) {
                        return "Alamat : " + item.alamat;
                    }
                });
                dictionary.addStringField(R.id.tvRtRw, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User item, int position) {
                        return "RT/RW : " + item.rt+ "/"+item.rw;
                    }
                });
                dictionary.addStringField(R.id.tvNo, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User item, int position) {
                        return "No Keluarga : " + item.no;
                    }
                });
                dictionary.addStringField(R.id.tvNama, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User item, int position) {
                        return "Nama : " + item.nama;
                    }
                });
                dictionary.addStringField(R.id.tvNik, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User item, int position) {
                        return "NIK : " + item.ktp;
                    }
                });
                dictionary.addStringField(R.id.tvJk, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User item, int position) {
                        return "Jenis Kelamin : " + item.jeniskelamin;
                    }
                });
                dictionary.addStringField(R.id.tvTempatLahir, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User item, int position) {
                        return "Tempat Lahir : " + item.tempattanggallahir;
                    }
                });
                dictionary.addStringField(R.id.tvTanggalLahir, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User item, int position) {
                        return "Tanggal Lahir : " + item.tanggallahir;
                    }
                });
                dictionary.addStringField(R.id.tvAgama, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User item, int position) {
                        return "Agama : " + item.agama;
                    }
                });
                dictionary.addStringField(R.id.tvPendidikan, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User item, int position) { return "Pendidikan : " + item.pendidikan;
                    }
                });
                dictionary.addStringField(R.id.tvJenisPekerjaan, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User item, int position) {
                        return "Pekerjaan : " + item.pekerjaan;
                    }
                });
                dictionary.addStringField(R.id.tvStatusPerkawinan, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User item, int position) {
                        return "Status : " + item.status;
                    }
                });
                dictionary.addStringField(R.id.tvStatusHubungan, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User item, int position) {
                        return "Hubungan : " + item.hubungan;
                    }
                });
                dictionary.addStringField(R.id.tvKewarganegaraan, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User item, int position) {
                        return "Kewarganegaraan : " + item.kebangsaan;
                    }
                });
                dictionary.addStringField(R.id.tvAyah, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User item, int position) {
                        return "Nama Ayah : " + item.nama_ayah;
                    }
                });
                dictionary.addStringField(R.id.tvIbu, new StringExtractor<User>() {
                    @Override
                    public String getStringValue(User item, int position) {
                        return "Nama Ibu : " + item.nama_ibu;
                    }
                });

                // The first adapter is built here. A later Load More reply replaces it with one
                // over the larger list.
                adapter = new FunDapter<>(AdminKelolaKKActivity.this,userArrayList,R.layout.layout_list_data_kk,dictionary);
                lvUser.setAdapter(adapter);
                // Click lookups use userArrayList, which a later Load More reply reassigns
                // together with the adapter, so positions stay in step with the rows shown.
                lvUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        User user = userArrayList.get(position);
                        Intent showDetail = new Intent(AdminKelolaKKActivity.this, AdminKelolaKKDetailActivity.class);
                        showDetail.putExtra("user",user);
                        startActivity(showDetail);
                    }
                });
            }
        };
        // The first request is sent at the end of onCreate, after the search button, the footer
        // and its listener are all in place.
        PostResponseAsyncTask task = new PostResponseAsyncTask( AdminKelolaKKActivity.this, post, asyncResponse);
        task.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/admin_list_data_warga_kk.php");
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens AdminActivity and then finishes this screen. Returning true consumes the key
        // so the default handling does not run again.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent(AdminKelolaKKActivity.this, AdminActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        // Keys other than Back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
