/*
 * Shows each string of the list in its own item row and passes the tapped row's text and position
 * to the BottomSpinnerDialog.OnItemClickListener given to the constructor; a null listener means
 * clicks do nothing.
 */
package com.landalia.widget;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hikam.R;

import java.util.List;

public class BottomSpinnerAdapter extends BaseQuickAdapter {

    BottomSpinnerDialog.OnItemClickListener onItemClickListener;

    public BottomSpinnerAdapter(List<String> data, BottomSpinnerDialog.OnItemClickListener onItemClickListener) {
        super(R.layout.item_spinner, data);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected final void convert(final BaseViewHolder holder, Object item) {
        final String name = (String) item;
        holder.setText(R.id.tv_name, name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 回调接口
                if (onItemClickListener != null) {
                    // The position is read when the row is clicked, not when it is bound, so it
                    // matches the row's current place; RecyclerView gives NO_POSITION (-1) while
                    // the row is being removed.
                    onItemClickListener.onItemClickListener(name, holder.getAdapterPosition());
                }
            }
        });
    }
}
