/*
 * Shows a rate-this-app dialog through static methods that share one Config and one Callback. init
 * replaces the Config and setCallback replaces the listener, and each takes effect for dialogs
 * shown afterwards. showRateDialog reads each text from the Config, falling back to built-in
 * English text when a resource id is 0. The yes button opens the store page before reporting,
 * while both the Later button and dismissing the dialog report a cancel.
 */
package com.renbevo.support.v1.app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * Dialog asking the user to rate the app. Yes opens the app's store page; the answer is handed to
 * the callback. Texts come from the Config given to init, or plain defaults without one.
 */
public class DeliRateApp {

    /**
     * Starts as an empty Config, so showRateDialog works before any init and uses every default
     * text.
     */
    private static Config config = new Config();
    /**
     * May be null; each button handler checks it before reporting.
     */
    private static Callback callback;

    public static void init(Config cfg) {
        config = cfg;
    }

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    public static void showRateDialog(final Context ctx) {
        new AlertDialog.Builder(ctx)
                .setTitle(config.text(ctx, config.title, "Rate this app"))
                .setMessage(config.text(ctx, config.message, "If you enjoy this app, please take a moment to rate it."))
                .setPositiveButton(config.text(ctx, config.yesButtonText, "Rate now"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The store page opens first, and the callback is told afterwards.
                        openStore(ctx);
                        if (callback != null) callback.onYesClicked();
                    }
                })
                .setNegativeButton(config.text(ctx, config.noButtonText, "No, thanks"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.onNoClicked();
                    }
                })
                .setNeutralButton(config.text(ctx, config.cancelButtonText, "Later"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The Later button and cancelling the dialog (through back or an outside
                        // touch) both report onCancelClicked, so a callback cannot tell them
                        // apart.
                        if (callback != null) callback.onCancelClicked();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callback != null) callback.onCancelClicked();
                    }
                })
                .show();
    }

    private static void openStore(Context ctx) {
        String pkg = ctx.getPackageName();
        try {
            // The market scheme targets an installed store app. When no activity handles it, the
            // ActivityNotFoundException leads to the same store page on the web.
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    /**
     * String resources of the dialog's texts; 0 keeps the default text.
     */
    public static class Config {
        /**
         * String resource ids; the default of 0 means unset.
         */
        private int title;
        private int message;
        private int yesButtonText;
        private int noButtonText;
        private int cancelButtonText;

        public void setTitle(int strRes) {
            title = strRes;
        }

        public void setMessage(int strRes) {
            message = strRes;
        }

        public void setYesButtonText(int strRes) {
            yesButtonText = strRes;
        }

        public void setNoButtonText(int strRes) {
            noButtonText = strRes;
        }

        public void setCancelButtonText(int strRes) {
            cancelButtonText = strRes;
        }

        private String text(Context ctx, int strRes, String defaultText) {
            // For example, a title of 0 yields "Rate this app", while a nonzero id is looked up
            // with getString.
            return strRes != 0 ? ctx.getString(strRes) : defaultText;
        }
    }

    /**
     * Receives the dialog's answer: yes after the store page was opened, no, or cancel for both
     * Later and dismissal.
     */
    public interface Callback {
        void onYesClicked();

        void onNoClicked();

        void onCancelClicked();
    }
}
