/*
 * Starts the app as the launcher would under Robolectric and prints the text of each screen it
 * reaches. It builds the activity the package manager names for the launcher intent, lets four
 * seconds of main-looper time pass, then waits for either an alert dialog or a started activity,
 * answering a dialog with its first item. The activity the splash started is then built from that
 * intent, and its texts and those of any dialog showing over it are printed.
 */
package com.renbevo.mp3.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.renbevo.mp3.music.util.Developer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the app the way the phone does, from the manifest's
 * launcher activity, with the stand-in server running and the settings pointed at it, and prints
 * what the first screens show. Not part of the test run; run it with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        System.out.println("Stand-in server: " + StandIn.server().url());
        // The splash fetches the YouTube key from the backend stand-in.
        Developer.YOUTUBE_API_KEY = "";
        Application app = RuntimeEnvironment.getApplication();
        // Reading the launcher entry from the package manager makes the run follow the manifest
        // rather than a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Launcher activity: " + launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        print("Splash screen", StandIn.texts(splash.getWindow().getDecorView()));
        // idleFor advances the main looper's clock, so posts the splash delayed by up to four
        // seconds run.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        // Either outcome ends the wait: the splash may show a consent form first or move straight
        // on.
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                || shadowOf(splash).peekNextStartedActivity() != null);

        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        if (form != null) {
            print("Consent form (answering the first option)", StandIn.texts(form.getWindow().getDecorView()));
            shadowOf(form).clickOnItem(0);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // getNextStartedActivity takes the intent the splash started, and the next activity is
        // built from it so it gets the same extras.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(main.getClass().getSimpleName(), StandIn.texts(main.getWindow().getDecorView()));
        // Only a dialog still showing is printed, since the latest recorded one may already be
        // closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print("Dialog over it", StandIn.texts(dialog.getWindow().getDecorView()));
        }
    }

    private static void print(String title, List<String> texts) {
        System.out.println("== " + title + " ==");
        for (String text : new ArrayList<>(texts)) {
            System.out.println("  " + text);
        }
    }
}
