/*
 * Holds one video's display data and passes it between Android components as a Parcelable. Three
 * static getListFromResource overloads turn playlist items, search results or YouTube API Video
 * objects into lists of these beans, filling placeholder values where the source gives none. The
 * Parcel constructor and writeToParcel serialize the ten fields in one shared order. Equality and
 * hashing depend only on videoId.
 */
package com.renbevo.mp3.music.data.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.services.youtube.model.Video;
import com.renbevo.mp3.music.data.PlayListVideo;
import com.renbevo.mp3.music.data.SearchVideo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VideoBean implements Parcelable {

    private String videoId;
    private String videoTitle;
    private String videoDescript;
    /**
     * Set to "" by the data constructor; the single-argument constructor and setType give it other
     * values.
     */
    private String type;
    private String videoThumb;
    private String channelTitle;
    private String duration;
    private String publishedAt;
    private long viewCount;
    private int stt;

    /**
     * Reads in the exact order writeToParcel writes: eight strings, then viewCount as a long, then
     * stt as an int. The two methods must change together.
     */
    public VideoBean(Parcel in) {
        videoId = in.readString();
        videoTitle = in.readString();
        videoDescript = in.readString();
        type = in.readString();
        videoThumb = in.readString();
        channelTitle = in.readString();
        duration = in.readString();
        publishedAt = in.readString();
        viewCount = in.readLong();
        stt = in.readInt();
    }

    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };

    /**
     * Fills every data field from the arguments and resets type to "" and stt to 0.
     */
    public VideoBean(String videoId, String videoTitle, String videoDescript, String videoThumb,
            String channelTitle, String duration, String publishedAt, long viewCount) {
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.videoDescript = videoDescript;
        this.videoThumb = videoThumb;
        this.channelTitle = channelTitle;
        this.duration = duration;
        this.viewCount = viewCount;
        this.publishedAt = publishedAt;
        this.type = "";
        this.stt = 0;
    }

    /**
     * Builds a bean that carries only a type, with every string empty and the numbers 0. Its
     * videoId is "", so all such beans are equal to each other under equals.
     */
    public VideoBean(String type) {
        this.type = type;
        this.videoId = "";
        this.videoTitle = "";
        this.videoDescript = "";
        this.videoThumb = "";
        this.channelTitle = "";
        this.duration = "";
        this.viewCount = 0;
        this.publishedAt = "";
        this.stt = 0;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(videoId);
        parcel.writeString(videoTitle);
        parcel.writeString(videoDescript);
        parcel.writeString(type);
        parcel.writeString(videoThumb);
        parcel.writeString(channelTitle);
        parcel.writeString(duration);
        parcel.writeString(publishedAt);
        parcel.writeLong(viewCount);
        parcel.writeInt(stt);
    }

    public String getVideoDescript() {
        return videoDescript;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getDuration() {
        return duration;
    }

    public long getViewCount() {
        return viewCount;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    /**
     * Converts playlist items, skipping items without a snippet and taking the videoId from the
     * snippet's resourceId. The thumbnail is the medium URL if present, else the default URL, or a
     * fixed fallback image URL when the snippet has no thumbnails. Duration is set to "00:00" and
     * viewCount to 0.
     */
    public static ArrayList<VideoBean> getListFromResource(PlayListVideo resource) {
        // Copies the items into a new list before iterating, which requires getItems to return a
        // non-null list.
        ArrayList<VideoItem> videoList = new ArrayList(resource.getItems());
        ArrayList<VideoBean> lists = new ArrayList<>();
        VideoBean temp;
        for (VideoItem item : videoList) {
            VideoSnippet snippet = item.getSnippet();
            if (snippet != null) {
                String thumbnail;

                if (snippet.getThumbnails() != null) {
                    if (snippet.getThumbnails().getMedium() != null) {
                        thumbnail = snippet.getThumbnails().getMedium().getUrl();
                    } else {
                        // Assumes the default resource exists whenever medium is missing.
                        thumbnail = snippet
                                .getThumbnails()
                                .getDefaultX()
                                .getUrl();
                    }
                } else {
                    thumbnail = "https://fbnewsroomus.files.wordpress.com/2015/04/"
                            + "messenger-video-call-carousel-icon.png?w=160";
                }
                temp = new VideoBean(snippet
                        .getResourceId()
                        .getVideoId(), snippet.getTitle(), snippet.getDescription(), thumbnail,
                        snippet.getChannelTitle(), "00:00", snippet.getPublishedAt(), 0);
                lists.add(temp);
            }
        }
        return lists;
    }

    /**
     * Converts search results like the playlist overload, with three differences: the videoId
     * comes from the item's id, no item is skipped, and the fallback after medium is the high
     * thumbnail instead of the default one. Each item must therefore carry a snippet.
     */
    public static ArrayList<VideoBean> getListFromResource(SearchVideo search) {
        ArrayList<SearchVideo.ItemsBean> searchList = new ArrayList<>(search.getItems());
        ArrayList<VideoBean> lists = new ArrayList<>();
        VideoBean temp;
        for (SearchVideo.ItemsBean item : searchList) {
            SearchVideo.ItemsBean.SnippetBean snippet = item.getSnippet();
            String thumbnail;
            if (snippet.getThumbnails() != null) {
                if (snippet.getThumbnails().getMedium() != null) {
                    thumbnail = snippet.getThumbnails().getMedium().getUrl();
                } else {
                    thumbnail = snippet.getThumbnails().getHigh().getUrl();
                }
            } else {
                thumbnail = "https://fbnewsroomus.files.wordpress.com"
                        + "/2015/04/messenger-video-call-carousel-icon.png?w=160";
            }
            temp = new VideoBean(item.getId()
                    .getVideoId(), snippet.getTitle(), snippet.getDescription(), thumbnail,
                    snippet.getChannelTitle(), "00:00", snippet.getPublishedAt(), 0);
            lists.add(temp);
        }
        return lists;
    }

    /**
     * Converts API Video objects using the high thumbnail and the publish date's toString text,
     * with viewCount 0. Nothing is null-checked, so each video needs a snippet, a high thumbnail
     * and content details.
     */
    public static ArrayList<VideoBean> getListFromResource(List<Video> list) {
        ArrayList<VideoBean> lists = new ArrayList<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        String stringDate = dateFormat.format(new Date());
        for (Video video : list) {
            lists.add(new VideoBean(video.getId(), video.getSnippet().getTitle(), video
                    .getSnippet()
                    .getDescription(), video
                    .getSnippet()
                    .getThumbnails()
                    .getHigh()
                    .getUrl(), video
                    .getContentDetails()
                    .getDuration(), "", video.getSnippet().getPublishedAt().toString(), 0));
        }
        return lists;
    }

    /**
     * Equality is by videoId alone: two beans with the same id but different titles or types
     * compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        VideoBean video = (VideoBean) obj;
        return this.videoId.equals(video.videoId);
    }

    /**
     * Hashes only videoId to stay consistent with equals, so hash-based collections treat beans
     * with the same id as duplicates.
     */
    @Override
    public int hashCode() {
        return videoId.hashCode();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideoDescript(String videoDescript) {
        this.videoDescript = videoDescript;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    /**
     * stt starts at 0 from both field constructors and is carried through parceling; after
     * construction only setStt changes it.
     */
    public int getStt() {
        return stt;
    }

    public void setStt(int stt) {
        this.stt = stt;
    }
}
