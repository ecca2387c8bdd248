package app.functions;

import f20.a_2;

/**
 * Defers reload to invoke time; repeated invokes reload repeatedly.
 */
public class ItemReloadSupplier implements a_2 {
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
