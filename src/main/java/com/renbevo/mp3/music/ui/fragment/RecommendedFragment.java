/*
 * Loads the home activity feed of the account behind the OAuth token from the YouTube Data API and
 * shows its uploaded videos in a vertical list. Once the hosting activity is created, getVideos
 * starts a background task that fetches the feed, parses each item into a VideoBean, and then, on
 * the main thread, hands the collected list to setupList. setupList attaches a VideoChartAdapter
 * to the RecyclerView inside the view inflated by onCreateView. That view must exist before the
 * task finishes, because setupList looks up the list inside mView.
 */
package com.renbevo.mp3.music.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.ui.adapter.VideoChartAdapter;
import com.renbevo.mp3.music.util.ConfigManager;
import com.renbevo.mp3.music.util.Developer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedFragment extends Fragment {
    /**
     * Root view kept from onCreateView so that setupList can find the RecyclerView later.
     */
    private View mView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.recommended_layout, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so mView is already set when the fetch
        // starts.
        getVideos();
    }

    private void getVideos() {
        new AsyncTask<Void, Void, Void>() {
            // Filled on the background thread and read in onPostExecute on the main thread;
            // AsyncTask runs the two in that order, so no locking is used.
            ArrayList<Object> videos = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... aVoid) {
                // home=true together with access_token asks for the feed of the token's account;
                // part selects the snippet and contentDetails blocks that are parsed below.
                String url = Developer.YOUTUBE_API_URL + "youtube/v3/activities?access_token=" + ConfigManager.getOauthToken() + "&part=snippet,contentDetails&home=true";
                try {
                    String response = getJsonFromUrl(url);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("items");
                    // Any item missing a required key, for example an activity with no
                    // contentDetails.upload and so no videoId, throws JSONException and ends the
                    // loop; beans added before it stay in videos and are still shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject snippetObject = jsonArray.getJSONObject(i).getJSONObject("snippet");
                        JSONObject contentDetail = jsonArray.getJSONObject(i).getJSONObject("contentDetails");
                        String id = contentDetail.getJSONObject("upload").getString("videoId");
                        // optString and optLong fall back to an empty string and 0 when duration
                        // or viewCount is absent, whereas the get calls throw.
                        VideoBean bean = new VideoBean(id, snippetObject.getString("title"), snippetObject.getString("description"),
                                snippetObject.getJSONObject("thumbnails").getJSONObject("high").getString("url"), snippetObject.getString("channelTitle"),
                                contentDetail.optString("duration"), snippetObject.getString("publishedAt"), contentDetail.optLong("viewCount")
                        );
                        videos.add(bean);
                    }


                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // An empty list, from a failed request or from a feed with no items, leaves the
                // screen without an adapter.
                if (videos.size() != 0) {
                    setupList(videos);
                }
            }

            // Reads the whole response body as text; readLine drops line breaks, which JSON
            // parsing does not need. An HTTP error status makes getInputStream throw IOException,
            // which the caller's catch handles.
            private String getJsonFromUrl(String endPoint) throws IOException {
                URL url = new URL(endPoint);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try (InputStream is = connection.getInputStream()) {
                    BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = rd.readLine()) != null) {
                        sb.append(line);
                    }
                    String result = sb.toString();
                    sb.delete(0, sb.length());
                    return result;
                } finally {
                    // Runs on success and on error, releasing the connection after
                    // try-with-resources has closed the stream.
                    connection.disconnect();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setupList(ArrayList<Object> videos) {
        RecyclerView listView = (RecyclerView) mView.findViewById(R.id.recommended_list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        VideoChartAdapter adapter = new VideoChartAdapter(getActivity());
        adapter.setList(videos);
        listView.setAdapter(adapter);
    }
}
