/*
 * Holds one mutable static string key, shared through the public field KEY.
 */
package app.room.menu;

public final class BindingKeys{
  public static String KEY= "iy.b0";
}
