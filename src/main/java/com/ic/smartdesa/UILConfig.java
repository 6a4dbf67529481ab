/*
 * Builds the Universal Image Loader configuration used to init the shared ImageLoader, with
 * defaults that cache in memory and on disk and show the launcher icon when a load fails.
 */
package com.ic.smartdesa;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The Universal Image Loader set-up that the list screens init ImageLoader with. */
public class UILConfig {

    public static ImageLoaderConfiguration config(Context context) {
        // These options become the defaults for every displayImage call made without its own
        // options.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.mipmap.ic_launcher)
                .build();
        return new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .build();
    }
}
