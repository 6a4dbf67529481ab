/*
 * Collects one upload address and well over a hundred public static final String constants, most
 * of them short lowercase snake_case keys, so other classes can refer to a name instead of
 * repeating a literal. The class has no mutable state, no methods and no required call order; it
 * is only read through its static members. Each value is a compile-time constant, which Java
 * copies into every class that reads it, so a changed value reaches those classes only once they
 * are recompiled. Many values repeat under different names, and because each is its own literal,
 * editing one leaves its twins unchanged.
 */
package com.ic.smartdesa;

/**
 * Only static members are declared, so callers use the class name directly; an instance would give
 * access to nothing extra.
 */
public class Config {

    /**
     * The one constant here that is a complete absolute https address rather than a key; its
     * reader gets the whole string, so an edit must keep scheme, host and script path together.
     */
    public static final String UPLOAD_URL = "https://upload.example/ic/demosmartdesa-android/smartdesa/upload_video.php";

    /**
     * Holds "result"; every config class in this package declares this same name with this same
     * value, and each copy is independent, so changing one does not change the others.
     */
    public static final String JSON_ARRAY = "result";
    /**
     * Same value as KEY_IMAGEPAKET here and as KEY_IMAGE in Config1, ConfigCekLogin and
     * ConfigCode; all of them yield "image".
     */
    public static final String KEY_IMAGE = "image";
    public static final String KEY_NAME = "name";
    public static final String KEY_FACEBOOK = "facebook";
    public static final String KEY_EMAIL = "email";
    /**
     * KEY_REFERENSI and KEY_REFERENSIEMAIL differ only by the "_email" suffix, so the two names
     * never give the same key.
     */
    public static final String KEY_REFERENSI = "referensi";
    public static final String KEY_REFERENSIEMAIL = "referensi_email";
    public static final String KEY_KEAMANAN_VANUMBER = "keamanan_vanumber";
    public static final String KEY_LOGO = "logo";
    public static final String KEY_IDNAMADESA = "id_nama_desa";
    public static final String KEY_GOLONGAN_DARAH = "golongan_darah";
    public static final String KEY_IDTOKO = "id_toko";
    public static final String KEY_KETERANGAN = "keterangan";
    public static final String KEY_STATUS = "status";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_PASSWORD = "password";
    /**
     * Holds "fk_id_kel", which differs from the "id_kel" of KEY_DATA_KTP_IDKEL; the two are not
     * interchangeable.
     */
    public static final String KEY_ID_KEL= "fk_id_kel";
    /**
     * KEY_NAMADESA2 gives "nama_desa" while KEY_NAMADESA just below gives "namadesa" with no
     * underscore; the names do not show which spelling each carries.
     */
    public static final String KEY_NAMADESA2 = "nama_desa";
    public static final String KEY_NAMADESA = "namadesa";
    public static final String KEY_WARNANAMADESA = "warna_nama_desa";
    public static final String KEY_IDUPLOAD = "idupload";
    /**
     * Mixed-case "imageKTP" is one of the few values here that is not lowercase snake_case; Java
     * string equality is case-sensitive, so "imagektp" would be a different key.
     */
    public static final String KEY_IMAGE_KTP = "imageKTP";
    public static final String KEY_KTP = "ktp";
    public static final String KEY_AGEN1 = "agen1";
    public static final String KEY_AGEN2 = "agen2";
    /**
     * KEY_KODE_QR and KEY_KODE_QRCODE hold different strings, "kode_qr" and "kode_qrcode", and
     * neither equals the "qr" of KEY_QR further down.
     */
    public static final String KEY_KODE_QR = "kode_qr";
    public static final String KEY_KODE_QRCODE = "kode_qrcode";
    /**
     * Lowercase "cdc"; ConfigCode.KEY_DEBIT holds uppercase "CDC", a distinct string under
     * case-sensitive comparison.
     */
    public static final String KEY_CDC = "cdc";


    public static final String KEY_STATUS_CDC = "status_cdc";
    /**
     * The three keys here, "vanumber", "vapermata" and "vabni", have no underscore, unlike
     * KEY_VA_PERMATA and KEY_VA_BNI near the end, which hold "va_permata" and "va_bni".
     */
    public static final String KEY_VANUMBER = "vanumber";
    public static final String KEY_VAPERMATA = "vapermata";
    public static final String KEY_VABNI = "vabni";
    public static final String KEY_STATUS_PIN = "status_pin";
    public static final String KEY_KOPERASIUSER = "koperasi_user";
    public static final String KEY_SBUDGET_H = "smartbudget_h";
    public static final String KEY_SBUDGET_D = "smartbudget_d";
    public static final String KEY_MESSAGE = "message";
    /**
     * Same value as KEY_KETERANGANHTML further down; both give "keterangan_html".
     */
    public static final String KEY_KETERANGAN_HTML = "keterangan_html";
    public static final String KEY_GAMBAR = "gambar";
    public static final String KEY_NAMABARANG = "nama_barang";
    public static final String KEY_HARGA = "harga";
    public static final String KEY_PERSEDIAAN = "persediaan";
    public static final String KEY_JENISSATUAN = "jenis_satuan";
    /**
     * Lowercase "otp", whereas KEY_KODEOTPSMS holds uppercase "OTP"; they match only under a
     * case-insensitive comparison.
     */
    public static final String KEY_KODEOTP = "otp";
    public static final String KEY_JUMLAH_BARANG = "jumlah_barang";

    public static final String KEY_NAMATOKO ="nama_toko";
    public static final String KEY_KETERANGANTOKO = "keterangan_toko";
    public static final String KEY_IDPAKET ="id_paket";
    public static final String KEY_NAMAPAKET ="nama_paket";
    public static final String KEY_KETERANGANPAKET = "keterangan_paket";
    public static final String KEY_HARGAPAKET = "harga_paket";
    /**
     * Holds "image" despite the PAKET name, so it equals KEY_IMAGE exactly.
     */
    public static final String KEY_IMAGEPAKET = "image";
    /**
     * Shares "nomor_telepon" with KEY_NOMORTELEPON below, while KEY_TELEPHONE_NUMBER holds the
     * separate "telephone_number".
     */
    public static final String KEY_NOMOR_TELEPON = "nomor_telepon";
    /**
     * Same "jenis_kelamin" as KEY_S_JENISKELAMAIN; KEY_S_JENISKELAMIN and
     * KEY_DATA_KTP_JENISKELAMIN instead hold "jeniskelamin" without the underscore.
     */
    public static final String KEY_JENIS_KELAMIN = "jenis_kelamin";
    public static final String KEY_TGL_LAHIR = "tgl_lahir";
    public static final String KEY_ALAMAT_EMAIL = "alamat_email";
    public static final String KEY_PEKERJAAN = "pekerjaan";
    public static final String KEY_PENDIDIKAN_TERAKHIR = "pendidikan_terakhir";
    public static final String KEY_NOMOR_DEBIT = "nomor_debit";
    public static final String KEY_BANK_ACCOUNT = "bank_account";
    public static final String KEY_NAMA_BANK = "nama_bank";
    public static final String KEY_NOMOR_REKENING_BANK = "nomor_rekening_bank";
    public static final String KEY_IDENTITY_CARD = "identity_card";
    public static final String KEY_ADDRESS_IDENTITY_CARD = "address_identity_card";
    public static final String KEY_ALAMAT_SEKARANG = "alamat_sekarang";
    public static final String KEY_ALAMAT_ASAL = "alamat_asal";
    public static final String KEY_SEARCH = "search";
    public static final String KEY_TELEPHONE_NUMBER = "telephone_number";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_BANK_ACCOUNT_NUMBER= "bank_account_number";
    public static final String KEY_ADDRESS_NOW= "address_now";
    public static final String KEY_STATUSLOKASI= "status_lokasi";


    public static final String KEY_NAMA_APLIKASI = "nama_aplikasi";
    /**
     * KEY_LATITUDE_PROVINSI and KEY_LONGITUDE_PROVINSI hold plain "latitude" and "longitude", the
     * same as KEY_VLATITUDE, KEY_VLONGITUDE and ConfigLokasi, whereas KEY_LATITUDE and
     * KEY_LONGITUDE in this class hold the "_balaidesa" forms.
     */
    public static final String KEY_LATITUDE_PROVINSI = "latitude";
    public static final String KEY_LONGITUDE_PROVINSI = "longitude";
    public static final String KEY_WARNA_NAMA_PROVINSI = "warna_nama_provinsi";
    /**
     * Holds "nama", a value shared by KEY_S_NAMA, KEY_VNAMA, KEY_NAMA, KEY_DATA_KTP_NAMA and
     * ConfigCode.KEY_NAMA.
     */
    public static final String KEY_NAMA_PROVINSI = "nama";

    public static final String KEY_NOMORTELEPON = "nomor_telepon";
    /**
     * The KEY_S_ constants from here on come in families: a _perempuan set, a matching _lakilaki
     * set, then _perkawinan, _anak and _kk groups, with each suffix part of the string itself.
     */
    public static final String KEY_S_AGAMA_PEREMPUAN = "agama_perempuan";
    public static final String KEY_S_NAMA_PEREMPUAN = "nama_perempuan";
    public static final String KEY_S_TEMPAT_LAHIR_PEREMPUAN = "tempat_lahir_perempuan";
    public static final String KEY_S_TANGGAL_LAHIR_PEREMPUAN = "tanggal_lahir_perempuan";
    public static final String KEY_S_ALAMAT_PEREMPUAN = "alamat_perempuan";
    public static final String KEY_S_PEKERJAAN_PEREMPUAN = "pekerjaan_perempuan";
    public static final String KEY_S_AGAMA_LAKILAKI = "agama_lakilaki";
    public static final String KEY_S_NAMA_LAKILAKI = "nama_lakilaki";
    public static final String KEY_S_TEMPAT_LAHIR_LAKILAKI = "tempat_lahir_lakilaki";
    public static final String KEY_S_TANGGAL_LAHIR_LAKILAKI = "tanggal_lahir_lakilaki";
    public static final String KEY_S_ALAMAT_LAKILAKI = "alamat_lakilaki";
    public static final String KEY_S_PEKERJAAN_LAKILAKI = "pekerjaan_lakilaki";
    public static final String KEY_S_TEMPAT_PERKAWINAN = "tempat_perkawinan";
    public static final String KEY_S_TANGGAL_PERKAWINAN = "tanggal_perkawinan";
    public static final String KEY_S_AGAMA_PERKAWINAN = "agama_perkawinan";
    /**
     * KEY_S_NIK and KEY_S_KK further down both hold "nik", so the two names cannot be told apart
     * by value.
     */
    public static final String KEY_S_NIK = "nik";
    public static final String KEY_S_NAMA = "nama";
    public static final String KEY_S_JENISKELAMIN = "jeniskelamin";
    public static final String KEY_S_JENISKELAMAIN = "jenis_kelamin";
    public static final String KEY_S_TEMPAT_LAHIR = "tempat_lahir";
    public static final String KEY_S_TANGGAL_LAHIR = "tanggal_lahir";
    public static final String KEY_S_ALAMAT = "alamat";
    public static final String KEY_S_KABKOTA = "kabkota";
    public static final String KEY_S_AGAMA = "agama";
    /**
     * Same "status" as KEY_STATUS and KEY_DATA_KTP_STATUS.
     */
    public static final String KEY_S_STATUS = "status";
    public static final String KEY_S_PEKERJAAN = "pekerjaan";
    public static final String KEY_S_KEBANGSAAN = "kebangsaan";
    public static final String KEY_S_PROVINSI = "provinsi";
    public static final String KEY_S_JABATAN_KEPALA_DESA = "jabatan_kepala_desa";
    public static final String KEY_S_ALAMAT_DESA = "alamat_desa";
    public static final String KEY_S_EMAIL_DESA = "email_desa";
    public static final String KEY_S_DESA = "desa";
    public static final String KEY_S_TELEPON_DESA = "telepon_desa";
    public static final String KEY_S_NAMA_KEPALA_DESA = "nama_kepala_desa";
    public static final String KEY_S_KECAMATAN = "kecamatan";
    public static final String KEY_S_KODE_POS = "kode_pos";
    /**
     * Holds "logo_desa", whereas KEY_LOGO and KEY_DATA_KTP_LOGO both hold "logo".
     */
    public static final String KEY_S_LOGO = "logo_desa";
    public static final String KEY_S_JENISKELAMINANAK = "jenis_kelamin_anak";
    public static final String KEY_S_TEMPATLAHIRANAK = "tempat_lahir_anak";
    public static final String KEY_S_NIKANAK = "nik_anak";
    public static final String KEY_S_TANGGALLAHIRANAK = "tanggal_lahir_anak";
    public static final String KEY_S_ALAMATANAK = "alamat_anak";
    public static final String KEY_S_LOKASI_USAHA = "lokasi_usaha";
    public static final String KEY_S_USAHA = "usaha";
    public static final String KEY_S_ALAMAT_ASAL = "alamat_asal";
    public static final String KEY_S_TERCANTUM = "tercantum";
    public static final String KEY_S_ALAMAT_DOMISILI = "alamat_domisili";
    public static final String KEY_S_ALAMAT_KK = "alamat_kk";
    /**
     * Holds "nik", not an "_kk"-suffixed string like the surrounding KEY_S_ constants of the KK
     * group.
     */
    public static final String KEY_S_KK = "nik";
    public static final String KEY_S_NAMA_KK = "nama_kk";
    public static final String KEY_S_PEKERJAAN_KK = "pekerjaan_kk";
    public static final String KEY_S_TEMPAT_LAHIR_KK = "tempat_lahir_kk";
    public static final String KEY_S_TANGGAL_LAHIR_KK = "tanggal_lahir_kk";
    public static final String KEY_S_PENGHASILAN = "penghasilan";
    public static final String KEY_S_TUJUAN = "tujuan";
    public static final String KEY_S_NAMA_PEWARIS = "nama_pewaris";
    public static final String KEY_S_NIK_PEWARIS = "nik_pewaris";
    public static final String KEY_S_TANGGUNGAN = "tanggungan";
    public static final String KEY_S_YANG_MENENTUKAN = "yang_menentukan";
    public static final String KEY_S_NOMORSURAT = "nomor_surat";
    public static final String KEY_S_KEPERLUAN = "keperluan";
    public static final String KEY_S_IMAGE_QRCODE = "image_qrcode";
    public static final String KEY_S_TEMPAT_MENINGGAL = "tempat_meninggal";
    public static final String KEY_S_TANGGAL_MENINGGAL = "tanggal_meninggal";
    public static final String KEY_S_SEBAB_MENINGGAL = "sebab_meninggal";
    public static final String KEY_S_STATUSSURAT = "status_surat";
    public static final String KEY_S_KETERANGAN = "keterangan";
    public static final String KEY_S_IDUPLOAD = "idupload";
    public static final String KEY_S_TANGGALPENGESAH = "tanggal_pengesah";
    public static final String KEY_S_PENGESAH = "pengesah";


    public static final String KEY_JUMLAHKOMENTAR = "jumlahkomentar";
    public static final String KEY_JUMLAHKOMENTARBALAS = "jumlahkomentarbalas";
    public static final String KEY_IDBERITA ="id_berita";
    public static final String KEY_JUDULBERITA ="judul_berita";
    public static final String KEY_S_KATEGORI ="kategori";
    public static final String KEY_ISIBERITAHTML = "isi_berita_html";
    /**
     * KEY_WAKTU_PUBLISH and KEY_WAKTUPUBLISH both hold "waktu_publish"; either name gives the same
     * key.
     */
    public static final String KEY_WAKTU_PUBLISH = "waktu_publish";
    public static final String KEY_WAKTUPUBLISH = "waktu_publish";
    public static final String KEY_WAKTU_EDIT = "waktu_edit";
    /**
     * Four numbered keys, "slide_poto1" through "slide_poto4", with the digit at the end of the
     * string and no separator.
     */
    public static final String KEY_SLIDERPOTO1 = "slide_poto1";
    public static final String KEY_SLIDERPOTO2 = "slide_poto2";
    public static final String KEY_SLIDERPOTO3 = "slide_poto3";
    public static final String KEY_SLIDERPOTO4 = "slide_poto4";
    public static final String KEY_KETERANGANHTML = "keterangan_html";
    public static final String KEY_SEJARAH = "sejarah";
    public static final String KEY_SEJARAHHTML = "sejarah_html";
    /**
     * The KEY_V constants reuse values defined above: "nama", "logo", "sejarah", "keterangan",
     * "latitude" and "longitude".
     */
    public static final String KEY_VNAMA = "nama";
    public static final String KEY_VLOGO = "logo";
    public static final String KEY_VSEJARAH = "sejarah";
    public static final String KEY_VKETERANGAN = "keterangan";
    public static final String KEY_VLATITUDE = "latitude";
    public static final String KEY_VLONGITUDE = "longitude";
    public static final String KEY_PUBLISHER = "publisher";
    /**
     * Holds "latitude_balaidesa", so this KEY_LATITUDE differs from ConfigLokasi.KEY_LATITUDE,
     * which holds plain "latitude"; the same name in two classes does not mean the same key.
     */
    public static final String KEY_LATITUDE = "latitude_balaidesa";
    public static final String KEY_LONGITUDE = "longitude_balaidesa";

    public static final String KEY_ISI_ABOUT = "isi_about";
    public static final String KEY_JUDUL_ABOUT = "judul_about";
    public static final String KEY_KOPERASI_STATUS = "koperasi_status";
    public static final String KEY_SEKOLAH_SISWA_NISN = "sekolah_siswa_nisn";
    public static final String KEY_SEKOLAH_SISWA_NIPD = "sekolah_siswa_nipd";
    public static final String KEY_SEKOLAH_STATUS_USER = "sekolah_status_user";
    public static final String KEY_SEKOLAH_SISWA_KELAS = "sekolah_siswa_kelas";

    public static final String KEY_AGAMA = "agama";
    public static final String KEY_NAMA = "nama";
    public static final String KEY_JABATAN = "jabatan";
    public static final String KEY_SEKOLAH_GURU_JABATAN = "sekolah_guru_jabatan";
    public static final String KEY_SEKOLAH_GURU_NIP = "sekolah_guru_nip";
    /**
     * The KEY_DATA_KTP_ group mostly repeats KEY_S_ values such as "agama" and "kabkota", but its
     * date keys "tempattanggallahir" and "tanggallahir" have no underscores, unlike the
     * "tanggal_lahir" of KEY_S_TANGGAL_LAHIR.
     */
    public static final String KEY_DATA_KTP_AGAMA = "agama";
    public static final String KEY_DATA_KTP_NAMA = "nama";
    public static final String KEY_DATA_KTP_JENISKELAMIN = "jeniskelamin";
    public static final String KEY_DATA_KTP_KABKOTA = "kabkota";
    public static final String KEY_DATA_KTP_ALAMAT = "alamat";
    public static final String KEY_DATA_KTP_STATUS = "status";
    public static final String KEY_DATA_KTP_PEKERJAAN = "pekerjaan";
    public static final String KEY_DATA_KTP_ALAMAT_DESA = "alamat_desa";
    public static final String KEY_DATA_KTP_DESA = "desa";
    public static final String KEY_DATA_KTP_PROVINSI = "provinsi";
    public static final String KEY_DATA_KTP_KECAMATAN = "kecamatan";
    public static final String KEY_DATA_KTP_KEBANGSAAN = "kebangsaan";
    public static final String KEY_DATA_KTP_TEMPATTANGGALLAHIR = "tempattanggallahir";
    public static final String KEY_DATA_KTP_JABATAN_KEPALA_DESA = "jabatan_kepala_desa";
    public static final String KEY_DATA_KTP_KODE_POS = "kode_pos";
    public static final String KEY_DATA_KTP_LOGO = "logo";
    public static final String KEY_DATA_KTP_NAMA_KEPALA_DESA = "nama_kepala_desa";
    public static final String KEY_DATA_KTP_TANGGALLAHIR = "tanggallahir";
    public static final String KEY_DATA_KTP_EMAIL_DESA = "email_desa";
    public static final String KEY_DATA_KTP_NAMA_KEPALA_KELUARGA = "nama_kepala_keluarga";
    public static final String KEY_DATA_KTP_TELEPON_DESA = "telepon_desa";
    public static final String KEY_DATA_KTP_PENDIDIKAN = "pendidikan";
    public static final String KEY_DATA_KTP_KTP = "ktp";
    public static final String KEY_DATA_KTP_IDKEL = "id_kel";
    public static final String KEY_DATA_KTP_KODE_KELUARGA = "kode_keluarga";


    public static final String KEY_DATA_TEXT_DESA = "text_desa";
    public static final String KEY_DATA_TEXT_KAB = "text_kabkota";
    public static final String KEY_DATA_TEXT_KEC = "text_kec";
    public static final String KEY_DATA_LOGO_SURAT = "logo_surat";
    public static final String KEY_DATA_LOGO_SURAT2 = "logo_surat2";
    /**
     * The KEY_DATA_C_ values carry a "_cashless_toko" suffix except the last two, "link_poto" and
     * "subtotal".
     */
    public static final String KEY_DATA_C_ID = "id_cashless_toko";
    public static final String KEY_DATA_C_BIDANGUSAHA = "bidangusaha_cashless_toko";
    public static final String KEY_DATA_C_NAMA = "nama_cashless_toko";
    public static final String KEY_DATA_C_KTP = "ktp_cashless_toko";
    public static final String KEY_DATA_C_PPN = "ppn_cashless_toko";
    public static final String KEY_DATA_C_PPN2 = "ppn2_cashless_toko";
    public static final String KEY_DATA_C_EMAIL = "email_cashless_toko";
    public static final String KEY_DATA_C_ALAMAT = "alamat_cashless_toko";
    public static final String KEY_DATA_C_LINK_POTO = "link_poto";
    public static final String KEY_DATA_C_SUBTOTAL = "subtotal";


    /**
     * Holds "vanumberbni", the same value that ConfigCekLogin, ConfigCode, ConfigVA and
     * ConfigValidasiVA give under slightly different names.
     */
    public static final String KEY_VIVANUMBERBNI = "vanumberbni";

    /**
     * These four values are all uppercase, "BULAN", "TAHUN", "NOMOR" and "OTP", unlike most other
     * values in the class.
     */
    public static final String KEY_BULAN = "BULAN";
    public static final String KEY_TAHUN = "TAHUN";
    public static final String KEY_NOMOR = "NOMOR";
    public static final String KEY_KODEOTPSMS= "OTP";
    public static final String KEY_VA_BNI = "va_bni";
    public static final String KEY_VA_PERMATA = "va_permata";

    public static final String KEY_QR= "qr";
    /**
     * Same "nama_anak" as ConfigCode.KEY_NAMA_ANAK, but a separate literal from it.
     */
    public static final String KEY_S_NAMAANAK = "nama_anak";




}
