/*
 * Defers ItemSource.reload on the source fixed at construction; each invoke calls reload again and
 * returns its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class ItemReloadSupplier implements Function0 {
  public final ItemSource receiver;

  public ItemReloadSupplier(ItemSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return ItemSource.reload(
        receiver
    );
  }
}
