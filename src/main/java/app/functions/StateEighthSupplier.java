/*
 * Defers StateSource.eighth on the CounterNode fixed at construction, not a StateSource; each
 * invoke repeats the call and returns its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;
import nodes.CounterNode;

public class StateEighthSupplier implements Function0 {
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
