/*
 * Load-more listener whose start and finish callbacks both do nothing.
 */
package com.tuya.activity.playback;

import com.landalia.widget.LoadMoreListView;

class ThreeDayLoadMoreListener implements LoadMoreListView.OnLoadMoreListener
{
    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadFinish() {
    }
}
