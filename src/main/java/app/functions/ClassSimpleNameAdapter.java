/*
 * Stateless shared adapter handing a Class argument to ClassReflect.methods; any other argument
 * type throws a ClassCastException.
 */
package app.functions;

import kotlin.jvm.functions.Function1;

public class ClassSimpleNameAdapter implements Function1 {
  public static final ClassSimpleNameAdapter INSTANCE = new ClassSimpleNameAdapter();

  @Override
  public Object invoke(Object value) {
    return ClassReflect.methods(
        (Class) value
    );
  }
}
