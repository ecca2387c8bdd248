/*
 * Stateless shared adapter casting its argument to java.lang.reflect.Method and returning
 * Reflect.MethodOps.describe of it; other types throw ClassCastException.
 */
package app.functions;

import kotlin.jvm.functions.Function1;
import java.lang.reflect.Method;

public class MethodAnnotationAdapter implements Function1 {
  public static final MethodAnnotationAdapter INSTANCE = new MethodAnnotationAdapter();

  @Override
  public Object invoke(Object value) {
    return Reflect.MethodOps.describe(
        (Method) value
    );
  }
}
