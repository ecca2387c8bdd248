/*
 * Defers StateSource.first on the source fixed at construction; each invoke repeats the call and
 * returns its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class StateFirstSupplier implements Function0 {
  public final StateSource receiver;

  public StateFirstSupplier(StateSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return StateSource.first(
        receiver
    );
  }
}
