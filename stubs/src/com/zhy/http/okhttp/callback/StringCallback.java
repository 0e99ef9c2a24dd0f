// Stand-in for hongyang's okhttputils (com.zhy.http.okhttp.callback.StringCallback): delivers the
// response body as a String.
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

/**
 * Callback whose result is the whole body text.
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
