/*
 * Three string constants; KEY_LATITUDE here is "latitude", not the "latitude_balaidesa" held by
 * Config.KEY_LATITUDE.
 */
package com.ic.smartdesa;

public class ConfigLokasi {
    public static final String JSON_ARRAY = "result";

    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_USERNAME = "userName";

}
