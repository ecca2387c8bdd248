package p00;

/**
 * Mirrors G0KeyName.value; separate mutable fields, so they can diverge.
 */
public final class G0KeyNameAlias {
  // Fully qualified name of the class this key stands for.
  public static String value = "p00.g0";
}
