package com.renbevo.mp3.music.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal bar of equally wide {@link BottomBarTab}s with one current tab, tab 0 at first.
 * Clicking another tab moves the selection and reports it; clicking the current tab reports a
 * reselect.
 */
public class BottomBar extends LinearLayout {

    private final List<BottomBarTab> mTabs = new ArrayList<>();
    private OnTabSelectedListener mListener;
    private int mCurrentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * Appends the tab at the next position; returns this bar for chaining.
     */
    public BottomBar addItem(final BottomBarTab tab) {
        // The position is the tab's index in mTabs, which select and the saved state rely on.
        tab.setTabPosition(mTabs.size());
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(tab.getTabPosition());
            }
        });
        mTabs.add(tab);
        // Zero width with weight 1 gives every tab an equal share of the bar.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Selects the tab as a click on it would; positions without a tab are ignored.
     */
    public void setCurrentItem(int position) {
        if (position >= 0 && position < mTabs.size()) {
            select(position);
        }
    }

    private void select(int position) {
        // The selection stays as it is; only the reselect is reported.
        if (position == mCurrentPosition) {
            if (mListener != null) {
                mListener.onTabReselected(position);
            }
            return;
        }
        // The order is kept: the old tab is deselected and reported before the new one is selected
        // and reported along with the previous position.
        int prevPosition = mCurrentPosition;
        mCurrentPosition = position;
        mTabs.get(prevPosition).setSelected(false);
        if (mListener != null) {
            mListener.onTabUnselected(prevPosition);
        }
        mTabs.get(position).setSelected(true);
        if (mListener != null) {
            mListener.onTabSelected(position, prevPosition);
        }
    }

    /**
     * Keeps the current tab across a recreate of the activity; the tabs' fragments are restored
     * by the fragment manager, so no listener is told.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        // Saved under "super" and "position", the same keys that onRestoreInstanceState reads
        // back.
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("position", mCurrentPosition);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        // Tabs must already be added when the state is restored, because the saved position
        // indexes mTabs.
        mTabs.get(mCurrentPosition).setSelected(false);
        mCurrentPosition = bundle.getInt("position");
        mTabs.get(mCurrentPosition).setSelected(true);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prevPosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
