package app.functions;

import f20.a_2;

/**
 * Defers ItemHolder.first; each invoke makes a fresh call.
 */
public class ItemHolderFirstSupplier implements a_2 {
  public final EventSource.ItemHolder receiver;

  public ItemHolderFirstSupplier(EventSource.ItemHolder receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return EventSource.ItemHolder.first(
        receiver
    );
  }
}
