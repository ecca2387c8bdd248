/*
 * Stateless shared adapter handing a Class argument to ClassReflect.annotations; any other
 * argument type throws ClassCastException.
 */
package app.functions;

import kotlin.jvm.functions.Function1;

public class ClassFieldAdapter implements Function1 {
  public static final ClassFieldAdapter INSTANCE = new ClassFieldAdapter();

  @Override
  public Object invoke(Object value) {
    return ClassReflect.annotations(
        (Class) value
    );
  }
}
