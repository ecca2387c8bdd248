/*
 * Defers EventSource.ItemHolder.second on the ItemHolder fixed at construction; each invoke
 * repeats the call and returns its result unchanged.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class ItemHolderSecondSupplier implements Function0 {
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
