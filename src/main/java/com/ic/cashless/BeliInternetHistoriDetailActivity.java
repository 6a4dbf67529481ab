/*
 * Shows one Histori that arrives as a serializable extra under "histori", as sent by the row click
 * in BeliPlnHistoriActivity. Each field is put into its own labelled TextView of the detail
 * layout.
 */
package com.ic.cashless;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.smartdesa.Histori;
import com.ic.smartdesa.R;

/**
 * One purchase of a top-up history, as handed over under "histori".
 */
public class BeliInternetHistoriDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beli_internet_histori_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without the extra, the labels keep their layout text. With it, only the keterangan line
        // turns a null into empty text; the other lines print "null" through string joining.
        Histori histori = (Histori) getIntent().getSerializableExtra("histori");
        if (histori != null) {
            ((TextView) findViewById(R.id.tvWaktu)).setText("Tanggal Transaksi : " + histori.tanggal);
            ((TextView) findViewById(R.id.tvProduk)).setText("" + histori.deskripsi);
            ((TextView) findViewById(R.id.tvNomorTujuan)).setText("Nomor Tujuan : " + histori.nomortujuan);
            ((TextView) findViewById(R.id.tvTotal)).setText("Total : Rp. " + histori.total);
            ((TextView) findViewById(R.id.tvKeterangan)).setText(histori.histori == null ? "" : histori.histori);
        }
    }
}
