/*
 * String constants mixing uppercase values such as "POIN", "SALDO", "KAYA" and "CUSTNAME" with
 * lowercase ones, many shared with Config and ConfigCode.
 */
package com.ic.smartdesa;

public class ConfigVA {
    public static final String JSON_ARRAY = "result";
    public static final String KEY_POIN       = "POIN";
    public static final String KEY_SALDO      = "SALDO";
    public static final String KEY_KAYA       = "KAYA";
    public static final String KEY_IDENTITY_CARD       = "identity_card";
    public static final String KEY_VIVANUMBER       = "vanumber";
    public static final String KEY_STATUS_VIVANUMBER       = "status_vanumber";
    public static final String KEY_CUSTNAME       = "CUSTNAME";
    public static final String KEY_CDC       = "cdc";
    /**
     * Shorter name for "nokartu_bni", which ConfigCode gives as KEY_NOKARTU_BNI.
     */
    public static final String KEY_NOKARTU       = "nokartu_bni";
    public static final String KEY_TELEPON       = "telephone_number";
    public static final String KEY_EMAIL       = "email";
    /**
     * Holds "rek_bni", so it does not equal ConfigCode.KEY_REK, which holds "rek".
     */
    public static final String KEY_REK       = "rek_bni";
    public static final String KEY_SALDOMASUK       = "saldomasuk_bni";
    /**
     * With KEY_VIVANUMBER above, this line and the next give three distinct keys, "vanumber",
     * "vanumberbni" and "vanumberkoperasi".
     */
    public static final String KEY_VIVANUMBERBNI       = "vanumberbni";
    public static final String KEY_VIVANUMBER_KOPERASI       = "vanumberkoperasi";
    public static final String KEY_KEAMANAN_VANUMBER       = "keamanan_vanumber";
    public static final String KEY_NAME       = "name";
    public static final String KEY_VA_AGEN       = "va_agen";
    public static final String KEY_KODE_AGEN       = "kode_agen";


}
