/*
 * Each execution sends one form POST. onPreExecute may show a blocking dialog, doInBackground
 * encodes postData and reads the reply off the main thread, and onPostExecute closes the dialog
 * and calls the delegate. Only the first URL passed to execute is used. Callers get "" for a
 * network error, a non-2xx status and an empty body alike, so they cannot tell these cases apart.
 */
package com.ic.genasync12;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a form to a URL in the background, with a progress dialog meanwhile, and hands the reply
 * body to the AsyncResponse on the main thread: "" when the request fails.
 */
public class PostResponseAsyncTask extends AsyncTask<String, Void, String> {

    private static final String TAG = "PostResponseAsyncTask";

    private final Context context;
    private final Map<?, ?> postData;
    private final AsyncResponse delegate;
    private ProgressDialog progressDialog;

    public PostResponseAsyncTask(Context context, AsyncResponse delegate) {
        // With no form fields the POST is still sent, with an empty body.
        this(context, null, delegate);
    }

    public PostResponseAsyncTask(Context context, Map<?, ?> postData, AsyncResponse delegate) {
        this.context = context;
        this.postData = postData;
        this.delegate = delegate;
    }

    @Override
    protected void onPreExecute() {
        // The dialog needs a live Activity window; for any other context, or for a finishing
        // activity, progressDialog stays null and onPostExecute skips it.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            if (postData != null) {
                for (Map.Entry<?, ?> entry : postData.entrySet()) {
                    // Pairs are joined in the map's iteration order and both sides are UTF-8
                    // URL-encoded, so nama="a b" becomes nama=a+b; a null key or value is sent as
                    // the text null.
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(form.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // Integer division keeps only the status class: 200 and 204 give 2 and pass, while 302
            // or 404 give 3 or 4 and return "".
            if (connection.getResponseCode() / 100 != 2) {
                connection.disconnect();
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try {
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            } finally {
                in.close();
            }
            connection.disconnect();
            return body.toString("UTF-8");
        } catch (Exception e) {
            // Any failure is logged and turned into "", including a malformed URL or a connect or
            // read that runs past 15 seconds.
            Log.e(TAG, "request failed: " + urls[0], e);
            return "";
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The check comes before dismissing because the dialog exists only when onPreExecute
        // showed it.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the screen that showed it is gone
            }
        }
        // A null result is mapped to "", so delegates can call methods such as contains on the
        // reply without checking for null.
        delegate.processFinish(result == null ? "" : result);
    }
}
