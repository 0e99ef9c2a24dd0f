// Stand-in for LikeButton (com.like.LikeButton): a heart drawn as text, red when liked and grey when
// not (content description "Liked" / "Like"); a click toggles it and tells the listener. Layout
// attributes other than the standard view ones are ignored.
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Toggle button showing a heart.
 */
public class LikeButton extends TextView {

    private static final int COLOR_LIKED = Color.rgb(0xE5, 0x39, 0x35);
    private static final int COLOR_NOT_LIKED = Color.rgb(0x9E, 0x9E, 0x9E);

    private boolean liked;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        setClickable(true);
        setFocusable(true);
        showState();
    }

    /**
     * Sets the state without telling the listener.
     */
    public void setLiked(Boolean liked) {
        this.liked = liked != null && liked;
        showState();
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    /**
     * A click toggles the state, then calls liked or unLiked.
     */
    @Override
    public boolean performClick() {
        setLiked(!liked);
        if (onLikeListener != null) {
            if (liked) {
                onLikeListener.liked(this);
            } else {
                onLikeListener.unLiked(this);
            }
        }
        return super.performClick();
    }

    private void showState() {
        setText(liked ? "\u2665" : "\u2661");
        setTextColor(liked ? COLOR_LIKED : COLOR_NOT_LIKED);
        setContentDescription(liked ? "Liked" : "Like");
    }
}
