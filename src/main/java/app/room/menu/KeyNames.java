/*
 * Holds one mutable static string key whose value matches BindingKeys.KEY.
 */
package app.room.menu;

public final class KeyNames{
  public static String KEY= "iy.b0";
}
