/*
 * Five string constants; KEY_VIVANUMBER_BNI here holds the same "vanumberbni" that the other
 * config classes name KEY_VIVANUMBERBNI.
 */
package com.ic.smartdesa;

public class ConfigValidasiVA {


    public static final String JSON_ARRAY = "result";
    public static final String KEY_VIVANUMBER_BNI = "vanumberbni";
    public static final String KEY_NAME = "name";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_VIVANUMBER = "vanumber";




}
