package com.renbevo.mp3.music.data;

import com.renbevo.mp3.music.data.video.VideoSnippet;

import java.util.List;

/**
 * Gson model of a YouTube Data API search.list response. nextPageToken is null on the last page.
 */
public class SearchVideo {

    /**
     * Send this back as the pageToken query parameter to fetch the next page.
     */
    private String nextPageToken;
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    /**
     * One search result.
     */
    public static class ItemsBean {

        private IdBean id;
        /**
         * This inherits VideoSnippet, but getResourceId() stays null because search snippets have
         * no resourceId key. Read the video from id.videoId instead.
         */
        private SnippetBean snippet;

        public IdBean getId() {
            return id;
        }

        public SnippetBean getSnippet() {
            return snippet;
        }

        /**
         * The id object of a result; videoId is set for video results only.
         */
        public static class IdBean {

            private String videoId;

            public String getVideoId() {
                return videoId;
            }
        }

        /**
         * The snippet of a result: the fields of a playlist item's snippet, without resourceId.
         * publishedAt stays the raw RFC 3339 string.
         */
        public static class SnippetBean extends VideoSnippet {
        }
    }
}
