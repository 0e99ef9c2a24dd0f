/*
 * Builds the row's view tree in code inside its constructor. A FrameLayout with the theme's
 * pressed background holds mRow, which holds a vertical text column weighted to take the width
 * left by views that subclasses add. setData feeds a SettingData through setTitle and setSubTitle,
 * which SettingView also calls directly. dp turns layout sizes into pixels using the display
 * density.
 */
package com.renbevo.mp3.music.lib.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevo.mp3.music.lib.widget.entity.SettingData;

/**
 * Base of the settings rows: a horizontal row, at least 56dp high, holding a title with an
 * optional subtitle below it. Subclasses add their own views to {@link #mRow}.
 */
public abstract class AbsItemView extends FrameLayout {

    protected LinearLayout mRow;
    protected TextView mTitle;
    protected TextView mSubTitle;

    public AbsItemView(Context context) {
        super(context);
        // A one-attribute array, so index 0 is selectableItemBackground; the TypedArray is
        // recycled once the drawable has been read.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        setBackground(a.getDrawable(0));
        a.recycle();

        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        mRow.setGravity(Gravity.CENTER_VERTICAL);
        mRow.setMinimumHeight(dp(56));
        mRow.setPadding(dp(16), dp(8), dp(16), dp(8));
        addView(mRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 makes the text column fill whatever fixed-size siblings leave,
        // pushing a view added after it to the far end of the row.
        mRow.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        mTitle = new TextView(context);
        TextViewCompat.setTextAppearance(mTitle, android.R.style.TextAppearance_Material_Subhead);
        texts.addView(mTitle);
        mSubTitle = new TextView(context);
        TextViewCompat.setTextAppearance(mSubTitle, android.R.style.TextAppearance_Small);
        // Starts hidden until setSubTitle receives non-empty text, so a title-only row has no
        // empty second line.
        mSubTitle.setVisibility(GONE);
        texts.addView(mSubTitle);
    }

    /**
     * Shows the row's data; subclasses also show the fields only they have.
     */
    public void setData(SettingData data) {
        // data must not be null; null title or subtitle fields just show no text.
        setTitle(data.getTitle());
        setSubTitle(data.getSubTitle());
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * An empty subtitle hides its line.
     */
    public void setSubTitle(String subTitle) {
        mSubTitle.setText(subTitle);
        mSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
    }

    protected int dp(int value) {
        // Example: at display density 2.0, dp(56) gives 112 pixels; the int cast drops any
        // fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
