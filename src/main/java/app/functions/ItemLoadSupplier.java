/*
 * Defers ItemSource.load on the source fixed at construction; each invoke loads again rather than
 * reusing a result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class ItemLoadSupplier implements Function0 {
  public final ItemSource receiver;

  public ItemLoadSupplier(ItemSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return ItemSource.load(
        receiver
    );
  }
}
