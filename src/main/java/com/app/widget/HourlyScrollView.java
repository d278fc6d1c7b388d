/*
 * Forwards scroll position to an HourlyWeatherChart: each draw passes the current horizontal
 * offset, the largest possible offset and the visible width to its setScroll.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import app.common.util.DisplayUtils;

public class HourlyScrollView extends HorizontalScrollView {
    public HourlyWeatherChart scrollListener;

    public HourlyScrollView(Context context) {
        this(context, null);
    }

    public HourlyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HourlyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int computeHorizontalScrollOffset = computeHorizontalScrollOffset();
        // Content width minus visible width, for example a 2400 range in a 1080-wide view gives
        // 1320.
        final int xRange = computeHorizontalScrollRange() - getWidth();
        if (scrollListener != null) {
            scrollListener.setScroll(computeHorizontalScrollOffset, xRange, getWidth());
        }
    }

    public void setToday24HourView(HourlyWeatherChart scrollListener) {
        this.scrollListener = scrollListener;
        // Forces a redraw so the new listener receives the current position immediately rather
        // than on the next scroll.
        invalidate();
    }
}
