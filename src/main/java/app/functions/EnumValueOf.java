package app.functions;

public class EnumValueOf {
  /**
   * Enum.valueOf throws IllegalArgumentException on an unknown name and NullPointerException on
   * null.
   */
  public static Object lookup(Class<? extends Enum<?>> enumClass, String name) {
    // Raw cast: the wildcard type cannot satisfy the type bound of Enum.valueOf.
    return Enum.valueOf((Class) enumClass, name);
  }
}
