/*
 * Defers NodeHolder.current on the holder fixed at construction; each invoke asks again, so no
 * value is ever cached.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class NodeHolderCurrentSupplier implements Function0 {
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
