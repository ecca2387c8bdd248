/*
 * Stateless shared adapter casting its argument to HomeContentsBinding and returning
 * LoginBaseBinding.process of it; other argument types throw ClassCastException.
 */
package app.functions;

import kotlin.jvm.functions.Function1;
import nodes.HomeContentsBinding;

public class ClassInvokeAdapter implements Function1 {
  public static final ClassInvokeAdapter INSTANCE = new ClassInvokeAdapter();

  @Override
  public Object invoke(Object value) {
    return LoginBaseBinding.process(
        (HomeContentsBinding) value
    );
  }
}
