package app.functions;

import f20.l_2;

/**
 * Stateless singleton; the argument must be a Class, and null passes the cast.
 */
public class ClassHashAdapter implements l_2 {
  public static final ClassHashAdapter INSTANCE = new ClassHashAdapter();

  @Override
  public Object invoke(Object value) {
    return ClassReflect.constructors(
        (Class) value
    );
  }
}
