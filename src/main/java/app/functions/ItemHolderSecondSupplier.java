package app.functions;

import f20.a_2;

/**
 * Each invoke calls ItemHolder.second with the same captured holder.
 */
public class ItemHolderSecondSupplier implements a_2 {
  public final EventSource.ItemHolder receiver;

  public ItemHolderSecondSupplier(EventSource.ItemHolder receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return EventSource.ItemHolder.second(
        receiver
    );
  }
}
