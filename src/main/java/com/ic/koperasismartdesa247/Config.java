/*
 * String constants naming keys in JSON responses: JSON_ARRAY is the array field result, and the
 * others name entry fields such as status, message, dari, sampai and bonus.
 */
package com.ic.koperasismartdesa247;

public class Config {

    // JSON Tags

    public static final String JSON_ARRAY = "result";

    public static final String KEY_STATUS = "status";

    public static final String KEY_MESSAGE = "message";

    public static final String KEY_BUNGA_PERSEN = "bunga_persen";

    public static final String KEY_DARI = "dari";

    public static final String KEY_SAMPAI = "sampai";

    public static final String KEY_BONUS = "bonus";
}
