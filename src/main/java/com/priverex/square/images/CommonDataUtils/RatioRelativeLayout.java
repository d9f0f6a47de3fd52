/*
 * Forces a square layout by measuring twice: once to learn the width the parent allows, then again
 * with that width as an exact size for both sides.
 */
package com.priverex.square.images.CommonDataUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that is always square: its height is set to the width it measures.
 */
public class RatioRelativeLayout extends RelativeLayout {

    public RatioRelativeLayout(Context context) {
        super(context);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass finds the width, the second measures the children in a square of it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With a measured width of 720 px, both specs become EXACTLY 720, so the children are laid
        // out in 720 x 720.
        int size = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        super.onMeasure(size, size);
    }
}
