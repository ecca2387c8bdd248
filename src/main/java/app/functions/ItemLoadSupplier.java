package app.functions;

import f20.a_2;

/**
 * Defers ItemSource.load until invoke; each invoke calls load again.
 */
public class ItemLoadSupplier implements a_2 {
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
