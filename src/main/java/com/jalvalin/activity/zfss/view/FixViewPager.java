/*
 * Both of its touch entry points catch IllegalArgumentException and return false; all other
 * behavior is ViewPager's.
 */
package com.jalvalin.activity.zfss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that ignores the "pointerIndex out of range" crash of multi-touch gestures.
 */
public class FixViewPager extends ViewPager {

    /**
     * This is the only constructor, so the view is created with attributes, as layout inflation
     * does.
     */
    public FixViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false reports the event as not handled, so the gesture ends quietly.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // false means the pager does not take the gesture away from its children.
            return false;
        }
    }
}
