package com.landalia.utils;

/**
 * The app's name for the pager adapter of the pages under a SlidingTab; the tab reads each page's
 * title from it (getPageTitle).
 */
public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}
