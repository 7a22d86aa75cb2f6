package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Stand-in for the 2.x API of the RecyclerView adapter library: the footer shown while more items
 * load; a subclass names its layout and its three state views.
 */
public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        show(holder, getLoadingViewId(), mLoadMoreStatus == STATUS_LOADING);
        show(holder, getLoadFailViewId(), mLoadMoreStatus == STATUS_FAIL);
        show(holder, getLoadEndViewId(), mLoadMoreStatus == STATUS_END);
    }

    private void show(BaseViewHolder holder, int viewId, boolean visible) {
        View view = holder.getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
