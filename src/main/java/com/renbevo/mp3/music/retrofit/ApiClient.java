package com.renbevo.mp3.music.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients for the app backend and the lyrics service. Both base URLs are
 * settings (they must end with '/'); each call builds a new client from their current values.
 */
public class ApiClient {

    /** The app backend; the YouTube key comes from {@code GET {BASE_URL}getYoutubeApi}. */
    public static String BASE_URL = "http://localhost:8080/";

    /** The lyrics service; lyrics come from {@code GET {LYRICS_URL}search.php}. */
    public static String LYRICS_URL = "http://localhost:8080/";

    public static Retrofit getClient() {
        // A new client is built on each call, so a changed BASE_URL applies from the next call
        // onward.
        return build(BASE_URL);
    }

    public static Retrofit getClientLyrics() {
        return build(LYRICS_URL);
    }

    private static Retrofit build(String baseUrl) {
        // Retrofit's baseUrl throws IllegalArgumentException when the URL does not end with '/'.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
