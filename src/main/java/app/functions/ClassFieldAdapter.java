package app.functions;

import f20.l_2;

/**
 * Shared instance; a non-Class argument throws ClassCastException before annotations runs.
 */
public class ClassFieldAdapter implements l_2 {
  public static final ClassFieldAdapter INSTANCE = new ClassFieldAdapter();

  @Override
  public Object invoke(Object value) {
    return ClassReflect.annotations(
        (Class) value
    );
  }
}
