package com.renbevo.mp3.music;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.streamservice.PlayBackService;
import com.renbevo.mp3.music.ui.player.PlayerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the system's part for the player service in tests: the intents the app starts it with
 * are delivered to one running PlayBackService, which the system lists as running, and destroyed
 * once it stops itself. Also drives the player page's side through its bridge object.
 */
public final class PlayerRun {

    /**
     * Every PlayerRun shares the one Robolectric application, so service intents from earlier
     * steps stay queued there until drained.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PlayBackService> controller;
    private int startId;

    public PlayerRun() {
        // Overlay permission is granted so the service can add its windows.
        ShadowSettings.setCanDrawOverlays(true);
        // A new process: the player's static state starts over.
        PlayBackService.isFullScreen = false;
        PlayBackService.isSaveEnergy = false;
    }

    public static ArrayList<VideoBean> videos(String... ids) {
        ArrayList<VideoBean> list = new ArrayList<>();
        for (String id : ids) {
            list.add(new VideoBean(id, "Artist " + id + " - Song " + id, "About " + id,
                    StandIn.server().url() + "thumb/" + id + ".png", "Channel " + id, "3:00",
                    "2020-01-02T03:04:05.000Z", 10));
        }
        return list;
    }

    /**
     * Delivers the intents the app has sent to the player service since the last call.
     */
    public PlayBackService deliver() {
        Intent intent;
        List<Intent> others = new ArrayList<>();
        // Drains every started service intent. Intents for other services are set aside, then
        // started again after the loop; starting them inside the loop would pop them again and
        // never end.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null
                    && PlayBackService.class.getName().equals(intent.getComponent().getClassName())) {
                deliver(intent);
            } else {
                others.add(intent);
            }
        }
        for (Intent other : others) {
            app.startService(other);
        }
        return service();
    }

    private void deliver(Intent intent) {
        if (controller == null) {
            // Only the first intent creates the service; every later intent goes to the same
            // instance, as the system does.
            controller = Robolectric.buildService(PlayBackService.class, intent).create();
            setRunning(true);
        }
        // Start ids count up from 1 across deliveries, as the system numbers them.
        controller.withIntent(intent).startCommand(0, ++startId);
        // Lets the work the service posted while handling the intent run before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The service may stop itself while handling a command, for example on close; it is
        // destroyed at once then.
        destroyIfStopped();
    }

    private void destroyIfStopped() {
        // Nothing happens when no service is running or it has not stopped itself.
        if (controller != null && shadowOf(controller.get()).isStoppedBySelf()) {
            stop();
        }
    }

    public PlayBackService service() {
        return controller == null ? null : controller.get();
    }

    public boolean running() {
        destroyIfStopped();
        return controller != null;
    }

    /**
     * The system destroying the service.
     */
    public void stop() {
        if (controller != null) {
            // In-flight cover loads are cancelled before destroy, so no late answer reaches the
            // destroyed service.
            settle();
            controller.destroy();
            controller = null;
            // The system's list of running services is emptied, so the app sees the player as
            // gone.
            setRunning(false);
        }
    }

    /**
     * Drops the notification cover loads still in flight: the app does not cancel them when the
     * service is destroyed, and a late answer would reach the destroyed service.
     */
    public void settle() {
        // Reads Picasso's private request map by reflection; a rename of that field inside Picasso
        // breaks this.
        Map<?, ?> targets = ReflectionHelpers.getField(Picasso.with(app), "targetToAction");
        // Iterates a copy of the keys, because cancelRequest removes entries from the map and
        // would break iteration over the live key set.
        for (Object target : new ArrayList<>(targets.keySet())) {
            if (target instanceof Target) {
                Picasso.with(app).cancelRequest((Target) target);
            }
        }
    }

    /**
     * Delivers the intents the app has sent to the player service and returns their actions.
     */
    public List<String> deliveredActions() {
        // Records every started intent's action, not just the player's, in start order.
        List<Intent> intents = new ArrayList<>();
        List<String> actions = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            intents.add(intent);
            actions.add(intent.getAction());
        }
        // The drained intents are started again so deliver() still hands them to the service;
        // recording alone would drop them.
        for (Intent started : intents) {
            app.startService(started);
        }
        deliver();
        return actions;
    }

    private void setRunning(boolean running) {
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        if (running) {
            // When running, the list holds exactly one entry naming PlayBackService; otherwise it
            // is empty.
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, PlayBackService.class);
            services.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    /**
     * The page's side of the player: the object its JavaScript reports through.
     */
    public PlayerView.PlayerBridge page() {
        // The bridge is looked up by the name the player registered it under; it is null before
        // the player exists.
        return (PlayerView.PlayerBridge) shadowOf(PlayBackService.getPlayer())
                .getJavascriptInterface(PlayerView.BRIDGE_NAME);
    }

    /**
     * The page reports ready and then playing.
     */
    public void pageReadyAndPlaying() {
        page().sendReady();
        // State 1 is YouTube's "playing".
        page().sendStateChange(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The last javascript: call the player sent to the page.
     */
    public String lastCall() {
        return shadowOf(PlayBackService.getPlayer()).getLastLoadedUrl();
    }

    /**
     * The title the player's notification shows.
     */
    public String notificationTitle() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's remote views are inflated into a throwaway parent to read the shown
        // title.
        View content = shadowOf(manager).getNotification(101).contentView.apply(app, new FrameLayout(app));
        return ((TextView) content.findViewById(R.id.player_notification_title)).getText().toString();
    }

    /**
     * The windows on screen, activities' included; a service that stopped itself is gone first.
     */
    public List<View> windows() {
        // A service that stopped itself is destroyed first, so its windows are no longer listed.
        destroyIfStopped();
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Unmodifiable so no caller can change the shadow's own window list.
        return Collections.unmodifiableList(
                ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews());
    }
}
