/*
 * Names the two open modes, Single and Multiple.
 */
package com.lib.swipelayout;

public class Attributes {

  public enum Mode {
    Single,
    Multiple
  }
}
