// Stand-in for the unavailable library AHBottomNavigation (com.aurelhubert.ahbottomnavigation): only the members this app calls.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equal-width tabs, each an icon above a title; the current tab is drawn in the accent
 * colour, the others in the inactive colour.
 */
public class AHBottomNavigation extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position, boolean wasSelected);
    }

    private int mAccentColor = Color.BLACK;
    private int mInactiveColor = Color.GRAY;
    private boolean mForceTitles;
    private int mCurrentItem;
    private OnTabSelectedListener mListener;

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(AHBottomNavigationItem item) {
        final int position = getChildCount();
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.drawableRes);
        tab.addView(icon, new LayoutParams(size, size));
        TextView title = new TextView(getContext());
        title.setText(item.titleRes);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tab.addView(title);
        tab.setOnClickListener(v -> {
            boolean wasSelected = position == mCurrentItem;
            setCurrentItem(position);
            if (mListener != null) {
                mListener.onTabSelected(position, wasSelected);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        refresh();
    }

    public void setForceTitlesDisplay(boolean forceTitlesDisplay) {
        mForceTitles = forceTitlesDisplay;
        refresh();
    }

    public void setAccentColor(int accentColor) {
        mAccentColor = accentColor;
        refresh();
    }

    public void setInactiveColor(int inactiveColor) {
        mInactiveColor = inactiveColor;
        refresh();
    }

    /**
     * This stub only recolours the tabs. The library's setCurrentItem(int) also calls the
     * tab-selected listener; here the listener is called only from a tap on a tab.
     */
    public void setCurrentItem(int position) {
        mCurrentItem = position;
        refresh();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            int color = i == mCurrentItem ? mAccentColor : mInactiveColor;
            ((ImageView) tab.getChildAt(0)).setColorFilter(color);
            TextView title = (TextView) tab.getChildAt(1);
            title.setTextColor(color);
            // Like the library, more than three tabs show only the current title unless forced.
            title.setVisibility(mForceTitles || i == mCurrentItem || getChildCount() <= 3 ? VISIBLE : GONE);
        }
    }
}
