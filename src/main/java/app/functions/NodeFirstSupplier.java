/*
 * Defers NodeSource.first on the source fixed at construction; each invoke repeats the call and
 * returns its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class NodeFirstSupplier implements Function0 {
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
