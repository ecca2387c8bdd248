package app.functions;

import f20.a_2;

/**
 * Captures the source; NodeSource.first runs per invoke, with no caching here.
 */
public class NodeFirstSupplier implements a_2 {
  public final NodeSource receiver;

  public NodeFirstSupplier(NodeSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return NodeSource.first(
        receiver
    );
  }
}
