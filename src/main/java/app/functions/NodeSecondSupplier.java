package app.functions;

import f20.a_2;

/**
 * Each invoke calls NodeSource.second; nothing is cached between calls.
 */
public class NodeSecondSupplier implements a_2 {
  public final NodeSource receiver;

  public NodeSecondSupplier(NodeSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return NodeSource.second(
        receiver
    );
  }
}
