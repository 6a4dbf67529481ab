/*
 * Shows one birth-certificate request, a Surat passed in the launching Intent under "surat", and
 * opens its printable PDF in another app. onCreate reads the session nik, starts getData, fills
 * the text views from the Surat and decides whether the download area is shown. getData fetches
 * village data for that nik, and showJSON copies it into the pUDesa, pUKecamatan, pUKabKota and
 * pLogo fields. The download button builds the print URL from the Surat, the cut QR code value in
 * substr and those four fields.
 */
package com.ic.smartdesa.layanan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.Surat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayananSuratKeteranganLahirDetailActivity extends AppCompatActivity {

	final String LOG = "DETAIL";
	String email;
	String nik;
	SharedPreferences pref;

	TextView tv_StatusSurat, tv_NikAyah, tv_NikIbu, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Kebangsaan, tv_JenisKelamin, tv_AnakKe,
			tv_Agama, tv_Alamat, tv_Kembar, tv_JikaKembar,tv_LokasiKelahiran,tv_PenolongKelahiran,tv_NamaPenolongKelahiran;
	String ktp_IdKel,text_desa,logo_surat2,text_kab,text_kec;
	/**
	 * Village, district, regency and logo values copied in showJSON; they stay null until a
	 * response or error has been handled, and only the print URL reads them.
	 */
	String pUDesa,pUKecamatan,pUKabKota,pLogo;
	Button btnDownloadPDF;
	LinearLayout ll;
	private Surat surat;
	private ProgressDialog loading;

	/**
	 * QR code value cut from surat.image_qrcode; it is set only when the status contains neither
	 * "PROSES" nor "DITOLAK", and stays null otherwise.
	 */
	String substr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layanan_surat_keterangan_lahir_detail);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(myToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The dialog can't be cancelled and offers only a retry, which finishes this activity and
		// starts it again with the same Intent; the rest of onCreate still runs behind it.
		if (!ConnectivityHelper.isConnectedToNetwork(this)) {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle("Informasi");
			builder1.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
			builder1.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					finish();
					startActivity(getIntent());
				}
			});
			builder1.setCancelable(false);
			builder1.show();
		}

		pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
		Log.d(LOG, pref.getString("email",""));
		Log.d(LOG, pref.getString("nik",""));

		email = pref.getString("email","");
		nik = pref.getString("nik","");

		// The request is asynchronous, so showJSON runs after onCreate returns and the village
		// fields are filled only once the response arrives.
		getData();

		surat = (Surat) getIntent().getSerializableExtra("surat");

		surat = (Surat) getIntent().getSerializableExtra("surat");

		tv_StatusSurat=(TextView)findViewById(R.id.tv_StatusSurat);
		tv_NikAyah=(TextView)findViewById(R.id.tv_NikAyah);
		tv_NikIbu=(TextView)findViewById(R.id.tv_NikIbu);
		tv_Nama=(TextView)findViewById(R.id.tv_Nama);
		tv_TempatLahir=(TextView)findViewById(R.id.tv_TempatLahir);
		tv_TanggalLahir=(TextView)findViewById(R.id.tv_TanggalLahir);
		tv_Kebangsaan=(TextView)findViewById(R.id.tv_Kebangsaan);
		tv_JenisKelamin=(TextView)findViewById(R.id.tv_JenisKelamin);
		tv_AnakKe=(TextView)findViewById(R.id.tv_AnakKe);
		tv_Agama=(TextView)findViewById(R.id.tv_Agama);
		tv_Alamat=(TextView)findViewById(R.id.tv_Alamat);
		tv_Kembar=(TextView)findViewById(R.id.tv_Kembar);
		tv_JikaKembar=(TextView)findViewById(R.id.tv_JikaKembar);
		tv_LokasiKelahiran=(TextView)findViewById(R.id.tv_LokasiKelahiran);
		tv_PenolongKelahiran=(TextView)findViewById(R.id.tv_PenolongKelahiran);
		tv_NamaPenolongKelahiran=(TextView)findViewById(R.id.tv_NamaPenolongKelahiran);

		btnDownloadPDF=(Button)findViewById(R.id.btnDownloadPDF);
		ll=(LinearLayout)findViewById(R.id.ll);

		if (surat!=null){
			tv_StatusSurat.setText(surat.status_surat);
			tv_NikAyah.setText(surat.nik_ayah);
			tv_NikIbu.setText(surat.nik_ibu);
			tv_Nama.setText(surat.nama);
			tv_TempatLahir.setText(surat.tempat_lahir);
			tv_TanggalLahir.setText(surat.tanggal_lahir);
			tv_Kebangsaan.setText(surat.kebangsaan);
			tv_JenisKelamin.setText(surat.jeniskelamin);
			tv_AnakKe.setText(surat.anak_ke);
			tv_Agama.setText(surat.agama);
			tv_Alamat.setText(surat.alamat);
			tv_Kembar.setText(surat.kembar);
			tv_JikaKembar.setText(surat.jika_kembar_anak_ke);
			tv_LokasiKelahiran.setText(surat.lokasi_kelahiran);
			tv_PenolongKelahiran.setText(surat.penolong_kelahiran);
			tv_NamaPenolongKelahiran.setText(surat.nama_penolong_kelahiran);


			// Matching uses contains, so a status such as "DALAM PROSES" also hides the download
			// area; the last branch's condition is always true when reached, so it takes every
			// status with neither word.
			if (surat.status_surat.contains("PROSES")){
				ll.setVisibility(View.GONE);
			} else if (surat.status_surat.contains("DITOLAK")){
				ll.setVisibility(View.GONE);
			} else if (!surat.status_surat.contains("PROSES")){
					ll.setVisibility(View.VISIBLE);

				// substring(71) keeps the characters from index 71 on, so image_qrcode must be at
				// least 71 characters long or StringIndexOutOfBoundsException is thrown; exactly
				// 71 characters gives an empty string.
				substr=surat.image_qrcode.substring(71);
				Log.d("DETAIL",substr);

			}
		} else {
			// Without a Surat extra, a toast is shown and the list activity is started on top of
			// this one; this activity itself is not finished.
			Toast.makeText(getApplicationContext(),"Gagal Lihat Detail",Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, LayananSuratKeteranganLahirActivity.class);
			startActivity(intent);
		}

		btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(),"PRINT SURAT",Toast.LENGTH_SHORT).show();
				// Each value goes through Uri.encode so spaces, ampersands and other reserved
				// characters in names or addresses can't split the query string; the URL is then
				// opened by whichever app handles ACTION_VIEW for it.
				String url = "https://api.desa-layanan.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_lahir_v3.php?" +
						"nomor_surat="+Uri.encode(surat.nomor_surat)+
						"&nama="+Uri.encode(surat.nama)+
						"&tempat_lahir="+Uri.encode(surat.tempat_lahir)+
						"&tanggal_lahir="+Uri.encode(surat.tanggal_lahir)+
						"&agama="+Uri.encode(surat.agama)+
						"&jenis_kelamin="+Uri.encode(surat.jeniskelamin)+
						"&kebangsaan="+Uri.encode(surat.kebangsaan)+
						"&alamat="+Uri.encode(surat.alamat)+
						"&tanggal_pengesah="+Uri.encode(surat.tanggal_pengesah)+
						"&qrcode="+Uri.encode(substr)+
						"&desa="+Uri.encode(surat.desa)+
						"&kecamatan="+Uri.encode(surat.kecamatan)+
						"&kabkota="+Uri.encode(surat.kabkota)+
						"&provinsi="+Uri.encode(surat.provinsi)+
						"&alamat_desa="+Uri.encode(surat.alamat_desa)+
						"&kode_pos="+Uri.encode(surat.kode_pos)+
						"&email_desa="+Uri.encode(surat.email_desa)+
						"&telepon_desa="+Uri.encode(surat.telepon_desa)+
						"&jabatan_kepala_desa="+Uri.encode(surat.jabatan_kepala_desa)+
						"&nama_kepala_desa="+Uri.encode(surat.nama_kepala_desa)+
						"&logo_desa="+Uri.encode(pLogo)+
						"&udesa="+Uri.encode(pUDesa)+
						"&ukecamatan="+Uri.encode(pUKecamatan)+
						"&ukabkota="+Uri.encode(pUKabKota);

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
		});
	}


	/**
	 * Shows a non-cancellable progress dialog, requests the KTP data for the session nik, and
	 * dismisses the dialog in both the success and the error listener. A new RequestQueue is
	 * created on each call.
	 */
	private void getData() {
		//Showing a progress dialog while our app fetches the data from url
		loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

		String url = "https://api.desa-layanan.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;


		//Creating a string request to get the json from our api
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						//Dismissing the progress dialog
						loading.dismiss();

						//Parsing the JSON response
						showJSON(response);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loading.dismiss();
						//Showing toast if there is an error
						Toast.makeText(LayananSuratKeteranganLahirDetailActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
					}
				});

		//Creating a request queue
		RequestQueue requestQueue = Volley.newRequestQueue(this);

		//Adding the request to the queue
		requestQueue.add(stringRequest);
	}


	private void showJSON(String json) {
		// Resetting first means a failed parse leaves empty strings: if "text_desa" is missing,
		// id_kel, text_kabkota and text_kec keep the values already read, while text_desa and
		// logo_surat2 stay empty.
		ktp_IdKel = "";
		text_kab="";
		text_kec="";
		text_desa="";
		logo_surat2="";

		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray result = jsonObject.getJSONArray("result");
			// Only the first element of "result" is read; an empty array makes getJSONObject(0)
			// throw JSONException, leaving all five values empty.
			JSONObject dataKtp = result.getJSONObject(0);

			ktp_IdKel = dataKtp.getString("id_kel");
			text_kab = dataKtp.getString("text_kabkota");
			text_kec = dataKtp.getString("text_kec");
			text_desa = dataKtp.getString("text_desa");
			logo_surat2 = dataKtp.getString("logo_surat2");

		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(LayananSuratKeteranganLahirDetailActivity.this, "Gagal memuat data desa", Toast.LENGTH_LONG).show();
		}
		// Copied after the try/catch so the print fields are set on success and on failure alike.
		pUDesa = text_desa;
		pUKecamatan = text_kec;
		pUKabKota = text_kab;
		pLogo = logo_surat2;
	}
}
