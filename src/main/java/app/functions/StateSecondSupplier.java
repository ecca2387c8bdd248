package app.functions;

import f20.a_2;

/**
 * StateSource.second runs freshly on every invoke.
 */
public class StateSecondSupplier implements a_2 {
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
