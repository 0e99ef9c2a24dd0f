// Stand-in for hongyang's okhttputils (com.zhy.http.okhttp.OkHttpUtils): a small replacement that
// hands each request to real OkHttp and delivers the callbacks on the main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

/**
 * Holds the shared OkHttpClient and starts request builders.
 */
public class OkHttpUtils {

    private static volatile OkHttpClient client;

    private OkHttpUtils() {
    }

    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * The client given to initClient, or a default one if none was given.
     */
    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            synchronized (OkHttpUtils.class) {
                if (client == null) {
                    client = new OkHttpClient();
                }
            }
        }
        return client;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
