/*
 * Key names for reading report and officer JSON responses. Replies wrap their rows in a "result"
 * array, and these constants name the fields inside each row.
 */
package com.ic.laporanmasyarakat;

public class ConfigLapMas {

    public static final String JSON_ARRAY = "result";
    public static final String KEY_NAME = "name";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_TELPON = "telephone_number";
    public static final String KEY_NOMER_HP = "nomer_hp";
    public static final String KEY_IMAGE = "image";
    /**
     * Same key as KEY_NAME. showJSONPetugas reads the officer name with it.
     */
    public static final String KEY_NAMA_PETUGAS = "name";
    public static final String KEY_ID_PETUGAS = "fk_users_t";
    public static final String KEY_PUBLISHER_MP = "id_publisher_mp";
    public static final String KEY_EMAIL_PANIK = "email_mp";
    public static final String KEY_WAKTU_TANGGAPAN = "waktu_tanggapan";

}
