/*
 * Declares a lookup of a swipe layout resource id by position.
 */
package com.lib.swipelayout;

public interface SwipeAdapterInterface {
  public int getSwipeLayoutResourceId(int position);
}
