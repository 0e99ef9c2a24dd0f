/*
 * Keeps the app's local video library in one SQLite database: shared video details, favourites,
 * recently played videos, recent search keywords, user-made playlists and saved remote playlists.
 * Video details are stored once per id in Videolist, and Favorite, RecentPlayed and MyList hold
 * only ids that point at those rows. Each add method writes the id into its list table and then
 * tries the same details into Videolist, where the UNIQUE vid quietly rejects a repeat. Each read
 * method selects Videolist rows whose id is in the list table and builds VideoBean objects from
 * them. Most public methods open the database, do their work and close it before returning.
 */
package com.renbevo.mp3.music.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renbevo.mp3.music.data.playlist.PlayList;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.retrofit.pojo.keywords.Data;

import java.util.ArrayList;

/**
 * Holds no state of its own beyond what SQLiteOpenHelper keeps; every call goes back to the
 * database, so results always reflect the latest writes.
 */
public class DataHelper extends SQLiteOpenHelper {
    private static final String TAG = "DataHelper";

    /**
     * Table names used when building SQL; several queries below also spell these names out
     * literally, so renaming a table means changing both places.
     */
    private static final String PLAYLIST_TAB = "Playlist";
    private static final String VIDEO_TAB = "Videolist";
    private static final String FAVORITE_TAB = "Favorite";
    private static final String MYLIST_TAB = "MyList";
    private static final String MYPLAYLIST_TAB = "MyPlayList";
    private static final String SYNPLAYLIST = "SynPlayList";
    private static final String RECENT__PLAYED = "RecentPlayed";
    private static final String RECENT__SEARCH = "RecentSearch";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
     * the stored one is lower, so raising it is what triggers onUpgrade on existing installs.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * The name is passed straight to SQLiteOpenHelper as the database file name, so two helpers
     * built with the same name share one database.
     */
    public DataHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Local playlist table with an auto-numbered id and a required name.
        String sql = "CREATE TABLE IF NOT EXISTS '" + PLAYLIST_TAB + "'(\n" +
                "  pid\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,\n" +
                "  pname TEXT NOT NULL\n" +
                ")";
        db.execSQL(sql);

        // Shared video details keyed by the UNIQUE vid, so a second insert of the same id is
        // rejected rather than duplicated. The thumb default only applies when the column is left
        // out; putting a null thumb or title breaks NOT NULL and the insert fails.
        sql = "CREATE TABLE IF NOT EXISTS '" + VIDEO_TAB + "'(\n" +
                "  vid TEXT NOT NULL UNIQUE,\n" +
                "  title TEXT NOT NULL,\n" +
                "  descript TEXT,\n" +
                "  thumb TEXT NOT NULL DEFAULT 'placeholder.png',\n" +
                "  channel_title TEXT,\n" +
                "  duration TEXT,\n" +
                "  view_count INTEGER,\n" +
                "  publish_at TEXT\n" +
                ");";
        db.execSQL(sql);

        // Favourite ids; the UNIQUE vid means a video can be a favourite only once.
        sql = "CREATE TABLE IF NOT EXISTS '" + FAVORITE_TAB + "'(\n" +
                "  fid INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "  vid TEXT UNIQUE\n" +
                ");";
        db.execSQL(sql);

        // Links a video id to a local playlist number. Nothing is unique here, so the same pair
        // can appear more than once.
        sql = "CREATE TABLE IF NOT EXISTS '" + MYLIST_TAB + "'(\n" +
                "  vid\tTEXT,\n" +
                "  mpid INTEGER NOT NULL\n" +
                ")";
        db.execSQL(sql);

        // User playlists: mpid numbers them, count is kept by addToPlaylist, and tag is later
        // overwritten with the latest added thumbnail.
        sql = "CREATE TABLE IF NOT EXISTS '" + MYPLAYLIST_TAB + "'(\n" +
                "mpid INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "title TEXT,\n" +
                "cate TEXT,\n" +
                "tag TEXT,\n" +
                "count INTEGER\n" +
                ");";
        db.execSQL(sql);

        // Saved remote playlists; plID is the remote id and is UNIQUE, and spId is a separate
        // local number.
        sql = "CREATE TABLE IF NOT EXISTS '" + SYNPLAYLIST + "'(\n" +
                "spId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "plID TEXT NOT NULL UNIQUE,\n" +
                "count INTEGER,\n" +
                "title TEXT,\n" +
                "description TEXT,\n" +
                "thumb TEXT);";
        db.execSQL(sql);

        // Recently played ids, one row per video because of the UNIQUE vid.
        sql = "CREATE TABLE IF NOT EXISTS '" + RECENT__PLAYED + "'(\n" +
                "  fid INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "  vid TEXT UNIQUE\n" +
                ");";
        db.execSQL(sql);

        // Recent search keywords; a keyword already present is rejected, so it keeps its first
        // fid.
        sql = "CREATE TABLE IF NOT EXISTS '" + RECENT__SEARCH + "'(\n" +
                "  fid INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "  keyword TEXT UNIQUE\n" +
                ");";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs for any version change and only adds the three playlist-related tables; IF NOT
        // EXISTS leaves tables that are already there and their rows untouched.
        if (oldVersion != newVersion) {
            String sql = "CREATE TABLE IF NOT EXISTS '" + MYLIST_TAB + "'(\n" +
                    "  vid\tTEXT,\n" +
                    "  mpid INTEGER NOT NULL\n" +
                    ")";
            db.execSQL(sql);

            sql = "CREATE TABLE IF NOT EXISTS '" + MYPLAYLIST_TAB + "'(\n" +
                    "mpid INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                    "title TEXT,\n" +
                    "cate TEXT,\n" +
                    "tag TEXT,\n" +
                    "count INTEGER\n" +
                    ");";
            db.execSQL(sql);

            sql = "CREATE TABLE IF NOT EXISTS '" + SYNPLAYLIST + "'(\n" +
                    "spId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                    "plID TEXT NOT NULL UNIQUE,\n" +
                    "count INTEGER,\n" +
                    "title TEXT,\n" +
                    "description TEXT,\n" +
                    "thumb TEXT);";
            db.execSQL(sql);
        }
    }

    /**
     * Writes only the Videolist row for the video; playlistId is not stored anywhere by this
     * method.
     */
    private void addVideoToPlaylist(int playlistId, VideoBean videoBean) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues newRow = new ContentValues();
        newRow.put("vid", videoBean.getVideoId());
        newRow.put("title", videoBean.getVideoTitle());
        newRow.put("descript", videoBean.getVideoDescript());
        newRow.put("thumb", videoBean.getVideoThumb());
        newRow.put("channel_title", videoBean.getChannelTitle());
        newRow.put("duration", videoBean.getDuration());
        newRow.put("view_count", videoBean.getViewCount());
        newRow.put("publish_at", videoBean.getPublishedAt());
        db.insert(VIDEO_TAB, null, newRow);
    }

    private boolean exitInPlayList(int playlistId, String videoId) {
        String sql = "SELECT * FROM Videolist WHERE pid = " + playlistId + " AND vid = ?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(videoId)});
        return true;
    }

    /**
     * Builds the same Videolist column set that the add methods below fill in inline.
     */
    private ContentValues createFavoriteVideo(VideoBean videoBean) {
        ContentValues newRow = new ContentValues();
        newRow.put("vid", videoBean.getVideoId());
        newRow.put("title", videoBean.getVideoTitle());
        newRow.put("descript", videoBean.getVideoDescript());
        newRow.put("thumb", videoBean.getVideoThumb());
        newRow.put("channel_title", videoBean.getChannelTitle());
        newRow.put("duration", videoBean.getDuration());
        newRow.put("view_count", videoBean.getViewCount());
        newRow.put("publish_at", videoBean.getPublishedAt());
        return newRow;
    }

    /**
     * Add video to favorite
     *
     * @param videoBean Object video to add
     */
    public void addToFavorite(VideoBean videoBean) {
        // The same ContentValues goes first to Favorite while it holds only vid, and the detail
        // columns are added afterwards, because Favorite has no such columns. If the video is
        // already a favourite or already has details, that insert fails and the call carries on.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues newRow = new ContentValues();
        newRow.put("vid", videoBean.getVideoId());
        db.insert(FAVORITE_TAB, null, newRow);

        newRow.put("title", videoBean.getVideoTitle());
        newRow.put("descript", videoBean.getVideoDescript());
        newRow.put("thumb", videoBean.getVideoThumb());
        newRow.put("channel_title", videoBean.getChannelTitle());
        newRow.put("duration", videoBean.getDuration());
        newRow.put("view_count", videoBean.getViewCount());
        newRow.put("publish_at", videoBean.getPublishedAt());
        db.insert(VIDEO_TAB, null, newRow);

        db.close();
    }
    /**
     * Same two-step insert as addToFavorite, into RecentPlayed instead; a video already in the
     * recent list keeps its existing row and position.
     */
    public void addToRecent(VideoBean videoBean) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues newRow = new ContentValues();
        newRow.put("vid", videoBean.getVideoId());
        db.insert(RECENT__PLAYED, null, newRow);

        newRow.put("title", videoBean.getVideoTitle());
        newRow.put("descript", videoBean.getVideoDescript());
        newRow.put("thumb", videoBean.getVideoThumb());
        newRow.put("channel_title", videoBean.getChannelTitle());
        newRow.put("duration", videoBean.getDuration());
        newRow.put("view_count", videoBean.getViewCount());
        newRow.put("publish_at", videoBean.getPublishedAt());
        db.insert(VIDEO_TAB, null, newRow);

        db.close();
    }

    /**
     * A repeated keyword is rejected by the UNIQUE constraint, so the list keeps one entry per
     * keyword.
     */
    public void addToRecentSearch(String keyword) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues newRow = new ContentValues();
        newRow.put("keyword", keyword);
        db.insert(RECENT__SEARCH, null, newRow);
        db.close();
    }

    /**
     * Returns every saved keyword as Data with the name set to the keyword and the id set to fid.
     * No ORDER BY is given, so the list order is whatever SQLite returns. An empty table gives an
     * empty list.
     */
    public ArrayList<Data> getRecentSearch() {
        ArrayList<Data> keywords = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from RecentSearch", null);
        if (cursor.moveToFirst()) {
            do {
                Data data = new Data();
                String keyword = cursor.getString(cursor.getColumnIndex("keyword"));
                // fid is what deleteRecentSearchVideo takes, so callers use this id to remove one
                // entry.
                int fid = cursor.getInt(cursor.getColumnIndex("fid"));
                data.setName(keyword);
                data.setId(fid);

                keywords.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return keywords;
    }

    /**
     * Deletes at most one keyword, since fid is the primary key; a missing fid deletes nothing and
     * the method still returns true.
     */
    public boolean deleteRecentSearchVideo(int fid) {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "DELETE FROM 'RecentSearch' WHERE fid = '" + fid + "'";
        db.execSQL(sql);
        db.close();
        return true;
    }

    /**
     * Get favorite video
     *
     * @return list Video object
     */
    public ArrayList<VideoBean> getFavoriteVideo() {
        // The subquery means order follows Videolist, not the order videos were favourited, and a
        // favourite id with no Videolist row is left out.
        ArrayList<VideoBean> videoList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM Videolist WHERE vid IN (SELECT vid FROM Favorite)", null);
        if (cursor.moveToFirst()) {
            do {
                String videoId = cursor.getString(cursor.getColumnIndex("vid"));
                String videoTitle = cursor.getString(cursor.getColumnIndex("title"));
                String videoDescript = cursor.getString(cursor.getColumnIndex("descript"));
                String videoThumb = cursor.getString(cursor.getColumnIndex("thumb"));
                String channelTitle = cursor.getString(cursor.getColumnIndex("channel_title"));
                String duration = cursor.getString(cursor.getColumnIndex("duration"));
                long viewCount = cursor.getLong(cursor.getColumnIndex("view_count"));
                String publishedAt = cursor.getString(cursor.getColumnIndex("publish_at"));

                // The constructor takes publishedAt before viewCount, unlike the column order read
                // above.
                VideoBean videoBean = new VideoBean(videoId, videoTitle, videoDescript,
                        videoThumb, channelTitle, duration, publishedAt, viewCount);
                videoList.add(videoBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return videoList;
    }

    public ArrayList<VideoBean> getRecentVideo() {
        // Same read as getFavoriteVideo, filtered by RecentPlayed instead of Favorite.
        ArrayList<VideoBean> videoList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM Videolist WHERE vid IN (SELECT vid FROM RecentPlayed)", null);
        if (cursor.moveToFirst()) {
            do {
                String videoId = cursor.getString(cursor.getColumnIndex("vid"));
                String videoTitle = cursor.getString(cursor.getColumnIndex("title"));
                String videoDescript = cursor.getString(cursor.getColumnIndex("descript"));
                String videoThumb = cursor.getString(cursor.getColumnIndex("thumb"));
                String channelTitle = cursor.getString(cursor.getColumnIndex("channel_title"));
                String duration = cursor.getString(cursor.getColumnIndex("duration"));
                long viewCount = cursor.getLong(cursor.getColumnIndex("view_count"));
                String publishedAt = cursor.getString(cursor.getColumnIndex("publish_at"));

                VideoBean videoBean = new VideoBean(videoId, videoTitle, videoDescript,
                        videoThumb, channelTitle, duration, publishedAt, viewCount);
                videoList.add(videoBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return videoList;
    }

    /**
     * Get Id Video are favorite
     *
     * @return Array id
     */
    public ArrayList<String> getFavoriteVideoId() {
        // Returns only ids from Favorite, so callers can mark favourites without loading the video
        // details.
        ArrayList<String> arrId = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT vid FROM Favorite", null);
        if (cursor.moveToFirst()) {
            do {
                String videoId = cursor.getString(cursor.getColumnIndex("vid"));
                arrId.add(videoId);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return arrId;
    }

    //remove video from favorite video
    public boolean deleteVideo(VideoBean videoBean) {
        // Always returns true, whether or not the video was a favourite.
        SQLiteDatabase db = getWritableDatabase();
        // Videolist rows are shared by favourites, recents and playlists, so the details are only
        // deleted when no recent or playlist entry still joins against them.
        String sql = "DELETE FROM 'Videolist' WHERE vid = ? AND vid NOT IN (SELECT vid FROM RecentPlayed)"
                + " AND vid NOT IN (SELECT vid FROM MyList)";
        db.execSQL(sql, new Object[]{videoBean.getVideoId()});
        // The Favorite row is removed even when the Videolist row was kept for another list.
        sql = "DELETE FROM 'Favorite' WHERE vid = ?";
        db.execSQL(sql, new Object[]{videoBean.getVideoId()});
        db.close();
        return true;
    }

    //remove video from recent video
    public boolean deleteRecent(VideoBean videoBean) {
        // Mirrors deleteVideo: details stay while the id is still a favourite or in a playlist.
        // The RecentPlayed row goes either way.
        SQLiteDatabase db = getWritableDatabase();
        String sql = "DELETE FROM 'Videolist' WHERE vid = ? AND vid NOT IN (SELECT vid FROM Favorite)"
                + " AND vid NOT IN (SELECT vid FROM MyList)";
        db.execSQL(sql, new Object[]{videoBean.getVideoId()});
        sql = "DELETE FROM 'RecentPlayed' WHERE vid = ?";
        db.execSQL(sql, new Object[]{videoBean.getVideoId()});
        db.close();
        return true;
    }

    //add video to mylist
    public boolean addToPlaylist(VideoBean videoBean, int pid) {
        // MyList rows are not unique, so adding the same video twice to one playlist stores two
        // links and raises the count twice, while reads still return it once.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues newRow = new ContentValues();
        newRow.put("vid", videoBean.getVideoId());
        newRow.put("mpid", pid);
        db.insert(MYLIST_TAB, null, newRow);

        // mpid is taken out before the Videolist insert because Videolist has no such column and
        // the insert would fail with it present.
        newRow.remove("mpid");
        newRow.put("title", videoBean.getVideoTitle());
        newRow.put("descript", videoBean.getVideoDescript());
        newRow.put("thumb", videoBean.getVideoThumb());
        newRow.put("channel_title", videoBean.getChannelTitle());
        newRow.put("duration", videoBean.getDuration());
        newRow.put("view_count", videoBean.getViewCount());
        newRow.put("publish_at", videoBean.getPublishedAt());
        // Fails quietly when the video already has details, which keeps the first stored copy.
        db.insert(VIDEO_TAB, null, newRow);
        //set count playlist
        Cursor cursor = db.rawQuery("SELECT count FROM MyPlayList WHERE mpid=" + pid, null);
        // Only runs when a MyPlayList row with this mpid exists; otherwise the MyList link is
        // still written but no count changes. For example, a count of 3 becomes 4, and tag becomes
        // this video's thumbnail.
        if (cursor.moveToFirst()) {
            ContentValues countRow = new ContentValues();
            int count = cursor.getInt(cursor.getColumnIndex("count"));
            countRow.put("count", count + 1);
            countRow.put("tag", videoBean.getVideoThumb());
            db.update(MYPLAYLIST_TAB, countRow, "mpid=" + pid, null);
            countRow.clear();
        }
        cursor.close();
        newRow.clear();
        db.close();
        return true;
    }

    //get all playlists
    public ArrayList<PlayList> getPlayLists() {
        // Returns every local playlist; an empty table gives an empty list.
        ArrayList<PlayList> lstPlaylist = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM MyPlayList", null);
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("mpid"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String cate = cursor.getString(cursor.getColumnIndex("cate"));
                String tag = cursor.getString(cursor.getColumnIndex("tag"));
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                // Only the five stored columns are used: cate and tag are each passed twice, and
                // the label "Play List" and "00" are fixed strings for every row.
                lstPlaylist.add(new PlayList(id, count, cate, title, cate, tag, "Play List", "00", tag));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return lstPlaylist;
    }

    /**
     * Create a playlist
     *
     * @param playList PlayList object create
     * @return boolean
     */
    public boolean createPlaylist(PlayList playList) {
        // The playlist's own id is written into mpid, so a non-zero id that is already in use
        // makes the insert fail, while SQLite numbers the row itself when the id column is given
        // no value.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues newRow = new ContentValues();
        newRow.put("mpid", (int) playList.getId());
        newRow.put("title", playList.getTitle());
        // cate stores the playlist's remote id string, which getPlayLists hands back in two
        // places.
        newRow.put("cate", playList.getPlaylistId());
        newRow.put("tag", playList.getThumbnail());
        newRow.put("count", playList.getCount());
        db.insert(MYPLAYLIST_TAB, null, newRow);
        return true;
    }

    /**
     * Get Video in playlist
     *
     * @param playListId number playlist id
     * @return list Video
     */
    public ArrayList<Object> getPlayListVideo(int playListId) {
        // Items are VideoBean objects in a list typed as Object. A video linked more than once to
        // the playlist appears once because of the IN subquery.
        ArrayList<Object> videoList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM Videolist WHERE vid IN (SELECT vid FROM MyList WHERE mpid=" + playListId + ")", null);
        if (cursor.moveToFirst()) {
            do {
                String videoId = cursor.getString(cursor.getColumnIndex("vid"));
                String videoTitle = cursor.getString(cursor.getColumnIndex("title"));
                String videoDescript = cursor.getString(cursor.getColumnIndex("descript"));
                String videoThumb = cursor.getString(cursor.getColumnIndex("thumb"));
                String channelTitle = cursor.getString(cursor.getColumnIndex("channel_title"));
                String duration = cursor.getString(cursor.getColumnIndex("duration"));
                long viewCount = cursor.getLong(cursor.getColumnIndex("view_count"));
                String publishedAt = cursor.getString(cursor.getColumnIndex("publish_at"));

                VideoBean videoBean = new VideoBean(videoId, videoTitle, videoDescript,
                        videoThumb, channelTitle, duration, publishedAt, viewCount);
                videoList.add(videoBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return videoList;
    }

    /**
     * Delete video from playList
     *
     * @param videoBean video to delete
     * @return boolean
     */
    public boolean deleteVideoFromPlayList(VideoBean videoBean, String pid) {

        // pid is bound as a string and SQLite compares it with the INTEGER mpid column; every link
        // row for this video in that playlist is removed.
        SQLiteDatabase db = getWritableDatabase();
        String sql = "DELETE FROM 'MyList' WHERE vid = ? AND mpid=?;";
        db.execSQL(sql, new Object[]{videoBean.getVideoId(), pid});
        db.close();
        return true;
    }

    /**
     * Always returns true, even when neither table had the id.
     */
    public boolean deletePlayList(int playListId) {
        SQLiteDatabase db = getWritableDatabase();
        // The playlist row and its MyList entries are removed. spId and mpid come from separate
        // sequences, so the same number can name unrelated rows in the two tables: the SynPlayList
        // row with that spId is only removed when no local playlist had the id.
        boolean local = db.delete(MYPLAYLIST_TAB, "mpid = ?", new String[]{String.valueOf(playListId)}) > 0;
        //delete from MyList
        String sql = "DELETE FROM 'MyList' WHERE mpid=" + playListId + ";";
        // Runs in every case, so stray MyList links for the number are cleared even if the
        // playlist row was already gone.
        db.execSQL(sql);
        //delete from SynPlayList
        sql = "DELETE FROM 'SynPlayList' WHERE spId=" + playListId + ";";
        if (!local) db.execSQL(sql);
        db.close();
        return true;
    }

    public int addYoutubePlaylist(PlayList playList) {
        // Stays 0 when a playlist with this remote id is already saved, so callers can tell
        // "already there" from a new row id. A failed insert gives -1.
        int insertId = 0;
        SQLiteDatabase db = getWritableDatabase();
        //check id exist
        String Matchsql = "SELECT count(*) FROM SynPlayList WHERE plID = ?";
        // Counting matches first avoids the UNIQUE plID constraint rejecting the insert.
        Cursor cursor = db.rawQuery(Matchsql, new String[]{String.valueOf(playList.getPlaylistId())});
        if (cursor.moveToFirst()) {
            if (cursor.getInt(0) == 0) {
                ContentValues newRow = new ContentValues();
                newRow.put("plID", playList.getPlaylistId());
                newRow.put("count", playList.getCount());
                newRow.put("title", playList.getTitle());
                newRow.put("description", playList.getDescription());
                newRow.put("thumb", playList.getThumbnail());
                // The new rowid is the spId, which is the value deletePlayList later accepts for
                // this saved playlist.
                insertId = (int) db.insert(SYNPLAYLIST, "spId", newRow);
                db.close();
            }
        }
        return insertId;
    }

    public boolean removeYoutubePlaylist(PlayList playList) {
        SQLiteDatabase db = getWritableDatabase();
        // Matches on the remote id rather than spId, so a saved playlist can be removed without
        // knowing its local number.
        String sql = "DELETE FROM 'SynPlayList' WHERE plID = ?";
        db.execSQL(sql, new Object[]{playList.getPlaylistId()});
        db.close();
        return true;
    }

    public ArrayList<PlayList> getAllPlayList() {
        // Returns saved remote playlists first and then local ones, in one list.
        ArrayList<PlayList> playLists = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Creates the saved-playlist table if this database lacks it, so the SELECT below has a
        // table to read.
        String sql = "CREATE TABLE IF NOT EXISTS '" + SYNPLAYLIST + "'(\n"
                + "spId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n"
                + "plID TEXT NOT NULL UNIQUE,\n"
                + "count INTEGER,\n"
                + "title TEXT,\n"
                + "description TEXT,\n"
                + "thumb TEXT);";
        db.execSQL(sql);
        Cursor cursor = db.rawQuery("SELECT * FROM SynPlayList", null);
        if (cursor.moveToFirst()) {
            do {
                PlayList playList = new PlayList();
                // Columns are read by position, which relies on the CREATE TABLE order spId, plID,
                // count, title, description and thumb; adding or reordering columns there shifts
                // these reads.
                playList.setId(cursor.getInt(0));
                playList.setPlaylistId(cursor.getString(1));
                playList.setCount(cursor.getInt(2));
                playList.setTitle(cursor.getString(3));
                playList.setDescription(cursor.getString(4));
                playList.setThumbnail(cursor.getString(5));
                playLists.add(playList);
            } while (cursor.moveToNext());
        }
        // Errors while closing are ignored so the local playlists can still be added.
        try {
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        // getPlayLists opens and closes its own database, which is why this connection is closed
        // first.
        playLists.addAll(getPlayLists());
        return playLists;
    }

    public void removeFromFvrt(String videoId) {
    }
}
