/*
 * Tracks which row positions are open: a set of positions in Multiple mode and a single position
 * in Single mode. openItem and closeItem change that stored state and call notifyDataSetChanged,
 * and OnLayoutListener then applies the stored state to each row as it is laid out again.
 * SwipeMemory records the rows the user opens or closes, and ValueBox holds a row's position and
 * both listeners. closeAllExcept and closeAllItems close the layouts in mShownLayouts directly;
 * subclasses supply initialize, updateConvertView and bindView.
 */
package com.lib.swipelayout;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps which rows of an adapter are open, so that recycled rows show the right state; in Single
 * mode opening one row closes the others.
 */
public abstract class SwipeItemMangerImpl implements SwipeItemMangerInterface {

    private Attributes.Mode mode = Attributes.Mode.Single;
    public final int INVALID_POSITION = -1;

    /**
     * Used only in Single mode; Multiple mode uses mOpenPositions.
     */
    protected int mOpenPosition = INVALID_POSITION;
    protected Set<Integer> mOpenPositions = new HashSet<>();
    /**
     * Layouts the close methods act on directly; only removeShownLayouts and setMode take entries
     * out of this set here.
     */
    protected Set<SwipeLayout> mShownLayouts = new HashSet<>();

    protected BaseAdapter mBaseAdapter;

    public SwipeItemMangerImpl(BaseAdapter adapter) {
        // The adapter must also implement SwipeAdapterInterface, because getSwipeLayoutId calls
        // it.
        if (!(adapter instanceof SwipeAdapterInterface)) {
            throw new IllegalArgumentException("adapter should implement the SwipeAdapterInterface");
        }
        this.mBaseAdapter = adapter;
    }

    public int getSwipeLayoutId(int position) {
        return ((SwipeAdapterInterface) mBaseAdapter).getSwipeLayoutResourceId(position);
    }

    public abstract void initialize(View target, int position);

    public abstract void updateConvertView(View target, int position);

    public abstract void bindView(View target, int position);

    @Override
    public Attributes.Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        // Changing the mode forgets every open position and shown layout.
        mOpenPositions.clear();
        mShownLayouts.clear();
        mOpenPosition = INVALID_POSITION;
    }

    @Override
    public void openItem(int position) {
        if (mode == Attributes.Mode.Multiple) {
            mOpenPositions.add(position);
        } else {
            mOpenPosition = position;
        }
        // The rows are rebuilt, and OnLayoutListener opens the ones marked open.
        mBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void closeItem(int position) {
        if (mode == Attributes.Mode.Multiple) {
            mOpenPositions.remove(position);
        } else if (mOpenPosition == position) {
            mOpenPosition = INVALID_POSITION;
        }
        mBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        // Closes the views only, without touching the stored positions.
        for (SwipeLayout shown : mShownLayouts) {
            if (shown != layout) {
                shown.close();
            }
        }
    }

    @Override
    public void closeAllItems() {
        if (mode == Attributes.Mode.Multiple) {
            mOpenPositions.clear();
        } else {
            mOpenPosition = INVALID_POSITION;
        }
        // Unlike closeItem, the adapter is not notified; the shown layouts are closed directly.
        for (SwipeLayout shown : mShownLayouts) {
            shown.close();
        }
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        mShownLayouts.remove(layout);
    }

    @Override
    public List<Integer> getOpenItems() {
        if (mode == Attributes.Mode.Multiple) {
            // A copy, in the set's unspecified order, so callers cannot change the stored
            // positions.
            return new ArrayList<>(mOpenPositions);
        }
        List<Integer> open = new ArrayList<>();
        if (mOpenPosition != INVALID_POSITION) {
            open.add(mOpenPosition);
        }
        return open;
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> open = new ArrayList<>();
        for (SwipeLayout shown : mShownLayouts) {
            // Judged by each layout's own status, not by the stored positions.
            if (shown.getOpenStatus() == SwipeLayout.Status.Open) {
                open.add(shown);
            }
        }
        return open;
    }

    @Override
    public boolean isOpen(int position) {
        if (mode == Attributes.Mode.Multiple) {
            return mOpenPositions.contains(position);
        }
        return mOpenPosition == position;
    }

    /** Sets a row that is laid out again to the state kept for its position. */
    class OnLayoutListener implements SwipeLayout.OnLayout {
        /**
         * Can be changed so that a recycled row follows its new position.
         */
        private int position;

        OnLayoutListener(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onLayout(SwipeLayout layout) {
            if (isOpen(position)) {
                layout.open();
            } else {
                layout.close();
            }
        }
    }

    /** Remembers a row opened or closed by the user. */
    class SwipeMemory implements SwipeLayout.SwipeListener {
        private int position;

        SwipeMemory(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Multiple) {
                mOpenPositions.add(position);
            } else {
                // In Single mode the other shown layouts are closed first, and then this becomes
                // the only open position.
                closeAllExcept(layout);
                mOpenPosition = position;
            }
        }

        @Override
        public void onClose(SwipeLayout layout) {
            if (mode == Attributes.Mode.Multiple) {
                mOpenPositions.remove(position);
            } else if (mOpenPosition == position) {
                mOpenPosition = INVALID_POSITION;
            }
        }
    }

    /** What a row's SwipeLayout carries as its tag: its position and its two listeners. */
    class ValueBox {
        OnLayoutListener onLayoutListener;
        SwipeMemory swipeMemory;
        int position;

        ValueBox(int position, SwipeMemory swipeMemory, OnLayoutListener onLayoutListener) {
            this.swipeMemory = swipeMemory;
            this.onLayoutListener = onLayoutListener;
            this.position = position;
        }
    }
}
