package com.renbevo.mp3.music.lib.widget.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renbevo.mp3.music.lib.widget.entity.SettingData;

/**
 * Settings row with a 24dp icon before its title.
 */
public class ImageItemView extends AbsItemView {

    private ImageView mImage;

    public ImageItemView(Context context) {
        super(context);
        mImage = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(24), dp(24));
        // 16dp padding + 24dp icon + 32dp gap puts the title at the usual 72dp text inset.
        params.rightMargin = dp(32);
        // Index 0 puts the icon before the text column that the base class added.
        mRow.addView(mImage, 0, params);
    }

    @Override
    public void setData(SettingData data) {
        super.setData(data);
        // A null drawable leaves the icon slot empty, but it still takes 24dp plus its margin.
        mImage.setImageDrawable(data.getDrawable());
    }
}
