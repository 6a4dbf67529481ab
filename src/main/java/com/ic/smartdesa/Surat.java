/*
 * Holds one letter record as a flat set of public fields filled by Gson, each from the JSON key
 * named in its annotation. Every field is a String except id, which is an int. A key missing from
 * the JSON leaves its field at the Java default, null or 0. Being Serializable, a whole record can
 * be put into an Intent extra or a Bundle. With no serialVersionUID declared, Java derives one
 * from the class shape, so adding or removing fields changes it and breaks reading records
 * serialized before.
 */
package com.ic.smartdesa;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Surat implements Serializable {
    /**
     * The only numeric field: Gson accepts a JSON number or a numeric string here, but non-numeric
     * text makes the whole parse fail.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("nama")
    public String nama;
    @SerializedName("nik")
    public String nik;
    @SerializedName("kk")
    public String kk;
    /**
     * A separate key from "jeniskelamin" further down; each is filled only from its own key, so
     * code reading one never sees the other's value.
     */
    @SerializedName("jenis_kelamin")
    public String jenis_kelamin;
    /**
     * Fields beginning with tanggal_ are plain Strings, so whatever text the reply holds is kept
     * as is, with no parsing or format check.
     */
    @SerializedName("tanggal_lahir")
    public String tanggal_lahir;
    @SerializedName("tempat_lahir")
    public String tempat_lahir;
    @SerializedName("kebangsaan")
    public String kebangsaan;
    @SerializedName("pekerjaan")
    public String pekerjaan;
    @SerializedName("alamat")
    public String alamat;
    /**
     * Distinct from "status_surat" below; the two are filled from different keys.
     */
    @SerializedName("status")
    public String status;
    @SerializedName("agama")
    public String agama;
    @SerializedName("tercantum")
    public String tercantum;
    @SerializedName("jabatan_kepala_desa")
    public String jabatan_kepala_desa;
    @SerializedName("nama_kepala_desa")
    public String nama_kepala_desa;
    /**
     * Fields ending in _anak form a group kept beside the unsuffixed fields, each filled from its
     * own key.
     */
    @SerializedName("nama_anak")
    public String nama_anak;
    @SerializedName("jenis_kelamin_anak")
    public String jenis_kelamin_anak;
    @SerializedName("nik_anak")
    public String nik_anak;
    @SerializedName("keterangan")
    public String keterangan;
    @SerializedName("kembar")
    public String kembar;
    @SerializedName("anak_ke")
    public String anak_ke;
    @SerializedName("jika_kembar_anak_ke")
    public String jika_kembar_anak_ke;
    @SerializedName("tanggal_lahir_anak")
    public String tanggal_lahir_anak;
    @SerializedName("tempat_lahir_anak")
    public String tempat_lahir_anak;
    @SerializedName("lokasi_kelahiran")
    public String lokasi_kelahiran;
    @SerializedName("penolong_kelahiran")
    public String penolong_kelahiran;
    @SerializedName("nama_penolong_kelahiran")
    public String nama_penolong_kelahiran;
    @SerializedName("tanggal_perkawinan")
    public String tanggal_perkawinan;
    @SerializedName("tempat_perkawinan")
    public String tempat_perkawinan;
    /**
     * The _lakilaki and _perempuan groups have the same seven suffixed keys each, so a change to
     * one group usually needs the matching change in the other.
     */
    @SerializedName("nama_lakilaki")
    public String nama_lakilaki;
    @SerializedName("tempat_lahir_lakilaki")
    public String tempat_lahir_lakilaki;
    @SerializedName("tanggal_lahir_lakilaki")
    public String tanggal_lahir_lakilaki;
    @SerializedName("pekerjaan_lakilaki")
    public String pekerjaan_lakilaki;
    @SerializedName("agama_lakilaki")
    public String agama_lakilaki;
    @SerializedName("alamat_lakilaki")
    public String alamat_lakilaki;
    @SerializedName("nik_lakilaki")
    public String nik_lakilaki;
    @SerializedName("nama_perempuan")
    public String nama_perempuan;
    @SerializedName("tempat_lahir_perempuan")
    public String tempat_lahir_perempuan;
    @SerializedName("tanggal_lahir_perempuan")
    public String tanggal_lahir_perempuan;
    @SerializedName("pekerjaan_perempuan")
    public String pekerjaan_perempuan;
    @SerializedName("agama_perempuan")
    public String agama_perempuan;
    @SerializedName("alamat_perempuan")
    public String alamat_perempuan;
    @SerializedName("nik_perempuan")
    public String nik_perempuan;
    @SerializedName("status_surat")
    public String status_surat;
    @SerializedName("logo_surat")
    public String logo_surat;
    @SerializedName("tanggal_buat")
    public String tanggal_buat;
    @SerializedName("kategori")
    public String kategori;
    @SerializedName("nik_ayah")
    public String nik_ayah;
    @SerializedName("nik_ibu")
    public String nik_ibu;
    @SerializedName("sebab_meninggal")
    public String sebab_meninggal;
    @SerializedName("tanggal_meninggal")
    public String tanggal_meninggal;
    @SerializedName("tempat_meninggal")
    public String tempat_meninggal;
    @SerializedName("nama_pewaris")
    public String nama_pewaris;
    @SerializedName("nik_pewaris")
    public String nik_pewaris;
    @SerializedName("tanggal_pengesah")
    public String tanggal_pengesah;
    @SerializedName("nomor_surat")
    public String nomor_surat;
    @SerializedName("alamat_asal")
    public String alamat_asal;
    @SerializedName("keperluan")
    public String keperluan;
    @SerializedName("penghasilan")
    public String penghasilan;
    @SerializedName("tanggungan")
    public String tanggungan;
    @SerializedName("kode_pos")
    public String kode_pos;
    @SerializedName("pendidikan")
    public String pendidikan;
    /**
     * Fields ending in _kk form another parallel group, separate from the unsuffixed nama, alamat
     * and pekerjaan fields.
     */
    @SerializedName("nama_kk")
    public String nama_kk;
    @SerializedName("tanggal_lahir_kk")
    public String tanggal_lahir_kk;
    @SerializedName("tempat_lahir_kk")
    public String tempat_lahir_kk;
    @SerializedName("pekerjaan_kk")
    public String pekerjaan_kk;
    @SerializedName("alamat_kk")
    public String alamat_kk;
    @SerializedName("usaha")
    public String usaha;
    @SerializedName("lokasi_usaha")
    public String lokasi_usaha;
    @SerializedName("lampiran")
    public String lampiran;
    /**
     * The desa, kecamatan, kabkota and provinsi fields sit beside the text_desa, text_kec and
     * text_kabkota fields, each filled from its own key with no link between them.
     */
    @SerializedName("desa")
    public String desa;
    @SerializedName("kecamatan")
    public String kecamatan;
    @SerializedName("kabkota")
    public String kabkota;
    @SerializedName("provinsi")
    public String provinsi;
    @SerializedName("text_desa")
    public String text_desa;
    @SerializedName("text_kec")
    public String text_kec;
    @SerializedName("text_kabkota")
    public String text_kabkota;
    @SerializedName("alamat_desa")
    public String alamat_desa;
    @SerializedName("email_desa")
    public String email_desa;
    @SerializedName("telepon_desa")
    public String telepon_desa;
    @SerializedName("logo_desa")
    public String logo_desa;
    @SerializedName("idupload")
    public String idupload;
    @SerializedName("tujuan")
    public String tujuan;
    @SerializedName("publisher")
    public String publisher;
    /**
     * Also a String: it holds whatever text the reply puts under this key, with no decoding here.
     */
    @SerializedName("image_qrcode")
    public String image_qrcode;
    @SerializedName("jeniskelamin")
    public String jeniskelamin;
    @SerializedName("dari_gol_daya")
    public String dari_gol_daya;
    @SerializedName("ke_gol_daya")
    public String ke_gol_daya;
    @SerializedName("agama_perkawinan")
    public String agama_perkawinan;
    @SerializedName("alamat_anak")
    public String alamat_anak;
    @SerializedName("alamat_domisili")
    public String alamat_domisili;
    @SerializedName("hubungan")
    public String hubungan;
    /**
     * The last mapped key; any JSON key without a matching annotation is ignored by Gson.
     */
    @SerializedName("yang_menentukan")
    public String yang_menentukan;
}
