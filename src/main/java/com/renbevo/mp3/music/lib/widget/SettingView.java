package com.renbevo.mp3.music.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renbevo.mp3.music.lib.widget.entity.SettingData;
import com.renbevo.mp3.music.lib.widget.entity.SettingViewItemData;
import com.renbevo.mp3.music.lib.widget.item.AbsItemView;
import com.renbevo.mp3.music.lib.widget.item.SwitchItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of settings rows, one per entry, in list order. Listeners report rows by index.
 */
public class SettingView extends LinearLayout {

    /**
     * Holds the list passed to setAdapter, not a copy. modifyTitle and modifySubTitle index into
     * it.
     */
    private List<SettingViewItemData> mItems = new ArrayList<>();
    private onSettingViewItemClickListener mClickListener;
    private onSettingViewItemSwitchListener mSwitchListener;

    public SettingView(Context context) {
        this(context, null);
    }

    public SettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the rows with the entries' item views, each showing its entry's data. A click on a
     * switch row toggles its switch as well as reporting the click. Toggling reports the new state
     * but leaves the entry's checked flag to the listener.
     */
    public void setAdapter(List<SettingViewItemData> items) {
        // Old rows are removed first, so calling setAdapter again replaces the rows instead of
        // adding more.
        removeAllViews();
        mItems = items;
        for (int i = 0; i < items.size(); i++) {
            // Captured for each row so that its listeners report that row's index.
            final int index = i;
            // A view can have only one parent. Adding an item view that already sits in another
            // layout throws IllegalStateException.
            final FrameLayout itemView = items.get(i).getItemView();
            // setData runs before the switch listener is attached, so showing the initial checked
            // state reports no change.
            if (itemView instanceof AbsItemView) {
                ((AbsItemView) itemView).setData(items.get(i).getData());
            }
            if (itemView instanceof SwitchItemView) {
                ((SwitchItemView) itemView).getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Listeners are read when the event happens, so they can be set before or
                        // after setAdapter.
                        if (mSwitchListener != null) {
                            mSwitchListener.onSwitchChanged(index, isChecked);
                        }
                    }
                });
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle comes first, so the switch listener fires before the click
                    // listener, and the click listener already sees the new state.
                    if (itemView instanceof SwitchItemView) {
                        ((SwitchItemView) itemView).getSwitch().toggle();
                    }
                    if (mClickListener != null) {
                        mClickListener.onItemClick(index);
                    }
                }
            });
            addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnSettingViewItemClickListener(onSettingViewItemClickListener listener) {
        mClickListener = listener;
    }

    public void setOnSettingViewItemSwitchListener(onSettingViewItemSwitchListener listener) {
        mSwitchListener = listener;
    }

    /**
     * Sets the title of row {@code index} and of its data; an index without a row is ignored.
     */
    public void modifyTitle(String title, int index) {
        // Valid indices are 0..mItems.size()-1, in the same order as the rows.
        if (index < 0 || index >= mItems.size()) {
            return;
        }
        SettingViewItemData item = mItems.get(index);
        SettingData data = item.getData();
        // An entry without data still gets its view's title updated.
        if (data != null) {
            data.setTitle(title);
        }
        if (item.getItemView() instanceof AbsItemView) {
            ((AbsItemView) item.getItemView()).setTitle(title);
        }
    }

    /**
     * Sets the subtitle of row {@code index} and of its data; an index without a row is ignored.
     */
    public void modifySubTitle(String subTitle, int index) {
        if (index < 0 || index >= mItems.size()) {
            return;
        }
        SettingViewItemData item = mItems.get(index);
        SettingData data = item.getData();
        if (data != null) {
            data.setSubTitle(subTitle);
        }
        if (item.getItemView() instanceof AbsItemView) {
            ((AbsItemView) item.getItemView()).setSubTitle(subTitle);
        }
    }

    public interface onSettingViewItemClickListener {
        void onItemClick(int index);
    }

    public interface onSettingViewItemSwitchListener {
        void onSwitchChanged(int index, boolean isChecked);
    }
}
