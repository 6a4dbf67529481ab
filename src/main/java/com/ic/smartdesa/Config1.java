/*
 * Five string constants, each repeating a value also found in Config, such as "result" and
 * "identity_card".
 */
package com.ic.smartdesa;

public class Config1 {



    public static final String JSON_ARRAY = "result";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_NAME = "name";
    public static final String KEY_IDENTITY_CARD = "identity_card";
    public static final String KEY_VANUMBER = "vanumber";


}
