package app.functions;

import f20.l_2;

/**
 * Shared instance; null passes the raw Class cast, while other types throw ClassCastException.
 */
public class ClassDescribeAdapter implements l_2 {
  public static final ClassDescribeAdapter INSTANCE = new ClassDescribeAdapter();

  @Override
  public Object invoke(Object value) {
    return Reflect.ClassOps.describe(
        (Class) value
    );
  }
}
