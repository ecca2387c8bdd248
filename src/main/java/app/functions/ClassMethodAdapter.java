package app.functions;

import f20.l_2;

/**
 * Singleton adapter; null reaches modifiers unchanged, while other non-Class values throw.
 */
public class ClassMethodAdapter implements l_2 {
  public static final ClassMethodAdapter INSTANCE = new ClassMethodAdapter();

  @Override
  public Object invoke(Object value) {
    return ClassReflect.modifiers(
        (Class) value
    );
  }
}
