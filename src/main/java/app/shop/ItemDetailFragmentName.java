/*
 * Holds a mutable static string naming a fragment class.
 */
package app.shop;

public final class ItemDetailFragmentName {
  public static String fragmentClassName = "s00.t";
}
