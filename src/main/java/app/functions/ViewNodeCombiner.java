/*
 * Stateless shared two-argument adapter casting both arguments to ViewNode and returning
 * LoginBaseBinding.combine of them, first argument first.
 */
package app.functions;

import kotlin.jvm.functions.Function2;
import nodes.ViewNode;

public class ViewNodeCombiner implements Function2 {
  public static final ViewNodeCombiner INSTANCE = new ViewNodeCombiner();

  @Override
  public Object invoke(Object value, Object value2) {
    return LoginBaseBinding.combine(
        (ViewNode) value,
        (ViewNode) value2
    );
  }
}
