package app.functions;

import f20.a_2;

/**
 * Defers root lookup; each invoke calls TreeSource.root again.
 */
public class TreeRootSupplier implements a_2 {
  public final TreeSource receiver;

  public TreeRootSupplier(TreeSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return TreeSource.root(
        receiver
    );
  }
}
