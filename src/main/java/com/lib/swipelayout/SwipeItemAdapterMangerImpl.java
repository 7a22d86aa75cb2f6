/*
 * Ties each SwipeLayout in a BaseAdapter row to that row's position. initialize finds the layout
 * by its per-position id and attaches a SwipeMemory and an OnLayoutListener. It keeps both with
 * the position in a ValueBox tagged on the layout, and records the layout in mShownLayouts.
 * updateConvertView reads that box back and moves all three to the new position, so it needs
 * initialize to have run on the same view.
 */
package com.lib.swipelayout;

import android.view.View;
import android.widget.BaseAdapter;

public class SwipeItemAdapterMangerImpl extends SwipeItemMangerImpl {

  protected BaseAdapter mAdapter;

  public SwipeItemAdapterMangerImpl(BaseAdapter adapter) {
    super(adapter);
    mAdapter = adapter;
  }

  @Override
  public void initialize(View target, int position) {
    int resId = getSwipeLayoutId(position);

    OnLayoutListener onLayoutListener = new OnLayoutListener(position);

    SwipeLayout swipeLayout = (SwipeLayout) target.findViewById(resId);
    if (swipeLayout == null) throw new IllegalStateException("can not find SwipeLayout in target view");

    SwipeMemory swipeMemory = new SwipeMemory(position);
    swipeLayout.addSwipeListener(swipeMemory);
    swipeLayout.addOnLayoutListener(onLayoutListener);
    // Tagged under resId so updateConvertView can read it back using the id it computes for the
    // new position.
    swipeLayout.setTag(resId, new ValueBox(position, swipeMemory, onLayoutListener));
    mShownLayouts.add(swipeLayout);
  }

  @Override
  public void updateConvertView(View target, int position) {
    int resId = getSwipeLayoutId(position);

    SwipeLayout swipeLayout = (SwipeLayout) target.findViewById(resId);
    if (null == swipeLayout) throw new IllegalStateException("can not find SwipeLayout in target view");

    // Requires initialize to have tagged this layout.
    ValueBox valueBox = (ValueBox) swipeLayout.getTag(resId);
    // The listeners attached in initialize are updated in place instead of being added again, so
    // their callbacks report the new position.
    valueBox.swipeMemory.setPosition(position);
    valueBox.onLayoutListener.setPosition(position);
    valueBox.position = position;
  }


  @Override
  public void bindView(View view, int position) {
  }
}
