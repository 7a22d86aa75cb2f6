/*
 * An abstract RecyclerView adapter. getItemCount and getItemViewType lay out the rows in order: at
 * most one header row, which holds every added header. Then comes either the empty view, when one
 * is set and the data list is empty, or one row per item followed by a load-more footer. Binding
 * the footer requests the next page once until loadMoreComplete, setEnableLoadMore or setNewData
 * resets the flag. Positions passed to listeners are the holder position minus the header row.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 2.x API of the RecyclerView adapter library (BaseRecyclerViewAdapterHelper),
 * which no registry serves (its 3.x line has another API): an adapter that inflates one layout per
 * item and lets the subclass bind it in convert(), with a header, an empty view, a load-more footer
 * and the item, child and long-click listeners. Positions handed to listeners are data positions.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int ITEM_VIEW = 0;
    private static final int HEADER_VIEW = 0x111;
    private static final int LOADING_VIEW = 0x222;
    private static final int EMPTY_VIEW = 0x555;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private FrameLayout mEmptyLayout;
    private LoadMoreView mLoadMoreView;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable = false;
    private boolean mLoading = false;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    private boolean showEmpty() {
        return mEmptyLayout != null && mData.isEmpty();
    }

    private int getLoadMoreViewCount() {
        return mLoadMoreEnable && mRequestLoadMoreListener != null && mLoadMoreView != null && !mData.isEmpty() ? 1 : 0;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.mLoadMoreView = loadMoreView;
    }

    /**
     * The recyclerView argument is ignored in this stub. The library instead keeps it as the
     * adapter's RecyclerView when it has none yet.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
        this.mLoadMoreEnable = true;
    }

    public void setEnableLoadMore(boolean enable) {
        this.mLoadMoreEnable = enable;
        mLoading = false;
        notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        mLoading = false;
        if (mLoadMoreView != null) {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        if (showEmpty()) {
            return getHeaderLayoutCount() + 1;
        }
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        if (showEmpty()) {
            return EMPTY_VIEW;
        }
        return position - headers < mData.size() ? ITEM_VIEW : LOADING_VIEW;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        switch (viewType) {
            case HEADER_VIEW:
                detach(mHeaderLayout);
                view = mHeaderLayout;
                break;
            case EMPTY_VIEW:
                detach(mEmptyLayout);
                view = mEmptyLayout;
                break;
            case LOADING_VIEW:
                view = LayoutInflater.from(mContext).inflate(mLoadMoreView.getLayoutId(), parent, false);
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
                break;
        }
        // Every holder is built as a plain BaseViewHolder and cast to K. The library instead
        // creates an instance of the subclass K, so an adapter declared with a BaseViewHolder
        // subclass gets a holder of that subclass there but not here.
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType == ITEM_VIEW) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v,
                                holder.getAdapterPosition() - getHeaderLayoutCount());
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mOnItemLongClickListener != null && mOnItemLongClickListener.onItemLongClick(
                            BaseQuickAdapter.this, v, holder.getAdapterPosition() - getHeaderLayoutCount());
                }
            });
        }
        return holder;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case ITEM_VIEW:
                convert(holder, mData.get(position - getHeaderLayoutCount()));
                break;
            case LOADING_VIEW:
                if (!mLoading) {
                    // reaching the footer asks for the next page once
                    mLoading = true;
                    mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
                    holder.itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            mRequestLoadMoreListener.onLoadMoreRequested();
                        }
                    });
                }
                mLoadMoreView.convert(holder);
                break;
            default:
                break;
        }
    }
}
