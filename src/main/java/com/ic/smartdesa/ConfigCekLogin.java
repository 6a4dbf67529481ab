/*
 * String constants whose values mostly also appear in Config, ConfigCode or ConfigVA, while
 * "user_id" and "admin_smartdesa" appear only here; each is a separate compile-time literal, so
 * editing one changes none of the matching copies elsewhere.
 */
package com.ic.smartdesa;

public class ConfigCekLogin {


    public static final String JSON_ARRAY = "result";
    public static final String KEY_NAME = "name";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_IDENTITY_CARD = "identity_card";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_ADMIN_SMARTDESA = "admin_smartdesa";
    public static final String KEY_AGEN1 = "agen1";
    public static final String KEY_AGEN2 = "agen2";
    public static final String KEY_STATUS_PIN = "status_pin";



    public static final String KEY_KEAMANAN_VANUMBER = "keamanan_vanumber";
    /**
     * Named KEY_TELEPON but holds "telephone_number", the value of Config.KEY_TELEPHONE_NUMBER,
     * not the "nomor_telepon" of Config.KEY_NOMOR_TELEPON.
     */
    public static final String KEY_TELEPON = "telephone_number";
    public static final String KEY_STATUS_VANUMBER = "status_vanumber";



    public static final String KEY_VANUMBERBNI = "vanumberbni";
    public static final String KEY_VANUMBER = "vanumber";
    public static final String KEY_KOPERASI_STATUS = "koperasi_status";
    public static final String KEY_VANUMBERKOPERASI = "vanumberkoperasi";
}
