package com.renbevo.mp3.music.base;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.renbevo.mp3.music.R;

/**
 * Base of the pages opened above a main page: their toolbar gets a back arrow that closes them.
 */
public class AbsSwipeBackFragment extends AbsFragment {

    protected void initToolbarBack(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the activity's back handling instead of removing this page
                // directly, so the activity decides what closing means.
                _mActivity.onBackPressed();
            }
        });
    }
}
