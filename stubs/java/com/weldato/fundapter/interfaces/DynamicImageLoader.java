// Stand-in for the FunDapter library's DynamicImageLoader, which no registry serves: only what the app calls.
package com.weldato.fundapter.interfaces;

import android.widget.ImageView;

/** Loads the picture at a URL into a row's ImageView. */
public interface DynamicImageLoader {
    void loadImage(String url, ImageView view);
}
