package app.functions;

import f20.l_2;

/**
 * Singleton; a non-Class argument throws before methods is reached, while null passes.
 */
public class ClassSimpleNameAdapter implements l_2 {
  public static final ClassSimpleNameAdapter INSTANCE = new ClassSimpleNameAdapter();

  @Override
  public Object invoke(Object value) {
    return ClassReflect.methods(
        (Class) value
    );
  }
}
