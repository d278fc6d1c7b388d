/*
 * Adds a switch for swipe paging to a ViewPager and reports the measured height to an optional
 * listener after every measure pass. While swiping is off, intercepting is refused, so child views
 * still get touches, and the pager's own touch events are swallowed without paging. An
 * IllegalArgumentException thrown by the superclass's touch handling is caught and treated as
 * unhandled.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public boolean swipeEnabled = true;
    public HeightListener heightListener;

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (swipeEnabled)
                return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ignored) {
        }
        // Reached when swiping is off or the superclass threw, so the gesture is left to child
        // views.
        return false;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (heightListener != null) {
            // Read after super.onMeasure so the value reflects this pass; the listener may fire
            // many times per layout.
            heightListener.onHeightMeasured(getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Consume touches without paging while swiping is disabled
            if (!swipeEnabled) {
                return true;
            } else {
                return super.onTouchEvent(ev);
            }
        } catch (IllegalArgumentException ignored) {
        }
        return false;
    }

    /**
     * Same effect as writing swipeEnabled directly and applies from the next touch event.
     */
    public final void setScroll(boolean condition) {
        swipeEnabled = condition;
    }

    public interface HeightListener {
        void onHeightMeasured(int height);
    }
}
