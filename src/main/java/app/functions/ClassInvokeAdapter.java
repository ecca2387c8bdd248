package app.functions;

import f20.l_2;
import nodes.HomeContentsBinding;

/**
 * Stateless shared instance; any non-HomeContentsBinding value throws ClassCastException before
 * process runs.
 */
public class ClassInvokeAdapter implements l_2 {
  public static final ClassInvokeAdapter INSTANCE = new ClassInvokeAdapter();

  @Override
  public Object invoke(Object value) {
    return LoginBaseBinding.process(
        (HomeContentsBinding) value
    );
  }
}
