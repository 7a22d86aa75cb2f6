/*
 * setViewPager reads the pager's adapter and fills a horizontal LinearLayout with one TextView per
 * page. It also registers a listener on the pager. That listener records the page position and its
 * offset, scrolls the strip and redraws it, and passes each event on to the listener given to
 * setOnPageChangeListener. onDraw paints the indicator between the current tab and the next one,
 * and a divider after every tab but the last. Tabs are built only in setViewPager, so the adapter
 * must be set on the pager before that call.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs over a ViewPager, one per page with the page's title: a line under the current
 * tab follows the pages as they move, thin dividers stand between the tabs. A tap on a tab opens
 * its page and tells the OnTabClickListener, also when the page is open already.
 */
public class SlidingTab extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    /**
     * The scroll view's only child; holds one TextView per page.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnTabClickListener onTabClickListener;

    /**
     * The page the indicator starts from, and in the next field the fraction it has moved toward
     * the following page; both come from the page listener.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;

    /**
     * When true, every tab gets an equal share of the width instead of fitting its text.
     */
    private boolean shouldExpand = false;
    private int tabPadding;
    private int textColor = Color.DKGRAY;
    private int indicatorColor = Color.BLUE;
    private int dividerColor = Color.LTGRAY;
    private int indicatorHeight;
    /**
     * Space left clear above and below each divider.
     */
    private final int dividerPadding;

    public SlidingTab(Context context) {
        this(context, null);
    }

    public SlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to at least the view's width, so expanded tabs fill it.
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this is cleared, and the indicator needs onDraw.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        tabPadding = dp(24);
        indicatorHeight = dp(3);
        dividerPadding = dp(12);
    }

    private int dp(int value) {
        // Converts dp to pixels, with the fraction cut off.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The listener is added rather than set, so listeners registered on the pager elsewhere
        // keep getting events.
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter there are no tabs, and onDraw returns early.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing the page that is already shown changes nothing in the pager, but
                    // the tab listener is still called.
                    pager.setCurrentItem(position);
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClick(position);
                    }
                }
            });
            tabsContainer.addView(tab);
        }
        // Puts the indicator on the pager's current page before any scroll has been reported.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(textColor);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // A width of 0 with weight 1 splits the row equally; otherwise each tab is as wide as
            // its text plus padding.
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // No tabs means nothing to draw, and getChildAt below would return null.
        if (count == 0) {
            return;
        }
        int height = getHeight();

        // the line under the current tab, moved toward the next one as far as the pages have moved
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend between the two tabs. With the current tab at 0..100, the next at
            // 100..250 and offset 0.25, the line spans 25..137.5.
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);

        paint.setColor(dividerColor);
        // Each divider is 2px wide and centred on a tab's right edge; the last tab gets none.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight() - 1, dividerPadding, tab.getRight() + 1, height - dividerPadding, paint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The pager reports the left page of the pair on screen and an offset from 0 to 1.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Scrolls so that the point the indicator has reached sits a third of the way in
                // from the left.
                smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 3, 0);
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // At rest, snaps to the pager's current item and clears any leftover offset.
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Used as named, with a capital S.
     */
    public void SetOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    /**
     * The padding is in pixels and is applied to both sides of every tab.
     */
    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        // Colours and indicator height are only read in onDraw, so a redraw is enough. Text
        // colour, padding and expansion are set on the tab views, which is why those setters go
        // through updateTabStyles.
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }
}
