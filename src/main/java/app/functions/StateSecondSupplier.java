/*
 * Defers StateSource.second on the source fixed at construction; each invoke repeats the call and
 * returns its result unchanged.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class StateSecondSupplier implements Function0 {
  public final StateSource receiver;

  public StateSecondSupplier(StateSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return StateSource.second(
        receiver
    );
  }
}
