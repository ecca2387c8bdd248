package app.functions;

import f20.a_2;

/**
 * Defers the leaf call; every invoke calls TreeSource.leaf afresh.
 */
public class TreeLeafSupplier implements a_2 {
  public final TreeSource receiver;

  public TreeLeafSupplier(TreeSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return TreeSource.leaf(
        receiver
    );
  }
}
