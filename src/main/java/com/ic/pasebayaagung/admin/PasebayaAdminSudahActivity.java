/*
 * Lists the users who currently hold the Pasebaya admin role, each with name and photo, and lets
 * an admin revoke that role. onCreate starts the list request and wires two tab buttons.
 * processFinish parses the reply, binds the adapter and sets the row click. A tap asks for
 * confirmation, then posts the user's id with status 0; on success the screen relaunches itself,
 * and the fresh request shows the shorter list.
 */
package com.ic.pasebayaagung.admin;

import android.content.DialogInterface;
import android.content.Intent;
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

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.R;
import com.ic.smartdesa.UILConfig;
import com.ic.smartdesa.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The users who already are Pasebaya admins (the other tab of PasebayaAdminPasebayaActivity).
 * Tapping one, after a confirmation, takes the admin role away (txtStatus "0").
 */
public class PasebayaAdminSudahActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = PasebayaAdminSudahActivity.class.getSimpleName();
    private ListView lvUser;
    /**
     * Set in processFinish; click positions index it directly because the adapter is built on this
     * same list.
     */
    private ArrayList<User> userArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pasebaya_admin_sudah);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Initialised before the request so the row image loader can call displayImage once the
        // reply is bound.
        ImageLoader.getInstance().init(UILConfig.config(this));
        lvUser = (ListView) findViewById(R.id.listView);
        // The request starts before the buttons below are wired; its reply arrives later through
        // processFinish, since this activity is the handler.
        new PostResponseAsyncTask(this, this).execute("https://backend.example/ic/pasebaya-android/admin_list_user_sudah.php");

        ((Button) findViewById(R.id.btnBelumAdmin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The not-yet-admin tab is PasebayaAdminPasebayaActivity.
                startActivity(new Intent(PasebayaAdminSudahActivity.this, PasebayaAdminPasebayaActivity.class));
            }
        });
        ((Button) findViewById(R.id.btnSudahAdmin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current tab starts this screen again, which reruns onCreate and fetches the
                // list afresh.
                startActivity(new Intent(PasebayaAdminSudahActivity.this, PasebayaAdminSudahActivity.class));
            }
        });
    }

    @Override
    public void processFinish(String result) {
        // Parses the JSON reply into User objects for the adapter and the click lookup.
        userArrayList = new JsonConverter<User>().toArrayList(result, User.class);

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
                return user.image;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView img) {
                ImageLoader.getInstance().displayImage(url, img);
                // Clearing the padding and adjusting the bounds lets the photo fill its view at
                // its own aspect ratio.
                img.setPadding(0, 0, 0, 0);
                img.setAdjustViewBounds(true);
            }
        });
        lvUser.setAdapter(new FunDapter<>(this, userArrayList, R.layout.layout_list_user, dictionary));

        lvUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Final so the dialog's listener can still use the chosen user after this method
                // returns.
                final User selectedUser = userArrayList.get(position);
                AlertDialog.Builder alertUpdate = new AlertDialog.Builder(PasebayaAdminSudahActivity.this);
                alertUpdate.setMessage("Apakah Anda yakin hapus " + selectedUser.name + " dari Admin Pasebaya?");
                alertUpdate.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HashMap<String, String> postData = new HashMap<>();
                        // user_id is appended to an empty string so it is posted as text; 0 is the
                        // status this screen sends for a user leaving the admin list.
                        postData.put("txtUser", selectedUser.user_id + "");
                        postData.put("txtStatus", "0");
                        postData.put("mobile", "android");
                        new PostResponseAsyncTask(PasebayaAdminSudahActivity.this, postData, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                // Only a reply containing success reloads the screen; otherwise a
                                // long toast reports failure and the list stays as it was.
                                if (s.contains("success")) {
                                    startActivity(new Intent(PasebayaAdminSudahActivity.this, PasebayaAdminSudahActivity.class));
                                } else {
                                    Toast.makeText(PasebayaAdminSudahActivity.this, "Gagal", Toast.LENGTH_LONG).show();
                                }
                            }
                        }).execute("https://backend.example/ic/pasebaya-android/update_user_admin_pasebaya_darurat.php");
                    }
                });
                // TIDAK has no listener, so it only closes the dialog and nothing is sent.
                alertUpdate.setNegativeButton("TIDAK", null);
                alertUpdate.show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to the admin main screen and returns true, so the default back handling is
            // skipped.
            startActivity(new Intent(this, PasebayaAdminActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
