package com.chad.library.adapter.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the 2.x line of the RecyclerView adapter library (not served by any registry):
 * the row holder, with the members that the app calls. Views are looked up by id in the row;
 * addOnClickListener marks a child whose taps go to the adapter's OnItemChildClickListener.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        return (V) itemView.findViewById(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setText(int viewId, int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder addOnClickListener(final int viewId) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null && adapter.onItemChildClickListener != null
                            && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        adapter.onItemChildClickListener.onItemChildClick(adapter, v, getAdapterPosition());
                    }
                }
            });
        }
        return this;
    }
}
