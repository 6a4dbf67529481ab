/*
 * Two string constants; "namalayanan" appears in no other class shown here.
 */
package com.ic.smartdesa;

public class ConfigCekLimit {

    public static final String JSON_ARRAY = "result";
    public static final String KEY_NAMALAYANAN = "namalayanan";
}
