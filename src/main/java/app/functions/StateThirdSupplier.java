package app.functions;

import f20.a_2;

/**
 * StateSource.third is deferred and repeated on each invoke.
 */
public class StateThirdSupplier implements a_2 {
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
