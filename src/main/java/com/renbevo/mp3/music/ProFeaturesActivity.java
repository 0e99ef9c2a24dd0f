/*
 * Shows the pro-features screen with its own theme and a toolbar-styled action bar that has a
 * close icon instead of the up arrow. It reads the purchased-color flag and wires a click listener
 * to the remove-ads button. A static helper works out grid column counts from screen width.
 */
package com.renbevo.mp3.music;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.renbevo.mp3.music.util.ConfigManager;
import com.renbevo.mp3.music.util.Developer;

public class ProFeaturesActivity extends AppCompatActivity {
    private RecyclerView colorList;
    private boolean isBillinReady;

    private static final String TAG = ProFeaturesActivity.class.getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set after super.onCreate but before setContentView, so the inflated views use ProTheme.
        setTheme(R.style.ProTheme);
        setContentView(R.layout.activity_pro_features);
        // The action bar is null when the theme supplies none, so styling is skipped in that case.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(
                    ContextCompat.getDrawable(this, R.drawable.bg_toolbar));
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
        }

        boolean buyed = ConfigManager.buyedColor;

        int version = Build.VERSION.SDK_INT;

        findViewById(R.id.remove_ads_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Width in dp is divided by 50 and truncated. Example: 1080 px at density 3.0 gives 360 dp and
     * 7 columns; a screen under 50 dp gives 0.
     */
    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        int noOfColumns = (int) (dpWidth / 50);
        return noOfColumns;
    }

    /**
     * Clears the global flag that Developer exposes for showing ads.
     */
    private void adsRemoved() {
        Developer.DISPLAY_ADS = false;
    }

    private void showError() {

    }
}
