package com.ic.koperasismartdesa247;

/** A member under verification, shown as KoperasiMenu3DetailActivity shows a member. */
public class KoperasiMenu3DetailAnggota2Activity extends KoperasiMenu3DetailActivity {
}
