package app.functions;

import f20.a_2;

/**
 * Current node is read when invoke runs, not when this supplier is built.
 */
public class NodeHolderCurrentSupplier implements a_2 {
  public final NodeHolder receiver;

  public NodeHolderCurrentSupplier(NodeHolder receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return NodeHolder.current(
        receiver
    );
  }
}
