/*
 * Stateless shared adapter handing a Class argument to ClassReflect.constructors; any other
 * argument type throws ClassCastException.
 */
package app.functions;

import kotlin.jvm.functions.Function1;

public class ClassHashAdapter implements Function1 {
  public static final ClassHashAdapter INSTANCE = new ClassHashAdapter();

  @Override
  public Object invoke(Object value) {
    return ClassReflect.constructors(
        (Class) value
    );
  }
}
