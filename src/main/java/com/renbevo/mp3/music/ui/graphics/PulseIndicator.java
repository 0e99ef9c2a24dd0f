/*
 * Draws three circles in a row and pulses each one's scale with a staggered, endlessly repeating
 * animation.
 */
package com.renbevo.mp3.music.ui.graphics;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.renbevo.mp3.music.ui.effect.Indicator;

import java.util.ArrayList;

public class PulseIndicator extends Indicator {

    public static final float SCALE = 1.0f;

    //scale x ,y
    private float[] scaleFloats = new float[]{SCALE, SCALE, SCALE};


    @Override
    public void draw(Canvas canvas, Paint paint) {
        // For a 68 by 68 area the radius is (68 - 8) / 6 = 10 and x = 34 - 24 = 10, so the circles
        // sit at 10, 34 and 58 with 4-pixel gaps, filling the width.
        float radius = (Math.min(getWidth(), getHeight()) - 8.0f) / 6.0f;
        float x = getWidth() / 2 - (radius * 2 + 4);
        float y = getHeight() / 2;
        for (int i = 0; i < 3; i++) {
            canvas.save();
            float translateX = x + radius * 2 * i + 4 * i;
            canvas.translate(translateX, y);
            canvas.scale(scaleFloats[i], scaleFloats[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<ValueAnimator>();
        int[] delays = new int[]{120, 240, 360, 480};
        //ScaleY animation
        for (int i = 0; i < 3; i++) {
            final int index = i;
            // Each circle shrinks to 30% of its size and back within 750 ms, and the start delays
            // of 120, 240 and 360 ms make the pulse travel left to right.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Stores the new scale for draw to read and asks for a redraw.
                    scaleFloats[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(scaleAnim);
        }
        return animators;
    }

}
