package app.functions;

import f20.a_2;
import nodes.CounterNode;

/**
 * Receiver is a CounterNode, not a StateSource, though the call is StateSource.seventh.
 */
public class StateSeventhSupplier implements a_2 {
  public final CounterNode receiver;

  public StateSeventhSupplier(CounterNode receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return StateSource.seventh(
        receiver
    );
  }
}
