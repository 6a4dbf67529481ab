package com.ic.genasync12;

/** Receives the reply body of a PostResponseAsyncTask on the main thread ("" when the request failed). */
public interface AsyncResponse {
    void processFinish(String output);
}
