/*
 * Three string constants; all three values also appear in Config and Config1.
 */
package com.ic.smartdesa;

public class ConfigCek {

    public static final String JSON_ARRAY = "result";
    public static final String KEY_NAME = "name";
    public static final String KEY_IDENTITY_CARD = "identity_card";



}
