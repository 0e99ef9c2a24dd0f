package com.renbevo.mp3.music.retrofit.pojo.playlist;

import com.renbevo.mp3.music.data.playlist.PlayList;
import com.renbevo.mp3.music.data.video.VideoBean;

import java.util.List;

/**
 * One row of the Personal screen. The type picks the row layout; only the fields that layout
 * needs are set, the others are null.
 */
public class Item {

    private String name;
    private ItemType type;
    private List<VideoBean> favList;
    private List<VideoBean> recentList;
    private PlayList playList;

    /**
     * Pass null for the lists and playlist that the row type does not use; nothing here checks
     * that the fields match the type.
     */
    public Item(String name, ItemType type, List<VideoBean> favList, List<VideoBean> recentList,
            PlayList playList) {
        this.name = name;
        this.type = type;
        this.favList = favList;
        this.recentList = recentList;
        this.playList = playList;
    }

    public String getName() {
        return name;
    }

    public ItemType getType() {
        return type;
    }

    public List<VideoBean> getFavList() {
        return favList;
    }

    public List<VideoBean> getRecentList() {
        return recentList;
    }

    /**
     * Returns one playlist, set for the playlist row and null for the other rows.
     */
    public PlayList getPlayLists() {
        return playList;
    }

    /**
     * Row kinds: header, favourite/recent pair, sync row, add-playlist row, playlist row.
     */
    public enum ItemType {
        ONE_ITEM, TWO_ITEM, THREE_ITEM, FOUR_ITEM, FIVE_ITEM
    }
}
