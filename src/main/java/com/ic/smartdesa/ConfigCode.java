/*
 * String constants that mix lowercase keys with a block of uppercase ones; several duplicate
 * Config or ConfigVA values, and because each is a separate literal, a change here reaches only
 * code that reads it through this class.
 */
package com.ic.smartdesa;

public class ConfigCode {


    public static final String JSON_ARRAY = "result";
    public static final String KEY_NAME = "name";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_IDENTITY_CARD = "identity_card";
    public static final String KEY_ADDRESS_NOW = "address_now";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_FOTO = "foto";
    /**
     * Holds "rek", whereas ConfigVA.KEY_REK holds "rek_bni", the value KEY_REK_BNI gives here.
     */
    public static final String KEY_REK = "rek";
    public static final String KEY_VANUMBER = "vanumber";

    public static final String KEY_CDC = "cdc";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_REK_BNI = "rek_bni";
    public static final String KEY_NAMA_BNI = "nama_bni";
    public static final String KEY_NOKARTU_BNI = "nokartu_bni";
    public static final String KEY_SALDOMASUK_BNI = "saldomasuk_bni";
    /**
     * KEY_VIVANUMBERBNI and KEY_VIVANUMBER repeat "vanumberbni" and "vanumber"; KEY_VANUMBER above
     * already holds "vanumber".
     */
    public static final String KEY_VIVANUMBERBNI = "vanumberbni";
    public static final String KEY_VIVANUMBER = "vanumber";
    public static final String KEY_TELEPON = "telephone_number";
    /**
     * Lowercase "saldo", which differs from the uppercase "SALDO" of KEY_SALDO under
     * case-sensitive comparison.
     */
    public static final String KEY_SALDO_DEBIT = "saldo";
    public static final String KEY_NAMA_ANAK = "nama_anak";
    public static final String KEY_TELEPON_ANAK = "telepon_anak";
    public static final String KEY_KELAS_ANAK = "kelas_anak";
    public static final String KEY_NAMA = "nama";
    public static final String KEY_BONUS_LVL1 = "bonus_lvl1";
    public static final String KEY_BONUS_LVL2 = "bonus_lvl2";
    public static final String KEY_KOPERASI_LVL2 = "koperasi_lvl2";

    /**
     * From here the values switch to uppercase; KEY_DEBIT, for example, holds "CDC" while KEY_CDC
     * above holds "cdc".
     */
    public static final String KEY_ANDARU = "ANDARU";
    public static final String KEY_SALDOLIMIT = "LIMIT";
    public static final String KEY_TOTAL = "TOTAL";
    public static final String KEY_SALDO = "SALDO";
    public static final String KEY_DEBIT = "CDC";
    public static final String KEY_SALDOCDC = "SALDO_CDC";



    /**
     * "LIMIT_HARI" is a different key from the "LIMIT" of KEY_SALDOLIMIT, and the limit_c_to_
     * values below return to lowercase.
     */
    public static final String KEY_LIMITHARI="LIMIT_HARI";
    public static final String KEY_BATAS_C_TO_A="limit_c_to_a";
    public static final String KEY_BATAS_C_TO_B="limit_c_to_b";
    public static final String KEY_BATAS_C_TO_C="limit_c_to_c";






}
