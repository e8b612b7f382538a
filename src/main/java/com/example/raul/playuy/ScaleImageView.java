/*
 * Sizes itself from the width it is offered and its drawable's proportions, and hands back to
 * ImageView's own measuring when there is nothing to scale by.
 */
package com.example.raul.playuy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that takes the width it is given and the height that keeps its picture's aspect ratio.
 */
public class ScaleImageView extends ImageView {

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // No drawable, an intrinsic width of 0 or -1, or an offered width of 0 leaves the size to
        // ImageView.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || width == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Example: an offered width of 600 for a 400 by 300 picture gives 600 * 300 / 400 =
            // 450; the division truncates.
            setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        }
    }
}
