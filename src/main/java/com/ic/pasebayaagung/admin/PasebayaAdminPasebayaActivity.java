/*
 * Lists users for the admin and lets the admin promote one. onCreate checks connectivity twice,
 * initializes the image loader, reads the session email and posts a request for the user list.
 * processFinish parses the reply into User objects, shows each name and image in a row, and asks
 * for confirmation when a row is tapped. On YA it posts that user's id with status "1" to an
 * update endpoint, and a reply containing "success" starts this screen again so the list is
 * fetched anew. btnBelumAdmin also restarts this screen, btnSudahAdmin opens
 * PasebayaAdminSudahActivity, and the back key starts PasebayaAdminActivity.
 */
package com.ic.pasebayaagung.admin;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.UILConfig;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.User;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The list reply comes back through this class's processFinish, while the promotion request uses
 * its own anonymous AsyncResponse, so the two replies are handled apart.
 */
public class PasebayaAdminPasebayaActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = PasebayaAdminPasebayaActivity.class.getSimpleName();
    private ListView lvUser;
    private FunDapter<User> adapter;
    /**
     * The adapter and the row click listener both read this list, so a row position is also an
     * index into it.
     */
    private ArrayList<User> userArrayList;
    String email;
    /**
     * Set on each row tap and read when YA is tapped, so the posted id belongs to the row whose
     * dialog is showing.
     */
    User selectedUser;

    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pasebaya_admin_pasebaya);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // Depends on setSupportActionBar above; without it getSupportActionBar() returns null and
        // this line throws.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        if (ConnectivityHelper.isConnectedToNetwork(PasebayaAdminPasebayaActivity.this)) {

        } else {
            // onCreate keeps running after this dialog is shown, so the list request below is
            // still sent while offline.
            AlertDialog.Builder builder = new AlertDialog.Builder(PasebayaAdminPasebayaActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Retry finishes this instance and relaunches it with the same Intent,
                    // repeating both checks and the request.
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();

        }

        // Must come before processFinish binds rows, since its image loader calls
        // ImageLoader.getInstance().displayImage. It also runs again on each relaunch.
        ImageLoader.getInstance().init(UILConfig.config(PasebayaAdminPasebayaActivity.this));

        // This is a second check through com.ic.smartdesa.ConnectivityHelper, separate from the one above.
        // Each check can show its own retry dialog.
        if (com.ic.smartdesa.ConnectivityHelper.isConnectedToNetwork(PasebayaAdminPasebayaActivity.this)) {
            Log.d(LOG, "connected: ");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(PasebayaAdminPasebayaActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));

        // Falls back to "" when the session has no stored email.
        email = pref.getString("email", "");

        // Found before the request starts, so processFinish can set an adapter on it.
        lvUser = (ListView) findViewById(R.id.listView);

        // Passing this routes the list reply to processFinish below, and the request carries no
        // post data.
        PostResponseAsyncTask task3 = new PostResponseAsyncTask(PasebayaAdminPasebayaActivity.this, this);
        task3.execute("https://backend.example/ic/pasebaya-android/admin_list_user.php");

        Button btnBelumAdmin, btnSudahAdmin;
        btnBelumAdmin = findViewById(R.id.btnBelumAdmin);
        btnSudahAdmin = findViewById(R.id.btnSudahAdmin);
        // Starts a new instance of this same activity, which sends the list request again; the
        // current instance is not finished.
        btnBelumAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PasebayaAdminPasebayaActivity.this, PasebayaAdminPasebayaActivity.class);
                startActivity(intent);
            }
        });

        btnSudahAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PasebayaAdminSudahActivity is started on top of this screen, which stays on the
                // back stack.
                Intent intent = new Intent(PasebayaAdminPasebayaActivity.this, PasebayaAdminSudahActivity.class);
                startActivity(intent);
            }
        });

    }//end onCreate()

    @Override
    public void processFinish(String result) {

        // Each reply replaces userArrayList; the name, image and user_id fields used below come
        // from this parse.
        userArrayList = new JsonConverter<User>()
                .toArrayList(result, User.class);

        BindDictionary<User> dictionary = new BindDictionary<>();

        dictionary.addStringField(R.id.tvJudul, new StringExtractor<User>() {
            @Override
            public String getStringValue(User user, int position) {
                return user.name;
            }
        });

        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<User>() {
            @Override
            public String getStringValue(User user, int position) {
                // user.image is the URL passed to the loader below, which lets Universal Image
                // Loader fetch it asynchronously; clearing padding and setting adjustViewBounds
                // lets the view keep the image's aspect ratio.
                return user.image;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView img) {
                ImageLoader.getInstance().displayImage(url, img);
                img.setPadding(0, 0, 0, 0);
                img.setAdjustViewBounds(true);
            }
        });

        // A new adapter is made per reply from the same list the click listener indexes, inflating
        // layout_list_user for each row.
        adapter = new FunDapter<User>(
                PasebayaAdminPasebayaActivity.this,
                userArrayList,
                R.layout.layout_list_user,
                dictionary);

        lvUser.setAdapter(adapter);

        lvUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes userArrayList directly because the adapter was built from it.
                selectedUser = userArrayList.get(position);
                AlertDialog.Builder alertUpdate = new AlertDialog.Builder(PasebayaAdminPasebayaActivity.this);
                alertUpdate.setMessage("Apakah Anda yakin pilih," + selectedUser.name + " menjadi Admin Pasebaya?");
                alertUpdate.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        HashMap<String, String> postData = new HashMap<>();
                        // user_id becomes a string through concatenation, so 42 is sent as "42".
                        // txtStatus is always "1" and mobile is always "android".
                        postData.put("txtUser", selectedUser.user_id + "");
                        postData.put("txtStatus", "1");
                        postData.put("mobile", "android");

                        PostResponseAsyncTask taskUpdate =
                                new PostResponseAsyncTask(PasebayaAdminPasebayaActivity.this, postData, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        Log.d(LOG, s);
                                        // Any reply containing the substring "success" counts as
                                        // success and starts a new instance of this activity to
                                        // reload the list, leaving this one underneath. Any other
                                        // reply shows a long "Gagal" toast and the list stays as
                                        // it is.
                                        if (s.contains("success")) {
                                            Intent i = new Intent(PasebayaAdminPasebayaActivity.this,
                                                    PasebayaAdminPasebayaActivity.class);
                                            startActivity(i);
                                        } else {
                                            Toast.makeText(PasebayaAdminPasebayaActivity.this,
                                                    "Gagal", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                        taskUpdate.execute("https://backend.example/ic/pasebaya-android/update_user_admin_pasebaya_darurat.php");
                    }//end onClick

                }); // end onClick()
                alertUpdate.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancelling closes the dialog without sending anything, and selectedUser
                        // keeps the last tapped user until the next tap.
                        dialogInterface.cancel();
                    }
                });
                alertUpdate.show();

            }
        });

    } //end processFinish()

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps this activity from finishing and starts a new
        // PasebayaAdminActivity on top; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(PasebayaAdminPasebayaActivity.this, PasebayaAdminActivity.class);
            startActivity(i);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

} //end class
