// Stand-in for hongyang's okhttputils (com.zhy.http.okhttp.callback.Callback): the callback base
// class of a RequestCall.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * parseNetworkResponse runs on OkHttp's thread; every other method runs on the main thread.
 */
public abstract class Callback<T> {

    /**
     * Called before the request starts; empty by default.
     */
    public void onBefore(Request request, int id) {
    }

    /**
     * Called last, after onResponse or onError; empty by default.
     */
    public void onAfter(int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
