package com.ic.laporanmasyarakat;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.KomplainMasalah;
import com.ic.smartdesa.R;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// class detail masalah komplian berdasarkan id kategori masalah, dengan warna kategori masalah kuning

public class DetailLaporanKuningActivity extends AppCompatActivity {

    final String LOG = "DetailLaporanKuning";

    //variabel atribut laporan dan update laporan
    TextView tv_detailjudul;
    TextView tv_detailMasalah;
    TextView tv_detailStatus;
    TextView tv_detailKeterangan;
    TextView tv_detailAlamat;
    TextView tv_detailPetugas;
    Button btn_detailPetunjuk,btn_hubungi,btn_lihatupdate;
    //kunci atribut objek serializableExtra
    private KomplainMasalah komplainMasalah;

    private ProgressDialog loading; //progressdialog loading
    // variabel untuk atribut nama,hp,id petugas
    String nama_petugas;
    String id_petugas;
    String id_petugas_share;
    String telephone_number;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_laporan_kuning);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //method pemeriksaan jaringan internet
        boolean connection= ConnectivityHelper.isConnectedToNetwork(DetailLaporanKuningActivity.this);
        //Jika tidak terhubung, kode berjalan dibawah ini
        if (!connection){
            // When there is no network this dialog is shown, but onCreate carries on below, so the
            // complaint is still displayed and the staff lookup is still started.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(DetailLaporanKuningActivity.this);
            // Setting Dialog Title
            alertDialog.setTitle("Informasi");
            // Setting Dialog Message
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialog.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Finishing and then starting getIntent() relaunches this screen with
                            // the same extras, so the complaint object is read again on retry.
                            finish();
                            startActivity(getIntent());
                        }
                    });
            // Showing Alert Message
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        //mengambil object serializableExtra
        komplainMasalah = (KomplainMasalah) getIntent().getSerializableExtra("komplainMasalah");
        // inisialisasi nama atribut tekstview dan button
        tv_detailjudul = (TextView) findViewById(R.id.tvDetailJudul);
        tv_detailMasalah = (TextView) findViewById(R.id.tvDetailMasalah);
        tv_detailStatus = (TextView) findViewById(R.id.tvDetailStatus);
        tv_detailKeterangan = (TextView) findViewById(R.id.tvDetailKeterangan);
        tv_detailAlamat = (TextView) findViewById(R.id.tvDetailAlamat);
        tv_detailPetugas = (TextView) findViewById(R.id.tvDetailPetugas);

        //mengurai objek dan mengatribut objek
        if (komplainMasalah!=null){
            //menampilkan atribut pada objek komplain masalah
            tv_detailjudul.setText(komplainMasalah.judul_komplain);
            tv_detailMasalah.setText(komplainMasalah.name_masalah);
            tv_detailStatus.setText(komplainMasalah.status);
            tv_detailKeterangan.setText(komplainMasalah.keterangan_komplain);
            tv_detailAlamat.setText(komplainMasalah.alamat_komplain);
            // Stays empty until showJSON fills in the staff name from the server response.
            tv_detailPetugas.setText("");


            //method get data akun petugas
            getData();
        }

        //deklarasi nama button
        btn_detailPetunjuk=(Button)findViewById(R.id.btnDetailPetunjuk);
        btn_hubungi=(Button)findViewById(R.id.btnHubungi);
        btn_lihatupdate=(Button)findViewById(R.id.btnLihatUpdate);

        //method untuk membuka google maps sebagai butun petunjuk melacak lokasi laporan masalah kelurahan
        btn_detailPetunjuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Parsing Koordinat Laporan
                String mapsUrl;
                mapsUrl = String.format(Locale.ENGLISH,
                        "https://maps.google.com/maps?daddr=%s,%s (%s)",
                        Double.toString(komplainMasalah.latitude),
                        Double.toString(komplainMasalah.longitude),komplainMasalah.judul_komplain);

                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(mapsUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The intent names the Google Maps activity explicitly, so no other map app is
                // offered.
                intent.setClassName("com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity");
                startActivity(intent);
            }
        });


        //method panggil telepon
        btn_hubungi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //mengambil nomor hp

                // telephone_number is set only by showJSON. It is empty when the response could
                // not be parsed, and then only the "Tidak ada Nomor" toast appears.
                if (telephone_number.trim().length()>0){

                    //Jika izin panggilan belum diberikan
                    if (ContextCompat.checkSelfPermission(DetailLaporanKuningActivity.this, android.Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED){
                        //Meminta ijin
                        ActivityCompat.requestPermissions(DetailLaporanKuningActivity.this,new String[]{android.Manifest.permission.CALL_PHONE},REQUEST_CALL);
                    }else{
                       //method panggil telephone berdasarkan nomor petugas
                       String dial="tel:"+telephone_number;
                       // ACTION_CALL dials immediately without the dialer screen, which is why
                       // CALL_PHONE must already be granted here.
                       startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
                    }


                }else {
                    Toast.makeText(DetailLaporanKuningActivity.this,"Tidak ada Nomor",Toast.LENGTH_SHORT).show();
                }

            }
        });

        //method button lihat update laporan
        btn_lihatupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            //mengirim data id masalah dan id petugas
            Intent intent = new Intent(DetailLaporanKuningActivity.this,LihatUpdateLaporanKuningActivity.class);
            // The empty-string prefix turns the ids into text. If the staff lookup has not
            // finished, id_petugas_share is still null and is sent as the text "null".
            intent.putExtra("LihatIdMasalah",""+komplainMasalah.id_km);
            intent.putExtra("LihatIdPetugasMasalah",""+id_petugas_share);
            startActivity(intent);
            }
        });

    }

    //atribut REQUET_CALL dan method get data akun petugas
    private static final int REQUEST_CALL=1;
    /**
     * Shows a non-cancelable loading dialog and asks the server for the staff assigned to this
     * complaint. The response is handled in showJSON.
     */
    private void getData() {
        loading= ProgressDialog.show(this,"Mohon tunggu","...",false,false);
        //link selasi buat koneksi ke database get petugas
        String url = "https://server-desa.example/ic/smartvillage-android/laporanmasyarakat/name_petugas.php?id_km="+komplainMasalah.id_km;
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
                        Toast.makeText(DetailLaporanKuningActivity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
                    }
                });

        RequestQueue requestQueue= Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    // kode berjalan saat pemanggilan fungsi showJSON
    private void showJSON(String response) {

        // Reset to empty first so that a failed parse leaves empty values instead of null or the
        // values from an earlier response.
        nama_petugas="";
        id_petugas="";
        telephone_number="";


        try {
            //menginisialisasi response string ke objek json
            JSONObject jsonObject=new JSONObject(response);
            //mengurai/parsing data objek json ke dalam suatu array
            JSONArray result=jsonObject.getJSONArray("result");

            //mengambil objek pertama dari array
            JSONObject jo=result.getJSONObject(0);
            //parsing objek json kedalam string
            nama_petugas = jo.getString("name");
            id_petugas = jo.getString("fk_users_t");
            telephone_number = jo.getString("telephone_number");
        }catch (JSONException e){
            e.printStackTrace();
        }
        //menampilkan nama petugas
        tv_detailPetugas.setText(nama_petugas);

        //id petugas dikirim ke activity lihat update laporan
        id_petugas_share=id_petugas;
    }

    //kode berjalan dengan mekninjau izin panggilan dari alasan intuisi activityCompat
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode==REQUEST_CALL){
            // A grant does nothing further here. The call is only placed when the user taps the
            // call button again.
            if (grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){

            }else {
                Toast.makeText(this,"Permission DENIED",Toast.LENGTH_SHORT).show();
            }
        }
    }




}
