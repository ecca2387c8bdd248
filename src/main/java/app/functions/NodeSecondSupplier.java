/*
 * Defers NodeSource.second on the source fixed at construction; each invoke repeats the call and
 * returns its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class NodeSecondSupplier implements Function0 {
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
