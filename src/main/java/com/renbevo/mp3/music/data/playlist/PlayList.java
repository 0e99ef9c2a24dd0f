/*
 * Holds one YouTube playlist's display data and moves it between Android components as a
 * Parcelable. parseRespond builds a list of these from a YouTube Data API PlaylistListResponse.
 * The Parcel constructor and writeToParcel serialize the same fields in one fixed order. The
 * isSelected flag is plain mutable state for callers; it starts false and survives parceling.
 */
package com.renbevo.mp3.music.data.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.google.api.services.youtube.model.PlaylistSnippet;

import java.util.ArrayList;
import java.util.List;

public class PlayList implements Parcelable {

    /**
     * Android's Parcelable mechanism uses this CREATOR to rebuild instances through the protected
     * Parcel constructor.
     */
    public static final Creator<PlayList> CREATOR = new Creator<PlayList>() {
        @Override
        public PlayList createFromParcel(Parcel in) {
            return new PlayList(in);
        }

        @Override
        public PlayList[] newArray(int size) {
            return new PlayList[size];
        }
    };
    private String playlistId;
    private long count;
    private long id;
    private String title;
    private String cate;
    private String tag;
    private String description;
    private String publishedAt;
    private String thumbnail;
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, count, playlistId, the six
     * strings, then the flag. Changing one side without the other shifts every later value.
     */
    protected PlayList(Parcel in) {
        id = in.readLong();
        count = in.readLong();
        playlistId = in.readString();
        title = in.readString();
        cate = in.readString();
        tag = in.readString();
        description = in.readString();
        publishedAt = in.readString();
        thumbnail = in.readString();
        // The boolean travels as an int: 1 for true, 0 for false, and any non-zero value reads
        // back as true.
        isSelected = in.readInt() != 0;
    }

    public PlayList() {
    }

    /**
     * Selection always starts cleared here; the no-argument constructor leaves every field at its
     * Java default instead.
     */
    public PlayList(long id, long count, String playlistId, String title, String cate, String tag,
            String description, String publishedAt, String thumbnail) {
        this.id = id;
        this.count = count;
        this.playlistId = playlistId;
        this.title = title;
        this.cate = cate;
        this.tag = tag;
        this.description = description;
        this.publishedAt = publishedAt;
        this.thumbnail = thumbnail;
        this.isSelected = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeLong(count);
        parcel.writeString(playlistId);
        parcel.writeString(title);
        parcel.writeString(cate);
        parcel.writeString(tag);
        parcel.writeString(description);
        parcel.writeString(publishedAt);
        parcel.writeString(thumbnail);
        parcel.writeInt(isSelected ? 1 : 0);
    }

    public long getCount() {
        return count;
    }

    public long getId() {
        return id;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getTitle() {
        return title;
    }

    public String getCate() {
        return cate;
    }

    public String getTag() {
        return tag;
    }

    public String getDescription() {
        return description;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Maps each item of the response to a PlayList with id 0, cate "y_play_list", an empty tag,
     * the medium thumbnail URL and the publish date's toString text.
     */
    public static ArrayList<PlayList> parseRespond(PlaylistListResponse response) {
        ArrayList<PlayList> lists = new ArrayList<>();
        // The loop expects a non-null item list and, for every item, a snippet with a publish date
        // and a medium thumbnail.
        List<Playlist> playlistList = response.getItems();
        PlayList tempPlaylist;
        for (Playlist playlist : playlistList) {
            PlaylistSnippet snippet = playlist.getSnippet();
            // count is the size of the whole response page, not of this playlist: a response with
            // 3 items yields 3 playlists, each with count 3.
            tempPlaylist =
                    new PlayList(0, playlistList.size(), playlist.getId(), snippet.getTitle(),
                            "y_play_list", "", snippet.getDescription(),
                            snippet.getPublishedAt().toString(),
                            snippet.getThumbnails().getMedium().getUrl());
            lists.add(tempPlaylist);
        }
        return lists;
    }
}
