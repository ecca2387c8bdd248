package app.functions;

import f20.a_2;

/**
 * StateSource.fifth is called anew for each invoke.
 */
public class StateFifthSupplier implements a_2 {
  public final StateSource receiver;

  public StateFifthSupplier(StateSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return StateSource.fifth(
        receiver
    );
  }
}
