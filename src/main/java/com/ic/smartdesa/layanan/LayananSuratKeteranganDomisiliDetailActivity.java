/*
 * Shows one domicile certificate request passed in from the list screen and builds the link that
 * opens its printable PDF. onCreate reads the session email and NIK, starts getData(), fills the
 * labels from the Surat extra, and shows the download area only for requests that are neither in
 * process nor rejected. getData() sends a Volley request and hands the reply to showJSON(), which
 * stores the village names and logo in fields. The download click reads those fields along with
 * the Surat, so they hold the server values only after that reply has been parsed.
 */
package com.ic.smartdesa.layanan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import org.json.JSONException;
import org.json.JSONObject;

public class LayananSuratKeteranganDomisiliDetailActivity extends
		AppCompatActivity {
	// LOG
	final String LOG = "DETAIL";
	// SHARED PREFERENCES
	SharedPreferences pref;
	/**
	 * Read from the session preferences; nik becomes the ktp parameter of the village data
	 * request.
	 */
	String email, nik;

	// DATA
	TextView tv_StatusSurat, tv_Kk, tv_Nik, tv_Nama, tv_TempatLahir,
			tv_TanggalLahir, tv_Agama, tv_AlamatAsal, tv_AlamatDomisili,
			tv_JenisKelamin, tv_Status, tv_Pekerjaan, tv_Tujuan, tv_Keperluan;
	/**
	 * Container for the download button, hidden when the request is not ready to print or the
	 * village data could not be parsed.
	 */
	LinearLayout ll;
	/**
	 * Tail of surat.image_qrcode after its first 71 characters, sent as the qrcode parameter; set
	 * only when the download area is shown.
	 */
	String substr;
	/**
	 * Request being shown, taken from the "surat" intent extra; null if the caller put none.
	 */
	private Surat surat;

	// GET DATA
	private ProgressDialog loading;

	Button btnDownloadPDF;

	/**
	 * Raw values from the first result entry, reset to empty strings on each parse.
	 */
	String text_kab, text_kec, text_desa,logo_surat2, ktp_IdKel;
	/**
	 * Copies of the village names and logo that the download click puts in the print URL.
	 */
	String pUDesa, pUKecamatan, pUKabKota,pLogo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layanan_surat_keterangan_domisili_detail);

		// ACTION BAR
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// ADD BACK ARROW TO ACTION BAR
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// CEK KONEKSI
		if (!ConnectivityHelper.isConnectedToNetwork(this)) {
			// The dialog does not stop onCreate: the request and view setup below still run
			// offline, and the retry button finishes this screen and relaunches it with the same
			// intent.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle("Informasi");
			alertDialog
					.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
			alertDialog.setPositiveButton("Coba Kembali",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
							startActivity(getIntent());
						}
					});
			alertDialog.setCancelable(false);
			alertDialog.show();
		}

		// SHARED PREFERENCES
		pref = getSharedPreferences(getString(R.string.session),
				Context.MODE_PRIVATE);

		// DEBUG

		Log.d(LOG, pref.getString("email", ""));
		Log.d(LOG, pref.getString("nik", ""));
		email = pref.getString("email", "");
		// nik must be read before getData() below, because that request's URL is built from it.
		nik = pref.getString("nik", "");

		//get data desa dari session user
		getData();

		// GET DATA DARI LIST SURAT
		surat = (Surat) getIntent().getSerializableExtra("surat");

		// FIND BY ID

		tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
		tv_Kk = (TextView) findViewById(R.id.tv_Kk);
		tv_Nik = (TextView) findViewById(R.id.tv_Nik);
		tv_Nama = (TextView) findViewById(R.id.tv_Nama);
		tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
		tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
		tv_Agama = (TextView) findViewById(R.id.tv_Agama);
		tv_AlamatAsal = (TextView) findViewById(R.id.tv_AlamatAsal);
		tv_AlamatDomisili = (TextView) findViewById(R.id.tv_AlamatDomisili);
		tv_JenisKelamin = (TextView) findViewById(R.id.tv_JenisKelamin);
		tv_Status = (TextView) findViewById(R.id.tv_Status);
		tv_Pekerjaan = (TextView) findViewById(R.id.tv_Pekerjaan);
		tv_Tujuan = (TextView) findViewById(R.id.tv_Tujuan);
		tv_Keperluan = (TextView) findViewById(R.id.tv_Keperluan);

		// BUTTON PRINTPDF
		btnDownloadPDF = (Button) findViewById(R.id.btnDownloadPDF);

		// LINEAR LAYOUT
		ll = (LinearLayout) findViewById(R.id.ll);


		if (surat != null) {
			// Concatenating with "" turns a null field into the text "null" on screen instead of
			// passing null to setText.
			tv_StatusSurat.setText("" + surat.status_surat);
			tv_Kk.setText("" + surat.kk);
			tv_Nik.setText("" + surat.nik);
			tv_Nama.setText("" + surat.nama);
			tv_TempatLahir.setText("" + surat.tempat_lahir);
			tv_TanggalLahir.setText("" + surat.tanggal_lahir);
			tv_Agama.setText("" + surat.agama);
			tv_AlamatAsal.setText("" + surat.alamat_asal);
			tv_AlamatDomisili.setText("" + surat.alamat_domisili);
			tv_JenisKelamin.setText("" + surat.jeniskelamin);
			tv_Status.setText("" + surat.status);
			tv_Pekerjaan.setText("" + surat.pekerjaan);
			tv_Tujuan.setText("" + surat.tujuan);
			tv_Keperluan.setText("" + surat.keperluan);


			// CEK STATUS SURAT, SEBELUM NOMOR SURAT ADA TIDAK ADA BUTTON PRINT
			if (surat.status_surat.contains("PROSES")) {

				// contains() matches substrings, so a status such as "DIPROSES" also hides the
				// download area.
				ll.setVisibility(View.GONE);
			} else if (surat.status_surat.contains("DITOLAK")) {

				ll.setVisibility(View.GONE);
			} else {

				// Any other status shows the download area and prepares the QR code value.
				ll.setVisibility(View.VISIBLE);
				//CEK QRCODE VALUE PATH
				//PotongString
				substr = surat.image_qrcode.substring(71);
				// substring(71) drops the first 71 characters; for a 100-character path the last
				// 29 are kept.
				Log.d(LOG, substr);

			}
		} else {
			// This screen is not finished here; the list screen opens on top of it.
			Toast.makeText(getApplicationContext(), "Gagal Lihat Detail",
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this,
					LayananSuratKeteranganDomisiliActivity.class);
			startActivity(intent);
		}

		// onCLICK PRINT SURAT PDF
		btnDownloadPDF.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Toast.makeText(getApplicationContext(), "PRINT SURAT",
						Toast.LENGTH_SHORT).show();

				// Open PDF Browser //SURAT PERMOHONAN
				String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_domisili.php?"
						+ "nomor_surat="
						+ Uri.encode(surat.nomor_surat)
						+ "&kk="
						+ Uri.encode(surat.kk)
						+ "&nik="
						+ Uri.encode(surat.nik)
						+ "&nama="
						+ Uri.encode(surat.nama)
						+ "&tempat_lahir="
						+ Uri.encode(surat.tempat_lahir)
						+ "&tanggal_lahir="
						+ Uri.encode(surat.tanggal_lahir)
						+ "&agama="
						+ Uri.encode(surat.agama)
						+ "&alamat_asal="
						+ Uri.encode(surat.alamat_asal)
						+ "&alamat_domisili="
						+ Uri.encode(surat.alamat_domisili)
						+ "&jeniskelamin="
						+ Uri.encode(surat.jeniskelamin)
						+ "&status="
						+ Uri.encode(surat.status)
						+ "&pekerjaan="
						+ Uri.encode(surat.pekerjaan)
						+ "&status="
						+ Uri.encode(surat.status)
						+ "&tujuan="
						+ Uri.encode(surat.tujuan)
						+ "&keperluan="
						+ Uri.encode(surat.keperluan)
						+ "&keterangan="
						+ Uri.encode(surat.keterangan)
						+ "&qrcode="
						+ Uri.encode(substr)
						+ "&desa="
						+ Uri.encode(surat.desa)
						+ "&kecamatan="
						+ Uri.encode(surat.kecamatan)
						+ "&kabkota="
						+ Uri.encode(surat.kabkota)
						+ "&provinsi="
						+ Uri.encode(surat.provinsi)
						+ "&alamat_desa="
						+ Uri.encode(surat.alamat_desa)
						+ "&kode_pos="
						+ Uri.encode(surat.kode_pos)
						+ "&email_desa="
						+ Uri.encode(surat.email_desa)
						+ "&telepon_desa="
						+ Uri.encode(surat.telepon_desa)
						+ "&jabatan_kepala_desa="
						+ Uri.encode(surat.jabatan_kepala_desa)
						+ "&nama_kepala_desa="
						+ Uri.encode(surat.nama_kepala_desa)
						+ "&logo_desa="
						+ Uri.encode(pLogo)
						+ "&udesa="
						+ Uri.encode(pUDesa)
						+ "&ukecamatan="
						+ Uri.encode(pUKecamatan)
						+ "&ukabkota="
						+ Uri.encode(pUKabKota);

				// Every value goes through Uri.encode so spaces or '&' in a field cannot split the
				// query; the logo and u* values come from showJSON and stay unset if the village
				// reply has not arrived yet.
				Intent web = new Intent(Intent.ACTION_VIEW);
				web.setData(Uri.parse(url));
				startActivity(web);

			}
		});

	}

	// GET DATA
	private void getData() {
		// Passing false for cancelable keeps the user on the spinner until one of the two
		// callbacks dismisses it.
		loading = ProgressDialog.show(this, "Mohon tunggu", "...",
				false, false);

		String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;

		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loading.dismiss();
						// Volley calls this on the main thread after onCreate has returned, so the
						// views and ll already exist when showJSON uses them.
						showJSON(response);

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error showJSON never runs, so the p* fields keep their
						// default null.
						loading.dismiss();
						Toast.makeText(LayananSuratKeteranganDomisiliDetailActivity.this,
								"Masalah Koneksi Internet", Toast.LENGTH_LONG)
								.show();
					}
				});

		// A new queue is created for each call rather than shared.
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(stringRequest);

	}

	// SHOW JSON
	private void showJSON(String response) {

		// Resetting first means a failed parse leaves empty strings rather than values from an
		// earlier reply.
		ktp_IdKel = "";
		text_kab = "";
		text_kec = "";
		text_desa = "";
		logo_surat2 = "";

		try {
			JSONObject jsonObject = new JSONObject(response);

			// only the first entry of "result" is used
			JSONObject jo = jsonObject.getJSONArray("result").getJSONObject(0);
			// Keys are read in order and getString throws on a missing key, so if text_kec is
			// missing, id_kel and text_kabkota keep their values while text_kec, text_desa and
			// logo_surat2 stay empty.
			ktp_IdKel = jo.getString("id_kel");
			text_kab = jo.getString("text_kabkota");
			text_kec = jo.getString("text_kec");
			text_desa = jo.getString("text_desa");
			logo_surat2 = jo.getString("logo_surat2");

		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Gagal memuat data desa",
					Toast.LENGTH_LONG).show();
			// Hiding the download area keeps a PDF from being requested without the village
			// values.
			ll.setVisibility(View.GONE);
		}

		//TEXT SURAT DESA
		pUDesa = text_desa;
		// These copies are always assigned, even after a parse error, so the click handler sees
		// empty strings instead of null.
		pUKecamatan = text_kec;
		pUKabKota = text_kab;

		pLogo = logo_surat2;
	}
}
