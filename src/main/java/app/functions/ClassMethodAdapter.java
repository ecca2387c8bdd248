/*
 * Stateless shared adapter handing a Class argument to ClassReflect.modifiers; any other argument
 * type throws ClassCastException.
 */
package app.functions;

import kotlin.jvm.functions.Function1;

public class ClassMethodAdapter implements Function1 {
  public static final ClassMethodAdapter INSTANCE = new ClassMethodAdapter();

  @Override
  public Object invoke(Object value) {
    return ClassReflect.modifiers(
        (Class) value
    );
  }
}
