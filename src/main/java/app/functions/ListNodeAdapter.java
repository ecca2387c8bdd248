package app.functions;

import f20.l_2;
import nodes.ListNode;

/**
 * Singleton adapter; a non-ListNode argument fails the cast with ClassCastException.
 */
public class ListNodeAdapter implements l_2 {
  public static final ListNodeAdapter INSTANCE = new ListNodeAdapter();

  @Override
  public Object invoke(Object value) {
    return LoginBaseBinding.second(
        (ListNode) value
    );
  }
}
