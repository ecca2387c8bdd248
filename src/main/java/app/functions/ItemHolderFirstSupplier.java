/*
 * Defers EventSource.ItemHolder.first on the ItemHolder fixed at construction; each invoke repeats
 * the call and returns its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class ItemHolderFirstSupplier implements Function0 {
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
