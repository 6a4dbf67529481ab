/*
 * Holds one record parsed by Gson from the server's JSON, and being Serializable it can be stored
 * in a Bundle or Intent extra. Every field is public and its SerializedName key is identical to
 * the field name, so JSON keys map one to one; a field can be renamed only if its annotation keeps
 * the server key. The class mixes account, location, personal, family, photo and notification
 * data, and a given response fills only the keys it contains.
 */
package com.ic.smartdesa;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {

	/**
	 * The only int field: a missing key leaves it 0, while each absent String key stays null, so
	 * callers cannot assume non-null Strings.
	 */
	@SerializedName("user_id") public int user_id;
	/**
	 * Identifier fields are Strings; Gson accepts a quoted value or a bare JSON number here and
	 * keeps its text, so 42 becomes "42".
	 */
	@SerializedName("id_location") public String id_location;
	@SerializedName("id_fk_sub_kategori_location") public String id_fk_sub_kategori_location;
	@SerializedName("status") public String status;
	@SerializedName("image") public String image;
	@SerializedName("imageKTP") public String imageKTP;
	@SerializedName("title") public String title;
	@SerializedName("name") public String name;
	@SerializedName("description") public String description;
	@SerializedName("waktu") public String waktu;
	@SerializedName("publisher") public String publisher;
	@SerializedName("referensi") public String referensi;
	@SerializedName("address") public String address;
	/**
	 * Location readings stay text, so a latitude sent as 1.5 is held as "1.5"; callers must parse
	 * it before any arithmetic.
	 */
	@SerializedName("accuracy") public String accuracy;
	@SerializedName("altitude") public String altitude;
	@SerializedName("bearing") public String bearing;
	@SerializedName("latitude") public String latitude;
	@SerializedName("longitude") public String longitude;
	@SerializedName("timeofrequest") public String timeofrequest;
	@SerializedName("waktu_edit") public String waktu_edit;
	/**
	 * Three general-purpose information slots whose meaning is set by the server, not by this
	 * class.
	 */
	@SerializedName("information_1") public String information_1;
	@SerializedName("information_2") public String information_2;
	@SerializedName("information_3") public String information_3;
	@SerializedName("alamat") public String alamat;
	@SerializedName("telephone_number") public String telephone_number;
	@SerializedName("bank_account") public String bank_account;
	@SerializedName("address_now") public String address_now;
	@SerializedName("address_identity_card") public String address_identity_card;
	@SerializedName("identity_card") public String identity_card;
	@SerializedName("bank_account_number") public String bank_account_number;
	@SerializedName("nickname") public String nickname;
	@SerializedName("kota") public String kota;
	@SerializedName("date_of_birth") public String date_of_birth;
	@SerializedName("gender") public String gender;
	@SerializedName("golongan_darah") public String golongan_darah;
	@SerializedName("jeniskelamin") public String jeniskelamin;
	@SerializedName("tanggallahir") public String tanggallahir;
	@SerializedName("tempattanggallahir") public String tempattanggallahir;
	@SerializedName("agama") public String agama;
	@SerializedName("kebangsaan") public String kebangsaan;
	@SerializedName("email") public String email;
	@SerializedName("g_darah") public String g_darah;
	@SerializedName("nama") public String nama;
	@SerializedName("no") public String no;
	@SerializedName("pendidikan") public String pendidikan;
	@SerializedName("pekerjaan") public String pekerjaan;
	@SerializedName("jabatan") public String jabatan;
	@SerializedName("rt") public String rt;
	@SerializedName("rw") public String rw;
	@SerializedName("ktp") public String ktp;
	@SerializedName("password") public String password;
	@SerializedName("kode_keluarga") public String kode_keluarga;
	@SerializedName("nik_kepala_keluarga") public String nik_kepala_keluarga;
	@SerializedName("nama_kepala_keluarga") public String nama_kepala_keluarga;
	@SerializedName("hubungan") public String hubungan;
	@SerializedName("nama_ayah") public String nama_ayah;
	@SerializedName("nama_ibu") public String nama_ibu;
	/**
	 * Photo fields are plain strings; this class neither decodes nor loads them.
	 */
	@SerializedName("upload_foto_diri") public String upload_foto_diri;
	@SerializedName("upload_foto_keluarga") public String upload_foto_keluarga;
	@SerializedName("upload_foto_rumah1") public String upload_foto_rumah1;
	@SerializedName("upload_foto_rumah2") public String upload_foto_rumah2;
	@SerializedName("upload_foto_rumah3") public String upload_foto_rumah3;
	@SerializedName("upload_foto_rumah4") public String upload_foto_rumah4;
	@SerializedName("id_validasi_ktp") public String id_validasi_ktp;
	@SerializedName("fk_id_kel") public String fk_id_kel;
	/**
	 * Notification fields share this class, so a response carrying only these keys leaves every
	 * other field at its default.
	 */
	@SerializedName("judul_notifikasi") public String judul_notifikasi;
	@SerializedName("isi_notifikasi") public String isi_notifikasi;
	@SerializedName("penerima_notifikasi") public String penerima_notifikasi;
	@SerializedName("pengirim_notifikasi") public String pengirim_notifikasi;
	@SerializedName("id_upload") public String id_upload;

}
