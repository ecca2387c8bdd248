package app.functions;

import f20.a_2;

/**
 * Each invoke calls StateSource.sixth with the same captured source.
 */
public class StateSixthSupplier implements a_2 {
  public final StateSource receiver;

  public StateSixthSupplier(StateSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return StateSource.sixth(
        receiver
    );
  }
}
