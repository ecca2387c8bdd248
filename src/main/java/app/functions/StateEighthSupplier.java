package app.functions;

import f20.a_2;
import nodes.CounterNode;

/**
 * Captures a CounterNode; StateSource.eighth runs on each invoke.
 */
public class StateEighthSupplier implements a_2 {
  public final CounterNode receiver;

  public StateEighthSupplier(CounterNode receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return StateSource.eighth(
        receiver
    );
  }
}
