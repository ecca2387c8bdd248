package app.functions;

import f20.a_2;
import nodes.ValueNode;

/**
 * Index is copied at construction; ninth receives that fixed value on every invoke.
 */
public class StateNinthSupplier implements a_2 {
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
