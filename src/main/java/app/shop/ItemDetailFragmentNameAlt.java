/*
 * Holds a second mutable static string naming a fragment class.
 */
package app.shop;

public final class ItemDetailFragmentNameAlt {
  public static String fragmentClassNameAlt = "s00.t";
}
