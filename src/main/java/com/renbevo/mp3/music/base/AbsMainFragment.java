/*
 * Main-screen fragment that intercepts back presses to ask for an app rating until the user
 * agrees. If the rating flag is not yet stored, a back press shows the rating dialog. "Yes" stores
 * the flag, while "No" and cancel finish the activity. Once the flag is set, back presses go
 * straight to the activity.
 */
package com.renbevo.mp3.music.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.renbevo.mp3.music.R;
import com.renbevo.support.v1.app.dialog.DeliRateApp;

public class AbsMainFragment extends AbsSwipeBackFragment {
    private static final long WAIT_TIME = 2000L;
    private long TOUCH_TIME = 0;
    private int countShow = 0;
    private boolean isFirst = false;
    private SharedPreferences mSharedPreferences;

    public void showDailyRate() {
        DeliRateApp.setCallback(new DeliRateApp.Callback() {
            @Override
            public void onYesClicked() {
                Toast.makeText(_mActivity, R.string.thank_for_rate_app, Toast.LENGTH_SHORT).show();
                // Uses the preferences assigned in onBackPressedSupport, which always runs before
                // this callback in the shown flow.
                mSharedPreferences.edit().putBoolean("isShowRate", true).apply();
            }

            @Override
            public void onNoClicked() {
                _mActivity.finish();
            }

            @Override
            public void onCancelClicked() {
                _mActivity.finish();
            }
        });
        DeliRateApp.showRateDialog(getContext());
    }

    @Override
    public boolean onBackPressedSupport() {
        // Preferences are loaded here, before showDailyRate, because the dialog callback writes
        // through this field.
        mSharedPreferences = getContext().getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE);
        if (!mSharedPreferences.getBoolean("isShowRate", false)) {
            showDailyRate();
        } else {
            _mActivity.onBackPressedSupport();
        }
        // Always reports the press as handled, so the caller does no default back handling.
        return true;
    }
}
