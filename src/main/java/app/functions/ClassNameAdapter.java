package app.functions;

import f20.l_2;

/**
 * Raw Class cast; null passes through to fields, and other types throw ClassCastException.
 */
public class ClassNameAdapter implements l_2 {
  public static final ClassNameAdapter INSTANCE = new ClassNameAdapter();

  @Override
  public Object invoke(Object value) {
    return ClassReflect.fields(
        (Class) value
    );
  }
}
