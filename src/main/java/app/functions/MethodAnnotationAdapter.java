package app.functions;

import f20.l_2;
import java.lang.reflect.Method;

/**
 * Singleton; a non-Method argument throws ClassCastException before describe runs.
 */
public class MethodAnnotationAdapter implements l_2 {
  public static final MethodAnnotationAdapter INSTANCE = new MethodAnnotationAdapter();

  @Override
  public Object invoke(Object value) {
    return Reflect.MethodOps.describe(
        (Method) value
    );
  }
}
