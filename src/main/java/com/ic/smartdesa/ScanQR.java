/*
 * Holds one record of the scan lookup reply; Gson fills each public String from the JSON key named
 * in its annotation, and a missing key leaves it null.
 */
package com.ic.smartdesa;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScanQR implements Serializable {
    @SerializedName("VI_VANUMBER_TO")
    public String VI_VANUMBER_TO;
    @SerializedName("VI_VANUMBER_DO")
    public String VI_VANUMBER_DO;
    @SerializedName("VI_VANUMBER_FROM")
    public String VI_VANUMBER_FROM;
    @SerializedName("ACTION")
    public String ACTION;
    @SerializedName("DATE")
    public String DATE;
}
