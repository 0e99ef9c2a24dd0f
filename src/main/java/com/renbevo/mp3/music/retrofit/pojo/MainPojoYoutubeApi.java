package com.renbevo.mp3.music.retrofit.pojo;

/**
 * Gson model of the backend's key answer: {"status":1,"data":{"youtubeKey":"..."}}. A status of 1
 * means the key is present.
 */
public class MainPojoYoutubeApi {

    /**
     * A missing status reads as 0, since int fields keep their default.
     */
    private int status;
    /**
     * This is null when the answer has no "data" key.
     */
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    /**
     * The payload holding the YouTube Data API key.
     */
    public static class Data {

        private String youtubeKey;

        public String getYoutubeKey() {
            return youtubeKey;
        }
    }
}
