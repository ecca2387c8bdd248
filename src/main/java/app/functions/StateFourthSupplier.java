package app.functions;

import f20.a_2;

/**
 * Each invoke calls StateSource.fourth again with the captured source.
 */
public class StateFourthSupplier implements a_2 {
  public final StateSource receiver;

  public StateFourthSupplier(StateSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return StateSource.fourth(
        receiver
    );
  }
}
