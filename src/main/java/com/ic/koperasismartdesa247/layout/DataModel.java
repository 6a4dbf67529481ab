package com.ic.koperasismartdesa247.layout;

/** One menu tile: label, drawable resource id and background colour ("#RRGGBB"). */
public class DataModel {

    public String text;
    public int drawable;
    public String color;

    public DataModel(String t, int d, String c) {
        text = t;
        drawable = d;
        color = c;
    }
}
