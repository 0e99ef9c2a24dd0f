package com.renbevo.mp3.music;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevo.mp3.music.retrofit.ApiClient;
import com.renbevo.mp3.music.util.Developer;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the local stand-in server with the app's settings pointed at it, waiting for work
 * that finishes on other threads and posts back to the main looper, and what a screen shows.
 */
public final class StandIn {

    private static StandInServer server;

    private StandIn() {
    }

    /**
     * Starts the stand-in server once and points the app's server settings at it; the YouTube key
     * is the one the splash fetches from it.
     */
    public static StandInServer server() {
        if (server == null) {
            server = StandInServer.start();
        }
        // The settings are set on every call, not only when the server starts, because a test may
        // change them; StartUpTest blanks the key.
        ApiClient.BASE_URL = server.url();
        ApiClient.LYRICS_URL = server.url();
        Developer.YOUTUBE_API_URL = server.url();
        Developer.YOUTUBE_API_KEY = server.apiKey();
        return server;
    }

    public interface Condition {
        boolean holds();
    }

    /**
     * Runs the main looper, its clock moving on with the real one, until the condition holds, for
     * at most ten seconds.
     */
    public static void waitFor(Condition condition) {
        // The deadline uses the wall clock because the loop itself moves the looper's clock
        // forward.
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (true) {
            // Each round moves the looper clock 20 ms and runs what falls due. With the 20 ms
            // sleep below, both clocks advance together, so timed posts and network replies arrive
            // in a realistic order.
            looper.idleFor(20, TimeUnit.MILLISECONDS);
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in time");
            }
            try {
                // The real sleep gives network and worker threads time to post their results back.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper until its clock has moved on that long, as waitFor moves it.
     */
    public static void runFor(long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        // For example, runFor(100) ends after about five rounds, once uptime has passed the end.
        waitFor(() -> SystemClock.uptimeMillis() >= end);
    }

    /**
     * The client with each request whose URL holds urlPart kept back until hold is counted down.
     */
    public static OkHttpClient holding(OkHttpClient client, CountDownLatch hold, String urlPart) {
        return client.newBuilder().addInterceptor(chain -> {
            // The match is on the full URL text, query included, so urlPart can also be a
            // parameter.
            if (chain.request().url().toString().contains(urlPart)) {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    // OkHttp reports the IOException as a failed request.
                    throw new IOException(e);
                }
            }
            return chain.proceed(chain.request());
        }).build();
    }

    /**
     * The texts of the shown text views under the view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, true);
        return texts;
    }

    /**
     * The rows of a list, laid out as the list shows them when it is tall enough for all of them.
     */
    public static List<RecyclerView.ViewHolder> rows(RecyclerView list) {
        // The scroll direction gets 100000 px at most, room for every row; the other direction is
        // fixed at 480 px.
        int all = View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST);
        int fixed = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        boolean across = list.getLayoutManager().canScrollHorizontally();
        list.measure(across ? all : fixed, across ? fixed : all);
        // Only rows that fit into the layout are bound; with this much room, that means all of
        // them.
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildViewHolder(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * The list of that id on a page.
     */
    public static RecyclerView list(Fragment page, int id) {
        return (RecyclerView) page.getView().findViewById(id);
    }

    /**
     * The page on top of a tab's (or a page host's) stack.
     */
    public static Fragment topPage(Fragment host) {
        List<Fragment> pages = host.getChildFragmentManager().getFragments();
        // The last fragment in the manager is treated as the top page; a host with no pages throws
        // here.
        return pages.get(pages.size() - 1);
    }

    /**
     * Waits for a list's first page, scrolls it to its end, and waits until it holds all entries.
     */
    public static void pageThrough(RecyclerView list, int firstPage, int all) {
        waitFor(() -> list.getAdapter().getItemCount() == firstPage);
        // Laying out all rows reaches the end of the list, which is expected to load the rest.
        rows(list);
        waitFor(() -> list.getAdapter().getItemCount() == all);
    }

    /**
     * The row of a list that shows the text.
     */
    public static RecyclerView.ViewHolder rowWith(RecyclerView list, String text) {
        for (RecyclerView.ViewHolder row : rows(list)) {
            if (rowTexts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * The entry a list's adapter shows at a position.
     */
    public static Object videoAt(RecyclerView list, int position) {
        // This reads the adapter's field named "list" by reflection, so it fails for an adapter
        // without such a field.
        return ((List<?>) ReflectionHelpers.getField(list.getAdapter(), "list")).get(position);
    }

    /**
     * The texts of every row of a list, row by row, visible or not.
     */
    public static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (RecyclerView.ViewHolder row : rows(list)) {
            texts.addAll(rowTexts(row));
        }
        return texts;
    }

    /**
     * The texts of one row's visible text views.
     */
    public static List<String> rowTexts(RecyclerView.ViewHolder row) {
        List<String> texts = new ArrayList<>();
        collect(row.itemView, texts, false);
        return texts;
    }

    private static void collect(View view, List<String> texts, boolean shownOnly) {
        // Rows are checked by their own visibility only, so a row reads the same even when its
        // list is off screen.
        if (shownOnly ? !view.isShown() : view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, shownOnly);
            }
        }
    }
}
