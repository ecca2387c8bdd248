/*
 * Defers StateSource.third on the source fixed at construction; each invoke repeats the call and
 * returns its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class StateThirdSupplier implements Function0 {
  public final StateSource receiver;

  public StateThirdSupplier(StateSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return StateSource.third(
        receiver
    );
  }
}
