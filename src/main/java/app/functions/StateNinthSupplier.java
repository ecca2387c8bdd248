/*
 * Holds a ValueNode and an int index fixed at construction; each invoke passes both to
 * StateSource.ninth, so every later call reuses that same index.
 */
package app.functions;

import kotlin.jvm.functions.Function0;
import nodes.ValueNode;

public class StateNinthSupplier implements Function0 {
  public final ValueNode receiver;
  public final int index;

  public StateNinthSupplier(ValueNode receiver, int index) {
    this.receiver = receiver;
    this.index = index;
  }

  @Override
  public Object invoke() {
    return StateSource.ninth(
        receiver,
        index
    );
  }
}
