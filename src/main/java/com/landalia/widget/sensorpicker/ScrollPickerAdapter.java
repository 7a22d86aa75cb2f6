/*
 * Rows for a ScrollPickerView, assembled by ScrollPickerAdapterBuilder. build fills in a default
 * view provider when none is set and pads dataList with null entries around the data. Views are
 * inflated and bound by the IViewProvider, while ScrollPickerView reads the offset, the visible
 * row count and the line color through IPickerViewOperation. After a scroll settles, the view
 * calls updateView on every row.
 */
package com.landalia.widget.sensorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a ScrollPickerView: the data, with selectedItemOffset empty rows above and enough
 * below that the last item can reach the selected place. The listener hears of each row that is
 * selected, with its position in the adapter (the data index plus selectedItemOffset).
 */
public class ScrollPickerAdapter<T> extends RecyclerView.Adapter<ScrollPickerAdapter.ScrollPickerAdapterHolder>
        implements IPickerViewOperation {
    /**
     * Padding rows are null entries, so the provider's onBindView also gets null for them.
     */
    private final List<T> dataList = new ArrayList<>();
    private IViewProvider<T> viewProvider;
    private OnScrollListener onScrollListener;
    /**
     * Number of rows above the selected place; it is set only through the builder.
     */
    private int selectedItemOffset;
    /**
     * Number of rows the picker shows; the view makes its height this many rows.
     */
    private int visibleItemNumber = 3;
    private int lineColor = Color.LTGRAY;

    public interface OnScrollListener {
        void onScrolled(View view, int position);
    }

    static class ScrollPickerAdapterHolder extends RecyclerView.ViewHolder {
        ScrollPickerAdapterHolder(View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public ScrollPickerAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ScrollPickerAdapterHolder(LayoutInflater.from(parent.getContext())
                .inflate(viewProvider.resLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ScrollPickerAdapterHolder holder, int position) {
        // The position counts the padding rows, so the first data item is at selectedItemOffset.
        viewProvider.onBindView(holder.itemView, dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void updateView(View contentView, int position, boolean isSelected) {
        // Every visible row is restyled, but the listener only hears of the selected one; its data
        // index is position minus selectedItemOffset.
        viewProvider.updateView(contentView, position, isSelected);
        if (isSelected && onScrollListener != null) {
            onScrollListener.onScrolled(contentView, position);
        }
    }

    @Override
    public int getSelectedItemOffset() {
        return selectedItemOffset;
    }

    @Override
    public int getVisibleItemNumber() {
        return visibleItemNumber;
    }

    @Override
    public int getLineColor() {
        return lineColor;
    }

    public static class ScrollPickerAdapterBuilder<T> {
        /**
         * The builder writes the adapter's fields directly; the setters may come in any order, as
         * long as build is called last.
         */
        private final ScrollPickerAdapter<T> adapter = new ScrollPickerAdapter<>();
        private List<T> data = new ArrayList<>();

        public ScrollPickerAdapterBuilder(Context context) {
        }

        @SuppressWarnings("unchecked")
        public ScrollPickerAdapterBuilder<T> setDataList(List dataList) {
            data = dataList;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> selectedItemOffset(int offset) {
            adapter.selectedItemOffset = offset;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> visibleItemNumber(int number) {
            adapter.visibleItemNumber = number;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setDivideLineColor(String color) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read.
            adapter.lineColor = Color.parseColor(color);
            return this;
        }

        /** null: each row shows its item's text (DefaultItemViewProvider) */
        @SuppressWarnings("unchecked")
        public ScrollPickerAdapterBuilder<T> setItemViewProvider(IViewProvider viewProvider) {
            adapter.viewProvider = viewProvider;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setOnScrolledListener(OnScrollListener listener) {
            adapter.onScrollListener = listener;
            return this;
        }

        @SuppressWarnings("unchecked")
        public ScrollPickerAdapter<T> build() {
            if (adapter.viewProvider == null) {
                adapter.viewProvider = (IViewProvider<T>) new DefaultItemViewProvider();
            }
            // Example: offset 1, visible 3 and data [a, b, c] give [null, a, b, c, null]: one null
            // before the data, and after it visible minus offset minus 1 of them.
            for (int i = 0; i < adapter.selectedItemOffset; i++) {
                adapter.dataList.add(null);
            }
            adapter.dataList.addAll(data);
            // When visibleItemNumber is at most selectedItemOffset + 1, no rows are added after
            // the data.
            for (int i = adapter.selectedItemOffset + 1; i < adapter.visibleItemNumber; i++) {
                adapter.dataList.add(null);
            }
            return adapter;
        }
    }
}
