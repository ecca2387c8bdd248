/*
 * Stateless shared adapter handing a Class argument to ClassReflect.fields; any other argument
 * type throws ClassCastException.
 */
package app.functions;

import kotlin.jvm.functions.Function1;

public class ClassNameAdapter implements Function1 {
  public static final ClassNameAdapter INSTANCE = new ClassNameAdapter();

  @Override
  public Object invoke(Object value) {
    return ClassReflect.fields(
        (Class) value
    );
  }
}
