/*
 * Stateless shared adapter passing its argument, cast to Class, to Reflect.ClassOps.describe; a
 * non-Class argument throws ClassCastException.
 */
package app.functions;

import kotlin.jvm.functions.Function1;

public class ClassDescribeAdapter implements Function1 {
  public static final ClassDescribeAdapter INSTANCE = new ClassDescribeAdapter();

  @Override
  public Object invoke(Object value) {
    return Reflect.ClassOps.describe(
        (Class) value
    );
  }
}
