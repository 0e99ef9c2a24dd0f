/*
 * Stand-in data for the local HTTP stand-in server (StandInServer): the videos, playlists,
 * channels, signed-in owners, lyrics and API key that the YouTube Data API v3, the app backend and
 * the lyrics service would hold. Loaded from the classpath resource /standin/catalogue.json.
 */
package standin;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The catalogue file as Gson reads it, with lookups by id. Read-only after loading.
 */
final class Catalogue {

    /** The YouTube API key the backend hands out and the YouTube paths accept. */
    String key;
    List<Channel> channels;
    List<Owner> owners;
    List<Playlist> playlists;
    /** In catalogue order, which is the search's relevance order. */
    List<Video> videos;
    List<Lyrics> lyrics;

    private transient Map<String, Channel> channelById;
    private transient Map<String, Playlist> playlistById;
    private transient Map<String, Video> videoById;

    static final class Channel {
        String id;
        String title;
    }

    /** A signed-in user; the sign-in stand-in's token for it is "oauth-" + email. */
    static final class Owner {
        String email;
        String channelId;
        List<String> playlists;
    }

    static final class Playlist {
        String id;
        String title;
        String description;
        String channelId;
        String publishedAt;
        List<String> videoIds;
    }

    static final class Video {
        String id;
        String title;
        String description;
        String channelId;
        /** RFC 3339 with milliseconds, e.g. 2019-05-01T10:00:00.000Z, so it also sorts as text. */
        String publishedAt;
        /** ISO 8601, e.g. PT3M25S. */
        String duration;
        long viewCount;
        long likeCount;
    }

    static final class Lyrics {
        String artist;
        String song;
        List<String> lines;
    }

    static Catalogue load() {
        InputStream in = Catalogue.class.getResourceAsStream("/standin/catalogue.json");
        if (in == null) {
            throw new IllegalStateException("/standin/catalogue.json is not on the classpath");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Catalogue catalogue = new Gson().fromJson(reader, Catalogue.class);
            catalogue.index();
            return catalogue;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void index() {
        channelById = new HashMap<>();
        for (Channel c : channels) {
            channelById.put(c.id, c);
        }
        playlistById = new HashMap<>();
        for (Playlist p : playlists) {
            playlistById.put(p.id, p);
        }
        videoById = new HashMap<>();
        for (Video v : videos) {
            videoById.put(v.id, v);
        }
    }

    Video video(String id) {
        return videoById.get(id);
    }

    Playlist playlist(String id) {
        return playlistById.get(id);
    }

    String channelTitle(String channelId) {
        Channel c = channelById.get(channelId);
        return c == null ? "" : c.title;
    }

    /** The owner a token belongs to, or null for a token of no known owner. */
    Owner ownerForToken(String token) {
        for (Owner o : owners) {
            if (token.equalsIgnoreCase("oauth-" + o.email)) {
                return o;
            }
        }
        return null;
    }

    List<Playlist> playlistsOf(Owner owner) {
        List<Playlist> list = new ArrayList<>();
        for (String id : owner.playlists) {
            list.add(playlistById.get(id));
        }
        return list;
    }

    /** The videos of a playlist in playlist order. */
    List<Video> videosOf(Playlist playlist) {
        List<Video> list = new ArrayList<>();
        for (String id : playlist.videoIds) {
            list.add(videoById.get(id));
        }
        return list;
    }

    /** Every video in any of the owner's playlists, once each. */
    List<Video> videosOf(Owner owner) {
        Set<Video> set = new LinkedHashSet<>();
        for (Playlist p : playlistsOf(owner)) {
            set.addAll(videosOf(p));
        }
        return new ArrayList<>(set);
    }

    /** Lyrics whose artist and song match case-insensitively after trimming, or null. */
    Lyrics lyrics(String artist, String song) {
        for (Lyrics l : lyrics) {
            if (l.artist.trim().equalsIgnoreCase(artist.trim()) && l.song.trim().equalsIgnoreCase(song.trim())) {
                return l;
            }
        }
        return null;
    }
}
