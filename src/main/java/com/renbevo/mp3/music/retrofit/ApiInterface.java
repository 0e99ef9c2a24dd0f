package com.renbevo.mp3.music.retrofit;

import com.renbevo.mp3.music.retrofit.pojo.MainPojoYoutubeApi;
import com.renbevo.mp3.music.retrofit.pojo.lyrics.MainPojoLyrics;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit service for the app backend and the lyrics service.
 */
public interface ApiInterface {

    /**
     * Fetches the YouTube Data API key from the app backend.
     */
    @GET("getYoutubeApi")
    Call<MainPojoYoutubeApi> getYoutubeApi();

    /**
     * Looks up the lyrics of one song; an unknown song comes back without "mus".
     */
    @GET("search.php")
    Call<MainPojoLyrics> getLyrics(@Query("apikey") String apiKey, @Query("art") String artist,
            @Query("mus") String song);
}
