// Stand-in for hongyang's okhttputils (com.zhy.http.okhttp.request.RequestCall): runs the request
// on real OkHttp asynchronously, parses the response on OkHttp's thread and calls
// onBefore / onResponse or onError / onAfter on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One built GET request; every callback gets the id 0.
 */
public class RequestCall {

    private static final int ID = 0;

    private final Request request;

    public RequestCall(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url).get();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        request = builder.build();
    }

    /**
     * Starts the request. A failure, a non-2xx status or an exception from parseNetworkResponse
     * goes to onError; onAfter always comes last.
     */
    public <T> void execute(final Callback<T> callback) {
        // A null callback fails on the main thread, unlike okhttputils, which substitutes a
        // do-nothing callback.
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, ID);
            }
        });
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(main, callback, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final T result;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + request.url());
                    }
                    result = callback.parseNetworkResponse(response, ID);
                } catch (Exception e) {
                    postError(main, callback, call, e);
                    return;
                } finally {
                    response.close();
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result, ID);
                        callback.onAfter(ID);
                    }
                });
            }
        });
    }

    private static <T> void postError(Handler main, final Callback<T> callback, final Call call,
                                      final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
                callback.onAfter(ID);
            }
        });
    }
}
