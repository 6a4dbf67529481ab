/*
 * Shows a grid of 24 public-service category tiles, and each tap opens MainLayananUmumActivity for
 * one category. onCreate runs in a fixed order: layout and toolbar, a connectivity check, reading
 * the session preferences, binding each tile view, then attaching one click listener per tile.
 * Every listener builds the same kind of intent with three string extras: a lowercase category key
 * under KirimPOI, an uppercase label under KirimKategori, and the session's idkel value under
 * KirimNamaDesa. The Back key is intercepted so it returns to Menu1Activity instead of falling
 * back through the task stack.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Only routes input: tile taps go to MainLayananUmumActivity and the Back key goes to
 * Menu1Activity, with the session's idkel as the one value carried forward.
 */
public class Menu1LayananUmumActivity extends AppCompatActivity {

    /**
     * Tag for the Log.d calls that print the session values in onCreate.
     */
    final String LOG = "Menu1Activity";

    /**
     * One field per tile, each bound in onCreate to the layout view whose id has the same name;
     * each field is used only to attach that tile's listener.
     */
    private ImageView iv_atms, iv_banks, iv_bookstores, iv_busstations, iv_cafes, iv_carwash, iv_dentist, iv_doctor, iv_food, iv_gasstation, iv_grocery, iv_gym,
            iv_hospital, iv_mosques, iv_theater, iv_park, iv_pharmacy, iv_police, iv_restaurant, iv_school, iv_mall, iv_spa, iv_store, iv_university;

    /**
     * Copied from the session in onCreate; idkel is read by every tile listener at tap time, so a
     * tap sends the value set during the latest onCreate.
     */
    String email, idkel;
    /**
     * Session store opened in private mode under the name held in R.string.session.
     */
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu1_layanan_umum);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Menambahkan Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here only because the toolbar was installed on the
        // line above; enabling home-as-up shows the up arrow in it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /*
        CEK KONEKSI
         */
        if (!ConnectivityHelper.isConnectedToNetwork(Menu1LayananUmumActivity.this)) {
            // The dialog does not stop onCreate: the session read, view binding and listeners
            // below still run behind it. Because it is not cancelable, it can only be left through
            // its button.
            AlertDialog.Builder builder = new AlertDialog.Builder(Menu1LayananUmumActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finish() followed by startActivity(getIntent()) relaunches this screen with
                    // the same intent and extras, so a fresh instance repeats the connectivity
                    // check; if the device is still offline, the dialog appears again.
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        /*
        SESSION
         */
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE); // 0 - for private mode
        // getString returns the given default "" when a key is missing, so a screen opened without
        // a stored session logs and keeps empty strings rather than null.
        Log.d(LOG, pref.getString("email",""));
        Log.d(LOG, pref.getString("idkel",""));
        email = pref.getString("email","");
        // An empty idkel is still forwarded as KirimNamaDesa by every tile; nothing here checks
        // it.
        idkel = pref.getString("idkel","");


        // Each id must exist in activity_menu1_layanan_umum; findViewById returns null otherwise,
        // and the matching setOnClickListener call below then throws NullPointerException.
        iv_atms = (ImageView) findViewById(R.id.iv_atms);
        iv_banks = (ImageView) findViewById(R.id.iv_banks);
        iv_bookstores = (ImageView) findViewById(R.id.iv_bookstores);
        iv_busstations = (ImageView) findViewById(R.id.iv_busstations);
        iv_cafes = (ImageView) findViewById(R.id.iv_cafes);
        iv_carwash = (ImageView) findViewById(R.id.iv_carwash);
        iv_dentist = (ImageView) findViewById(R.id.iv_dentist);
        iv_doctor = (ImageView) findViewById(R.id.iv_doctor);
        iv_food = (ImageView) findViewById(R.id.iv_food);
        iv_gasstation = (ImageView) findViewById(R.id.iv_gasstation);
        iv_grocery = (ImageView) findViewById(R.id.iv_grocery);
        iv_gym = (ImageView) findViewById(R.id.iv_gym);
        iv_hospital = (ImageView) findViewById(R.id.iv_hospital);
        iv_mosques = (ImageView) findViewById(R.id.iv_mosques);
        iv_theater = (ImageView) findViewById(R.id.iv_theater);
        iv_park = (ImageView) findViewById(R.id.iv_park);
        iv_pharmacy = (ImageView) findViewById(R.id.iv_pharmacy);
        iv_police = (ImageView) findViewById(R.id.iv_police);
        iv_restaurant = (ImageView) findViewById(R.id.iv_restaurant);
        iv_school = (ImageView) findViewById(R.id.iv_school);
        iv_mall = (ImageView) findViewById(R.id.iv_mall);
        iv_spa = (ImageView) findViewById(R.id.iv_spa);
        iv_store = (ImageView) findViewById(R.id.iv_store);
        iv_university = (ImageView) findViewById(R.id.iv_university);


        // The pattern is repeated for all 24 tiles, and only the two category strings differ. For
        // example, tapping iv_atms starts MainLayananUmumActivity with KirimPOI "atms",
        // KirimKategori "ATMS" and KirimNamaDesa set to idkel.
        iv_atms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Menu1LayananUmumActivity.this is needed because a plain this inside the
                // anonymous listener would be the listener, not a Context.
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                // KirimPOI carries the lowercase key and KirimKategori the uppercase label of the
                // same category; the receiving screen gets both as plain strings.
                intent.putExtra("KirimPOI", "atms");
                intent.putExtra("KirimKategori", "ATMS");
                // idkel is read from the field at tap time, not captured when the listener was
                // created.
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        iv_banks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "banks");
                intent.putExtra("KirimKategori", "BANKS");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        iv_bookstores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "bookstores");
                intent.putExtra("KirimKategori", "BOOKSTORES");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        iv_busstations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "busstations");
                intent.putExtra("KirimKategori", "BUSSTATIONS");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        iv_cafes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "cafes");
                intent.putExtra("KirimKategori", "CAFES");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        iv_carwash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "carwash");
                intent.putExtra("KirimKategori", "CARWASH");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        // Each tap builds a fresh Intent with no flags, so two quick taps can start two
        // MainLayananUmumActivity instances under the default launch mode.
        iv_dentist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "dentist");
                intent.putExtra("KirimKategori", "DENTIST");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        iv_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "doctor");
                intent.putExtra("KirimKategori", "DOCTOR");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        iv_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "food");
                intent.putExtra("KirimKategori", "FOOD");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        // Key and label are separate literals, here "gasstation" and "GASSTATION", so renaming a
        // category means editing both strings.
        iv_gasstation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "gasstation");
                intent.putExtra("KirimKategori", "GASSTATION");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        iv_grocery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "grocery");
                intent.putExtra("KirimKategori", "GROCERY");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        iv_gym.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "gym");
                intent.putExtra("KirimKategori", "GYM");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        iv_hospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "hospital");
                intent.putExtra("KirimKategori", "HOSPITAL");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        iv_mosques.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "mosques");
                intent.putExtra("KirimKategori", "MOSQUES");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        iv_theater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "theater");
                intent.putExtra("KirimKategori", "THEATER");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        iv_park.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "park");
                intent.putExtra("KirimKategori", "PARK");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        iv_pharmacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "pharmacy");
                intent.putExtra("KirimKategori", "PHARMACY");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        iv_police.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "police");
                intent.putExtra("KirimKategori", "POLICE");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        iv_restaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "restaurant");
                intent.putExtra("KirimKategori", "RESTAURANT");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        iv_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "school");
                intent.putExtra("KirimKategori", "SCHOOL");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        iv_mall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "mall");
                intent.putExtra("KirimKategori", "MALL");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        iv_spa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "spa");
                intent.putExtra("KirimKategori", "SPA");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        iv_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "store");
                intent.putExtra("KirimKategori", "STORE");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        // Last of the 24 tiles. A new category needs a field, a view with the matching id in the
        // layout, a binding above and a listener like this one.
        iv_university.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu1LayananUmumActivity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "university");
                intent.putExtra("KirimKategori", "UNIVERSITY");
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

    }

    // The Back Button opens Menu1Activity
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only KEYCODE_BACK is handled; every other key breaks out of the switch and reaches the
        // superclass handling at the end.
        switch (keyCode) {
            default:
                break;

            case KeyEvent.KEYCODE_BACK:
                // Back brings Menu1Activity to the front, reusing an existing one in the stack.
                // This screen is finished, so it does not stay beneath. Returning true skips the
                // default back handling.
                Intent back = new Intent(this, Menu1Activity.class);
                back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(back);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
