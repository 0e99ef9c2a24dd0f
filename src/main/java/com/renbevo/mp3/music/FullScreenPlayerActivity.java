/*
 * Shows the shared video player full screen by moving the player's wrapper view out of a parent
 * owned by PlayBackService and into this activity's layout, then resuming playback. Hardware
 * events reach it through HardwareReceiver. Back, home, long-home and backApp each rebuild the
 * original parent with the wrapper in its middle slot, stop listening, and send an intent action
 * to PlayBackService. Screen off, on and unlock only forward an action to the service and leave
 * the view where it is. The static active flag and fullScreenAct reference are shared with other
 * code.
 */
package com.renbevo.mp3.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.renbevo.mp3.music.streamservice.HardwareReceiver;
import com.renbevo.mp3.music.streamservice.PlayBackService;
import com.renbevo.mp3.music.ui.player.PlayerView;

public class FullScreenPlayerActivity extends Activity implements HardwareReceiver.HardwareActionListener {
    /**
     * Set true in onCreate and cleared on back press or on destroy; onDestroy clears it only when
     * this instance is still the one stored in fullScreenAct.
     */
    public static boolean active = false;
    /**
     * Points at the most recently created instance, so a later full-screen activity replaces it.
     */
    public static Activity fullScreenAct;
    private HardwareReceiver mHardwareReceiver;
    private PlayerView player;
    private ViewGroup parent;
    /**
     * The same view instance moves between the service's parent and this layout; it must be
     * detached from one before it is added to the other.
     */
    private View playerVideoWraper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        active = true;
        fullScreenAct = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_player);
        mHardwareReceiver = new HardwareReceiver(this);
        LinearLayout ll = findViewById(R.id.layout_fullscreen);
        player = PlayBackService.getPlayer();
        WindowManager.LayoutParams lpTemp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        parent = PlayBackService.getWrapWindowPlayer();
        playerVideoWraper = PlayBackService.getWrapPlayer();
        // A view may have only one parent, so addView on the next line would throw
        // IllegalStateException if the wrapper were still attached here.
        parent.removeView(playerVideoWraper);
        ll.addView(playerVideoWraper, lpTemp);
        player.play();
        // The listener is set before startListen so that the first hardware callback already
        // reaches this activity.
        mHardwareReceiver.setHomeActionListener(this);
        mHardwareReceiver.startListen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failure while stopping the receiver is swallowed so that destruction still finishes.
        if (mHardwareReceiver != null) {
            try {
                mHardwareReceiver.stopListen();
            } catch (Exception e) {
            }
        }
        // However full screen was left; a newer full-screen player keeps its own flag.
        if (fullScreenAct == this)
            active = false;
    }

    @Override
    public void onBackPressed() {
        // The view is restored only while full screen is active; a second back press skips
        // straight to the default handling.
        if (active) {
            ((ViewGroup) playerVideoWraper.getParent()).removeView(playerVideoWraper);

            // The parent's two remaining children are saved and the parent is rebuilt as child 0,
            // wrapper, child 1, which puts the wrapper back between them; this expects two
            // children, since getChildAt returns null for a missing index.
            View view1 = parent.getChildAt(0);
            View view2 = parent.getChildAt(1);
            parent.removeAllViews();
            parent.addView(view1);
            parent.addView(playerVideoWraper);
            parent.addView(view2);

            // Listening stops before the service is told about the back press, so no further home
            // or screen callbacks arrive for this activity.
            mHardwareReceiver.stopListen();
            Intent backPress = new Intent(this, PlayBackService.class);
            backPress.setAction(PlayBackService.FULL_BACKPRESS);
            startService(backPress);
        }
        // Cleared whether or not the view was restored, before the default back handling finishes
        // the activity.
        active = false;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Uses the same restore steps as back, but sends the home-press action and finishes the
     * activity itself.
     */
    @Override
    public void onHomePressed() {
        ((ViewGroup) playerVideoWraper.getParent()).removeView(playerVideoWraper);

        View view1 = parent.getChildAt(0);
        View view2 = parent.getChildAt(1);
        parent.removeAllViews();
        parent.addView(view1);
        parent.addView(playerVideoWraper);
        parent.addView(view2);

        mHardwareReceiver.stopListen();
        Intent intent = new Intent(this, PlayBackService.class);
        intent.setAction(PlayBackService.FULL_SCREENHOMEPRESS);
        startService(intent);
        finish();
    }

    /**
     * Identical to onHomePressed, including the home-press action sent to the service.
     */
    public void backApp() {
        ((ViewGroup) playerVideoWraper.getParent()).removeView(playerVideoWraper);

        View view1 = parent.getChildAt(0);
        View view2 = parent.getChildAt(1);
        parent.removeAllViews();
        parent.addView(view1);
        parent.addView(playerVideoWraper);
        parent.addView(view2);

        mHardwareReceiver.stopListen();
        Intent intent = new Intent(this, PlayBackService.class);
        intent.setAction(PlayBackService.FULL_SCREENHOMEPRESS);
        startService(intent);
        finish();
    }

    /**
     * A long home press is handled exactly like a short one.
     */
    @Override
    public void onHomeLongPressed() {
        ((ViewGroup) playerVideoWraper.getParent()).removeView(playerVideoWraper);

        View view1 = parent.getChildAt(0);
        View view2 = parent.getChildAt(1);
        parent.removeAllViews();
        parent.addView(view1);
        parent.addView(playerVideoWraper);
        parent.addView(view2);

        mHardwareReceiver.stopListen();
        Intent intent = new Intent(this, PlayBackService.class);
        intent.setAction(PlayBackService.FULL_SCREENHOMEPRESS);
        startService(intent);
        finish();
    }

    /**
     * Only notifies the service; the wrapper stays in this layout.
     */
    @Override
    public void onScreenOff() {
        Intent intent = new Intent(this, PlayBackService.class);
        intent.setAction(PlayBackService.FULL_SCREENOFF);
        startService(intent);
    }

    @Override
    public void onScreenOn() {
        Intent intent = new Intent(this, PlayBackService.class);
        intent.setAction(PlayBackService.FULL_SCREENON);
        startService(intent);
    }

    @Override
    public void onUnlockScreen() {
        Intent intent = new Intent(this, PlayBackService.class);
        intent.setAction(PlayBackService.FULL_SCREENUNLOCK);
        startService(intent);
    }
}
