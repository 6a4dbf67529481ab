/*
 * Key names for review JSON: the "result" array and each row's "hasil" score.
 */
package com.ic.laporanmasyarakat;

public class ConfigUlasan {

    public static final String JSON_ARRAY = "result";
    public static final String KEY_HASIL = "hasil";
}
