package com.landalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikam.R;

/**
 * A list that asks for its next page when it comes to rest on its last row. The footer row under
 * the items shows the state: loading while a page is on its way, "no more data" after loadClose().
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadStart();

        void onLoadFinish();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private TextView tvFooter;
    private ProgressBar pbFooter;
    /**
     * isLoading keeps a second rest from asking again while one page is on its way.
     */
    private boolean isLoading = false;
    private boolean isClosed = false;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View footer = LayoutInflater.from(context).inflate(R.layout.footer_load_more, this, false);
        tvFooter = footer.findViewById(R.id.tv_load_more);
        pbFooter = footer.findViewById(R.id.pb_load_more);
        // not an item: a tap on it is no item's click
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * The page asked for has come: the next rest on the last row asks for another.
     */
    public void loadMoreFinish() {
        // Only this path, not loadClose, tells the listener onLoadFinish.
        isLoading = false;
        pbFooter.setVisibility(View.GONE);
        tvFooter.setText(R.string.load_more);
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadFinish();
        }
    }

    /**
     * There are no more pages: the list asks for none from now on.
     */
    public void loadClose() {
        isLoading = false;
        // Nothing here sets isClosed back, so closing lasts for this view's life.
        isClosed = true;
        pbFooter.setVisibility(View.GONE);
        tvFooter.setText(R.string.load_more_none);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer, so this asks only when the footer row is in view at rest.
        // Only a scroll that ends brings a request.
        if (scrollState == SCROLL_STATE_IDLE && !isLoading && !isClosed
                && getLastVisiblePosition() == getCount() - 1 && onLoadMoreListener != null) {
            isLoading = true;
            pbFooter.setVisibility(View.VISIBLE);
            tvFooter.setText(R.string.load_more_loading);
            onLoadMoreListener.onLoadStart();
        }
    }

    /**
     * Required by the interface. The check runs only at rest, in onScrollStateChanged.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
