package app.functions;

import f20.a_2;

/**
 * Each invoke calls StateSource.first again; nothing is cached.
 */
public class StateFirstSupplier implements a_2 {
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
