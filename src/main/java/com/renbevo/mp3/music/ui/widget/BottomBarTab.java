/*
 * Builds one tab of a bottom bar in code: a frame that centres a vertical column holding a 27dp
 * tinted icon above a small title. All three constructors lead into init, which creates both child
 * views and tints them with the unselected colour. setSelected later switches both tints between
 * that colour and the primary colour. A tab stores its index through setTabPosition, and only
 * index 0 selects itself there, so the first tab starts highlighted while the others wait for an
 * outside setSelected call.
 */
package com.renbevo.mp3.music.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevo.mp3.music.R;

public class BottomBarTab extends FrameLayout {

    /**
     * Kept from init so setSelected can look up colours each time the state changes.
     */
    private Context mContext;
    private TextView mTvTitle;
    private ImageView mIcon;
    /**
     * -1 means no position has been given yet, and getTabPosition returns it until setTabPosition
     * runs.
     */
    private int mTabPosition = -1;


    public BottomBarTab(Context context, @DrawableRes int icon, CharSequence title) {
        this(context, null, icon, title);
    }

    public BottomBarTab(Context context, AttributeSet attrs, int icon, CharSequence title) {
        this(context, attrs, 0, icon, title);
    }

    public BottomBarTab(Context context, AttributeSet attrs, int defStyleAttr, int icon, CharSequence title) {
        super(context, attrs, defStyleAttr);
        init(context, icon, title);
    }

    private void init(Context context, int icon, CharSequence title) {
        mContext = context;
        // Reads the theme's borderless selectable background so taps draw touch feedback. The
        // array is recycled as soon as index 0 has been read.
        TypedArray ta = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackgroundBorderless});
        setBackgroundDrawable(ta.getDrawable(0));
        ta.recycle();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        LayoutParams tabParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tabParam.gravity = Gravity.CENTER;
        tab.setLayoutParams(tabParam);
        mIcon = new ImageView(context);
        // Converts 27dp to pixels and truncates the result, used for both width and height. For
        // example, at density 2.0 this gives 54 px.
        int sizeIcon = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(sizeIcon, sizeIcon);
        mIcon.setImageResource(icon);
        mIcon.setLayoutParams(iconParam);
        mIcon.setColorFilter(ContextCompat.getColor(context, R.color.tab_unselect));
        tab.addView(mIcon);
        mTvTitle = new TextView(context);
        mTvTitle.setText(title);
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParam.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // The one-argument setTextSize takes scaled pixels, so the title follows the user's font
        // scale.
        mTvTitle.setTextSize(10);
        mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.tab_unselect));
        mTvTitle.setLayoutParams(titleParam);
        tab.addView(mTvTitle);
        addView(tab);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Icon and title are always recoloured together, so they never show different states.
        // super.setSelected runs first so the view's own selected flag already matches.
        if (selected) {
            mIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary));
            mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        } else {
            mIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.tab_unselect));
            mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.tab_unselect));
        }
    }

    public void setTabPosition(int tabPosition) {
        mTabPosition = tabPosition;
        // Only position 0 selects itself. Other positions are stored without touching the selected
        // state, so an earlier selection is not cleared here.
        if (mTabPosition == 0) {
            setSelected(true);
        }
    }

    public int getTabPosition() {
        return mTabPosition;
    }
}
