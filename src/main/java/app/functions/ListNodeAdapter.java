/*
 * Stateless shared adapter casting its argument to ListNode and returning LoginBaseBinding.second
 * of it; other types throw ClassCastException.
 */
package app.functions;

import kotlin.jvm.functions.Function1;
import nodes.ListNode;

public class ListNodeAdapter implements Function1 {
  public static final ListNodeAdapter INSTANCE = new ListNodeAdapter();

  @Override
  public Object invoke(Object value) {
    return LoginBaseBinding.second(
        (ListNode) value
    );
  }
}
