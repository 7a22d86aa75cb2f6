package com.lib.swipelayout;

import java.util.List;

/**
 * Tracks which rows are open by position and which SwipeLayout views are currently shown.
 */
public interface SwipeItemMangerInterface {

  /**
   * open item when the item view is not open.
   *
   * @param position
   */
  public void openItem(int position);

  /**
   * close item  when the item view is open.
   *
   * @param position
   */
  public void closeItem(int position);

  /**
   * close all expect the current one, it suits for ListView to make only one item opened.
   *
   * @param layout
   */
  public void closeAllExcept(SwipeLayout layout);

  /**
   * close all items.
   */
  public void closeAllItems();

  /**
   * remove swipe layout from ShownLayouts.
   *
   * @param layout
   */
  public void removeShownLayouts(SwipeLayout layout);

  /**
   * get all open item
   *
   * @return
   */
  public List<Integer> getOpenItems();

  /**
   * get all open layout
   *
   * @return
   */
  public List<SwipeLayout> getOpenLayouts();

  /**
   * set modle of Open, align to {@link Attributes.Mode}
   *
   * @param mode
   */
  public void setMode(Attributes.Mode mode);

  /**
   * get modle of Open, align to {@link Attributes.Mode}
   *
   * @return
   */
  public Attributes.Mode getMode();

  /**
   * @param position
   * @return whether item is opened. if return true: opened else: closed, may be the other item is opened. for the
   * ListView. only one item can be opened at one time.
   */

  public boolean isOpen(int position);
}
