/*
 * Holds one int identifier, fixed once when the class is initialized.
 */
package app.resources;

public final class LayoutIds {
  public static final int layoutId;

  static {
    layoutId = 0x7f03000a;
  }
}
