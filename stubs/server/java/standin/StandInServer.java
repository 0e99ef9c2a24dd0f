/*
 * Stand-in for the servers the app talks to, in one local HTTP server on 127.0.0.1:
 * - the YouTube Data API v3 paths the app calls: GET youtube/v3/playlistItems, search, playlists,
 *   videos and activities (real response and error shapes, API key and OAuth token checks, paging);
 * - the app backend's key call: GET getYoutubeApi;
 * - the lyrics service: GET search.php?apikey=&art=&mus=;
 * - plus thumb/<videoId>.png, the thumbnail images its responses point at.
 * It answers from the catalogue in /standin/catalogue.json (see Catalogue).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The local HTTP stand-in server. Start it with {@link #start()}, point the app's base URLs at
 * {@link #url()}, and read what the app asked for with {@link #requests()}.
 */
public final class StandInServer {

    private static final int DEFAULT_MAX_RESULTS = 5;
    private static final int MAX_RESULTS_CAP = 50;
    private static final Pattern THUMB = Pattern.compile("/thumb/([A-Za-z0-9_-]+)\\.png");
    private static final Comparator<Catalogue.Video> NEWEST_FIRST = (a, b) -> b.publishedAt.compareTo(a.publishedAt);

    private final Catalogue catalogue = Catalogue.load();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, byte[]> thumbs = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final ExecutorService executor;
    private final String url;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Binds 127.0.0.1 on a free port and serves on a background executor. */
    public static StandInServer start() {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        try {
            StandInServer server = new StandInServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL, "http://127.0.0.1:<port>/". */
    public String url() {
        return url;
    }

    /** The catalogue's YouTube API key, the one getYoutubeApi hands out. */
    public String apiKey() {
        return catalogue.key;
    }

    /** Path and raw query ("/youtube/v3/search?part=snippet&q=..") of every request so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        StandInServer server = start();
        System.out.println(server.url());
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        requests.add(rawQuery == null ? path : path + "?" + rawQuery);
        try {
            // Every method other than GET is refused here with 405, whereas the YouTube Data API
            // also takes POST, PUT and DELETE on these resources to insert, update and delete
            // them.
            if (!"GET".equals(exchange.getRequestMethod())) {
                throw new ApiError(405, "httpMethodNotAllowed", "Method not allowed.", null);
            }
            Map<String, String> q = parseQuery(rawQuery);
            Matcher thumb = THUMB.matcher(path);
            if (thumb.matches()) {
                send(exchange, 200, "image/png", thumbnailPng(thumb.group(1)));
                return;
            }
            JsonObject body;
            switch (path) {
                case "/getYoutubeApi":
                    body = youtubeKey();
                    break;
                case "/search.php":
                    body = lyrics(q);
                    break;
                case "/youtube/v3/playlistItems":
                    body = playlistItems(q, authorize(exchange, q));
                    break;
                case "/youtube/v3/search":
                    authorize(exchange, q);
                    body = search(q);
                    break;
                case "/youtube/v3/playlists":
                    body = playlists(q, authorize(exchange, q));
                    break;
                case "/youtube/v3/videos":
                    authorize(exchange, q);
                    body = videos(q);
                    break;
                case "/youtube/v3/activities":
                    body = activities(q, authorize(exchange, q));
                    break;
                default:
                    throw new ApiError(404, "notFound", "Not Found", null);
            }
            sendJson(exchange, 200, body);
        } catch (ApiError e) {
            sendJson(exchange, e.code, e.toJson());
        } catch (RuntimeException e) {
            sendJson(exchange, 500, new ApiError(500, "backendError", String.valueOf(e), null).toJson());
        } finally {
            exchange.close();
        }
    }

    private void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8",
                gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /**
     * Splits the raw query on & and = and decodes each part ('+' and %XX), keeping the raw text
     * of a part that does not decode; the app sends some values unencoded.
     */
    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    // ------------------------------------------------------------------ backend and lyrics

    private JsonObject youtubeKey() {
        JsonObject data = new JsonObject();
        data.addProperty("youtubeKey", catalogue.key);
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.add("data", data);
        return body;
    }

    private JsonObject lyrics(Map<String, String> q) {
        String artist = q.get("art");
        String song = q.get("mus");
        Catalogue.Lyrics found = artist == null || song == null ? null : catalogue.lyrics(artist, song);
        JsonObject body = new JsonObject();
        if (found == null) {
            body.addProperty("type", "notfound");
            return body;
        }
        JsonObject mu = new JsonObject();
        mu.addProperty("name", found.song);
        mu.addProperty("text", String.join("\n", found.lines));
        JsonArray mus = new JsonArray();
        mus.add(mu);
        body.addProperty("type", "exact");
        body.add("mus", mus);
        return body;
    }

    // ------------------------------------------------------------------ YouTube Data API v3

    /**
     * A request with an OAuth token (oauth_token, access_token or a Bearer header) is the token's
     * owner, and an unknown token is refused with 401; without a token the key must be the
     * catalogue's (400 otherwise). Returns the owner, or null for a key-only request.
     */
    private Catalogue.Owner authorize(HttpExchange exchange, Map<String, String> q) {
        String token = q.get("oauth_token");
        if (isEmpty(token)) {
            token = q.get("access_token");
        }
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (isEmpty(token) && header != null && header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            token = header.substring(7).trim();
        }
        if (!isEmpty(token)) {
            Catalogue.Owner owner = catalogue.ownerForToken(token);
            if (owner == null) {
                throw new ApiError(401, "authError", "Invalid Credentials", "Authorization", "header",
                        "global", "UNAUTHENTICATED");
            }
            return owner;
        }
        if (!catalogue.key.equals(q.get("key"))) {
            throw new ApiError(400, "keyInvalid", "API key not valid. Please pass a valid API key.", null, null,
                    "usageLimits", "INVALID_ARGUMENT");
        }
        return null;
    }

    private static Catalogue.Owner requireOwner(Catalogue.Owner owner) {
        if (owner == null) {
            throw new ApiError(401, "required", "Login Required.", "Authorization", "header", "global",
                    "UNAUTHENTICATED");
        }
        return owner;
    }

    /** The parts named in part, each one of those allowed; part is required. */
    private static Set<String> parts(Map<String, String> q, String... allowed) {
        String part = q.get("part");
        if (isEmpty(part)) {
            throw new ApiError(400, "required", "Required parameter: part", "part");
        }
        Set<String> parts = new LinkedHashSet<>();
        for (String p : part.split(",")) {
            p = p.trim();
            if (p.isEmpty()) {
                continue;
            }
            // Each handler accepts only the parts it names. The API accepts more parts than these
            // (videos.list also takes status, player and topicDetails, for example), and here
            // those draw an unknownPart error.
            if (!Arrays.asList(allowed).contains(p)) {
                throw new ApiError(400, "unknownPart", "'" + p + "'", "part");
            }
            parts.add(p);
        }
        return parts;
    }

    private JsonObject playlistItems(Map<String, String> q, Catalogue.Owner owner) {
        Set<String> parts = parts(q, "id", "snippet", "contentDetails");
        String playlistId = q.get("playlistId");
        if (isEmpty(playlistId)) {
            throw new ApiError(400, "missingRequiredParameter", "No filter selected. Expected one of: playlistId",
                    "playlistId");
        }
        Catalogue.Playlist playlist = catalogue.playlist(playlistId);
        if (playlist == null) {
            throw new ApiError(400, "playlistNotFound",
                    "The playlist identified with the request's playlistId parameter cannot be found.", "playlistId");
        }
        List<Catalogue.Video> videos = catalogue.videosOf(playlist);
        Page page = new Page(q, videos.size());
        JsonArray items = new JsonArray();
        for (int i = page.start; i < page.end; i++) {
            Catalogue.Video v = videos.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlistItem");
            // The item id is built as playlist id, a dot, then the video id. The API gives each
            // playlist item its own opaque id instead.
            item.addProperty("id", playlist.id + "." + v.id);
            if (parts.contains("snippet")) {
                JsonObject snippet = new JsonObject();
                // This is the video's own publish time. In the API, a playlist item's
                // snippet.publishedAt is when the item was added to the playlist.
                snippet.addProperty("publishedAt", v.publishedAt);
                snippet.addProperty("channelId", playlist.channelId);
                snippet.addProperty("title", v.title);
                snippet.addProperty("description", v.description);
                snippet.add("thumbnails", thumbnails(v.id));
                snippet.addProperty("channelTitle", catalogue.channelTitle(playlist.channelId));
                snippet.addProperty("playlistId", playlist.id);
                snippet.addProperty("position", i);
                JsonObject resourceId = new JsonObject();
                resourceId.addProperty("kind", "youtube#video");
                resourceId.addProperty("videoId", v.id);
                snippet.add("resourceId", resourceId);
                item.add("snippet", snippet);
            }
            if (parts.contains("contentDetails")) {
                JsonObject details = new JsonObject();
                details.addProperty("videoId", v.id);
                details.addProperty("videoPublishedAt", v.publishedAt);
                item.add("contentDetails", details);
            }
            items.add(item);
        }
        return page.response("youtube#playlistItemListResponse", items);
    }

    /**
     * Videos only. q matches when each of its words is in the title or the channel title
     * (ignoring case); channelId filters by channel; order=date is newest first, the default
     * (relevance) is catalogue order.
     */
    private JsonObject search(Map<String, String> q) {
        parts(q, "id", "snippet");
        String type = q.get("type");
        List<Catalogue.Video> found = new ArrayList<>();
        // Only videos are ever returned. Without a type filter, the API's search also returns
        // channels and playlists.
        if (isEmpty(type) || Arrays.asList(type.split(",")).contains("video")) {
            // Words are matched only against the title and the channel title, and results keep
            // catalogue order. The API uses its own search and relevance ranking, so results and
            // their order there can differ.
            String[] words = isEmpty(q.get("q")) ? new String[0] : q.get("q").trim().toLowerCase(Locale.ROOT).split("\\s+");
            String channelId = q.get("channelId");
            for (Catalogue.Video v : catalogue.videos) {
                if (!isEmpty(channelId) && !channelId.equals(v.channelId)) {
                    continue;
                }
                String title = v.title.toLowerCase(Locale.ROOT);
                String channelTitle = catalogue.channelTitle(v.channelId).toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String w : words) {
                    all &= title.contains(w) || channelTitle.contains(w);
                }
                if (all) {
                    found.add(v);
                }
            }
        }
        // Only order=date changes the order here. The API also honours order=viewCount, rating,
        // title and videoCount. Its other search filters, such as publishedAfter or videoDuration,
        // are ignored by this code.
        if ("date".equals(q.get("order"))) {
            found.sort(NEWEST_FIRST);
        }
        Page page = new Page(q, found.size());
        JsonArray items = new JsonArray();
        for (Catalogue.Video v : found.subList(page.start, page.end)) {
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.addProperty("videoId", v.id);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#searchResult");
            item.add("id", id);
            JsonObject snippet = videoSnippet(v);
            snippet.addProperty("liveBroadcastContent", "none");
            item.add("snippet", snippet);
            items.add(item);
        }
        return page.response("youtube#searchListResponse", items);
    }

    /** The videos named in id (comma-separated, unknown ids left out), in that order. */
    private JsonObject videos(Map<String, String> q) {
        Set<String> parts = parts(q, "id", "snippet", "contentDetails", "statistics");
        String ids = q.get("id");
        if (isEmpty(ids)) {
            throw new ApiError(400, "missingRequiredParameter", "No filter selected. Expected one of: id", "id");
        }
        JsonArray items = new JsonArray();
        for (String id : ids.split(",")) {
            Catalogue.Video v = catalogue.video(id.trim());
            if (v == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#video");
            item.addProperty("id", v.id);
            if (parts.contains("snippet")) {
                JsonObject snippet = videoSnippet(v);
                // Every video gets the same fixed categoryId, where the API reports each video's
                // own category.
                snippet.addProperty("categoryId", "10");
                snippet.addProperty("liveBroadcastContent", "none");
                item.add("snippet", snippet);
            }
            if (parts.contains("contentDetails")) {
                JsonObject details = new JsonObject();
                details.addProperty("duration", v.duration);
                // Dimension, definition, caption, licensedContent and projection are fixed for
                // every video. The API reports them per video, so for example a low-definition
                // video there has definition "sd".
                details.addProperty("dimension", "2d");
                details.addProperty("definition", "hd");
                details.addProperty("caption", "false");
                details.addProperty("licensedContent", true);
                details.addProperty("projection", "rectangular");
                item.add("contentDetails", details);
            }
            if (parts.contains("statistics")) {
                JsonObject stats = new JsonObject();
                stats.addProperty("viewCount", String.valueOf(v.viewCount));
                stats.addProperty("likeCount", String.valueOf(v.likeCount));
                stats.addProperty("favoriteCount", "0");
                // The comment count is derived from likes rather than counted: 400 likes give "20"
                // and 19 likes give "0". The API reports the video's actual comment count.
                stats.addProperty("commentCount", String.valueOf(v.likeCount / 20));
                item.add("statistics", stats);
            }
            items.add(item);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", items.size());
        pageInfo.addProperty("resultsPerPage", items.size());
        JsonObject body = new JsonObject();
        body.addProperty("kind", "youtube#videoListResponse");
        body.add("pageInfo", pageInfo);
        body.add("items", items);
        return body;
    }

    /** mine=true needs a token and lists the owner's playlists; id= lists the named ones. */
    private JsonObject playlists(Map<String, String> q, Catalogue.Owner owner) {
        Set<String> parts = parts(q, "id", "snippet", "contentDetails");
        List<Catalogue.Playlist> found = new ArrayList<>();
        if ("true".equals(q.get("mine"))) {
            found.addAll(catalogue.playlistsOf(requireOwner(owner)));
        } else if (!isEmpty(q.get("id"))) {
            for (String id : q.get("id").split(",")) {
                Catalogue.Playlist p = catalogue.playlist(id.trim());
                if (p != null) {
                    found.add(p);
                }
            }
        } else {
            throw new ApiError(400, "missingRequiredParameter", "No filter selected. Expected one of: id, mine", null);
        }
        Page page = new Page(q, found.size());
        JsonArray items = new JsonArray();
        for (Catalogue.Playlist p : found.subList(page.start, page.end)) {
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlist");
            item.addProperty("id", p.id);
            if (parts.contains("snippet")) {
                JsonObject snippet = new JsonObject();
                snippet.addProperty("publishedAt", p.publishedAt);
                snippet.addProperty("channelId", p.channelId);
                snippet.addProperty("title", p.title);
                snippet.addProperty("description", p.description);
                snippet.add("thumbnails", thumbnails(p.videoIds.isEmpty() ? p.id : p.videoIds.get(0)));
                snippet.addProperty("channelTitle", catalogue.channelTitle(p.channelId));
                JsonObject localized = new JsonObject();
                localized.addProperty("title", p.title);
                localized.addProperty("description", p.description);
                snippet.add("localized", localized);
                item.add("snippet", snippet);
            }
            if (parts.contains("contentDetails")) {
                JsonObject details = new JsonObject();
                details.addProperty("itemCount", p.videoIds.size());
                item.add("contentDetails", details);
            }
            items.add(item);
        }
        return page.response("youtube#playlistListResponse", items);
    }

    /**
     * home=true or mine=true, with a token: the upload activities of the videos in the owner's
     * playlists, newest first.
     */
    private JsonObject activities(Map<String, String> q, Catalogue.Owner owner) {
        Set<String> parts = parts(q, "id", "snippet", "contentDetails");
        if (!"true".equals(q.get("home")) && !"true".equals(q.get("mine"))) {
            throw new ApiError(400, "missingRequiredParameter", "No filter selected. Expected one of: home, mine", null);
        }
        List<Catalogue.Video> videos = catalogue.videosOf(requireOwner(owner));
        videos.sort(NEWEST_FIRST);
        Page page = new Page(q, videos.size());
        JsonArray items = new JsonArray();
        for (Catalogue.Video v : videos.subList(page.start, page.end)) {
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#activity");
            // Every activity is an upload, one per video in the owner's playlists, with an id of
            // "ACT" plus the video id. The API lists the channel's actual activities, of several
            // types, under its own ids.
            item.addProperty("id", "ACT" + v.id);
            if (parts.contains("snippet")) {
                JsonObject snippet = videoSnippet(v);
                snippet.addProperty("type", "upload");
                item.add("snippet", snippet);
            }
            if (parts.contains("contentDetails")) {
                JsonObject upload = new JsonObject();
                upload.addProperty("videoId", v.id);
                JsonObject details = new JsonObject();
                details.add("upload", upload);
                item.add("contentDetails", details);
            }
            items.add(item);
        }
        return page.response("youtube#activityListResponse", items);
    }

    /** The snippet fields a video, a search result and an activity share. */
    private JsonObject videoSnippet(Catalogue.Video v) {
        JsonObject snippet = new JsonObject();
        snippet.addProperty("publishedAt", v.publishedAt);
        snippet.addProperty("channelId", v.channelId);
        snippet.addProperty("title", v.title);
        snippet.addProperty("description", v.description);
        snippet.add("thumbnails", thumbnails(v.id));
        snippet.addProperty("channelTitle", catalogue.channelTitle(v.channelId));
        return snippet;
    }

    private JsonObject thumbnails(String id) {
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("default", thumbnail(id, 120, 90));
        thumbnails.add("medium", thumbnail(id, 320, 180));
        thumbnails.add("high", thumbnail(id, 480, 360));
        return thumbnails;
    }

    private JsonObject thumbnail(String id, int width, int height) {
        JsonObject t = new JsonObject();
        t.addProperty("url", url + "thumb/" + id + ".png");
        t.addProperty("width", width);
        t.addProperty("height", height);
        return t;
    }

    /** A 160x90 PNG: a play triangle on a colour derived from the id. */
    private byte[] thumbnailPng(String id) {
        return thumbs.computeIfAbsent(id, key -> {
            // The image served is always 160x90, whatever width and height the thumbnails entry
            // that links to it declares (120x90, 320x180 or 480x360).
            BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor((key.hashCode() & 0xffff) / 65536f, 0.6f, 0.8f));
            g.fillRect(0, 0, 160, 90);
            g.setColor(Color.WHITE);
            g.fillPolygon(new int[] {68, 68, 96}, new int[] {30, 60, 45}, 3);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    // ------------------------------------------------------------------ paging

    /**
     * One page of a list: maxResults (default 5, capped at 50) items from the start a pageToken
     * names. Tokens are shaped like the API's (base64 of field 1 = offset, field 2 = direction:
     * 0 for the page starting at the offset, 1 for the page ending before it).
     */
    private static final class Page {
        final int total;
        final int perPage;
        final int start;
        final int end;

        Page(Map<String, String> q, int total) {
            this.total = total;
            int max = DEFAULT_MAX_RESULTS;
            String maxResults = q.get("maxResults");
            if (!isEmpty(maxResults)) {
                try {
                    max = Integer.parseInt(maxResults.trim());
                } catch (NumberFormatException e) {
                    max = -1;
                }
                if (max < 0) {
                    throw new ApiError(400, "invalidParameter",
                            "Invalid value '" + maxResults + "'. Values must be within the range: [0, 50]", "maxResults");
                }
            }
            // A value above 50 is silently capped, so maxResults=80 gives 50 items per page. The
            // API refuses such a value with the range error this code raises only for negative or
            // non-numeric input.
            perPage = Math.min(max, MAX_RESULTS_CAP);
            String token = q.get("pageToken");
            start = isEmpty(token) ? 0 : startOf(token);
            end = Math.min(total, start + perPage);
        }

        private int startOf(String token) {
            byte[] b;
            try {
                b = Base64.getUrlDecoder().decode(token);
            } catch (IllegalArgumentException e) {
                b = new byte[0];
            }
            // 0x08 <varint offset> 0x10 <direction>
            int offset = 0;
            int i = 1;
            while (i < b.length && i < 5 && (b[i] & 0x80) != 0) {
                offset |= (b[i] & 0x7f) << (7 * (i - 1));
                i++;
            }
            if (b.length == i + 3 && b[0] == 0x08 && b[i] >= 0 && b[i + 1] == 0x10 && (b[i + 2] & ~1) == 0) {
                offset |= b[i] << (7 * (i - 1));
                boolean back = b[i + 2] == 1;
                if (back ? offset > 0 && offset <= total : offset >= 0 && offset < total) {
                    return back ? Math.max(0, offset - perPage) : offset;
                }
            }
            throw new ApiError(400, "invalidPageToken", "The request specifies an invalid page token.", "pageToken");
        }

        static String token(int offset, boolean back) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0x08);
            int v = offset;
            while (v >= 0x80) {
                out.write((v & 0x7f) | 0x80);
                v >>>= 7;
            }
            out.write(v);
            out.write(0x10);
            out.write(back ? 1 : 0);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(out.toByteArray());
        }

        JsonObject response(String kind, JsonArray items) {
            JsonObject body = new JsonObject();
            body.addProperty("kind", kind);
            if (end < total && perPage > 0) {
                body.addProperty("nextPageToken", token(end, false));
            }
            if (start > 0) {
                body.addProperty("prevPageToken", token(start, true));
            }
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("totalResults", total);
            pageInfo.addProperty("resultsPerPage", perPage);
            body.add("pageInfo", pageInfo);
            body.add("items", items);
            return body;
        }
    }

    // ------------------------------------------------------------------ errors

    /** A 4xx/5xx answer in the YouTube Data API's error shape. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final String reason;
        final String location;
        final String locationType;
        final String domain;
        final String status;

        /** A bad request parameter (location) in the "global" domain. */
        ApiError(int code, String reason, String message, String location) {
            this(code, reason, message, location, location == null ? null : "parameter", "global",
                    code == 404 ? "NOT_FOUND" : code >= 500 ? "INTERNAL" : "INVALID_ARGUMENT");
        }

        ApiError(int code, String reason, String message, String location, String locationType, String domain,
                String status) {
            super(message);
            this.code = code;
            this.reason = reason;
            this.location = location;
            this.locationType = locationType;
            this.domain = domain;
            this.status = status;
        }

        JsonObject toJson() {
            JsonObject detail = new JsonObject();
            detail.addProperty("message", getMessage());
            detail.addProperty("domain", domain);
            detail.addProperty("reason", reason);
            if (location != null) {
                detail.addProperty("location", location);
                detail.addProperty("locationType", locationType);
            }
            JsonArray errors = new JsonArray();
            errors.add(detail);
            JsonObject error = new JsonObject();
            error.addProperty("code", code);
            error.addProperty("message", getMessage());
            error.add("errors", errors);
            error.addProperty("status", status);
            JsonObject body = new JsonObject();
            body.add("error", error);
            return body;
        }
    }
}
