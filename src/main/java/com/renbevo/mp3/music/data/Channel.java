package com.renbevo.mp3.music.data;

import java.util.List;

/**
 * Gson model of the channel-&lt;lang_code&gt;.json asset: the channels shown on the genres screen.
 */
public class Channel {

    /**
     * Gson fills fields by matching their names to JSON keys. Renaming a field stops it being
     * parsed, and a missing key leaves it null.
     */
    private List<ChannelBean> topVideoChannel;

    public List<ChannelBean> getTopVideoChannel() {
        return topVideoChannel;
    }

    /**
     * One channel: its display name, thumbnail URL and YouTube channel id.
     */
    public static class ChannelBean {

        private String name;
        private String thumb;
        private String channelId;

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }

        public String getChannelId() {
            return channelId;
        }
    }
}
