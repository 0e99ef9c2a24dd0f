/*
 * Gson-backed OkHttpUtils callback that parses each response body into an instance of the given
 * class and hands it to the subclass's onResponse.
 */
package com.renbevo.mp3.music.task;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class LoadJson<T> extends Callback<T> {
    private Class<T> clasz;
    private Gson gson;

    public LoadJson(Gson gson, Class<T> clasz) {
        this.clasz = clasz;
        this.gson = gson;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // Any read or parse failure is printed and becomes a null result, so onResponse must
        // handle null.
        try {
            String json = response.body().string();
           return  gson.fromJson(json, clasz);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }

}
