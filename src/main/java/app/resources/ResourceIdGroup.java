/*
 * Holds four int identifiers that take the consecutive values 0x7f0a0019 through 0x7f0a001c, each
 * set once at class initialization.
 */
package app.resources;

public final class ResourceIdGroup {
  public static final int itemIdA;

  public static final int itemIdB;

  public static final int itemIdC;

  public static final int itemIdD;

  static {
    itemIdA = 0x7f0a0019;
    itemIdB = 0x7f0a001a;
    itemIdC = 0x7f0a001b;
    itemIdD = 0x7f0a001c;
  }
}
