/*
 * Gives the whole process one Volley RequestQueue. The queue is built on the first getInstance
 * call and reused by every later call. It is built from the application context, so it does not
 * keep the calling Activity alive. Screens hand their requests to addToRequestQueue.
 */
package com.ic.smartdesa;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The app's one Volley request queue. */
public class AppSingleton {

    private static AppSingleton instance;
    private final RequestQueue requestQueue;

    private AppSingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized AppSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new AppSingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // A null or empty tag falls back to "AppSingleton". Every queued request therefore carries
        // a tag that Volley's cancelAll(tag) can match.
        request.setTag(TextUtils.isEmpty(tag) ? "AppSingleton" : tag);
        requestQueue.add(request);
    }

    public <T> void addToRequestQueue(Request<T> request) {
        addToRequestQueue(request, null);
    }
}
