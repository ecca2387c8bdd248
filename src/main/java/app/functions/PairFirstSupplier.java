package app.functions;

import f20.a_2;

/**
 * PairSource.first runs on each invoke, never at construction.
 */
public class PairFirstSupplier implements a_2 {
  public final PairSource receiver;

  public PairFirstSupplier(PairSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return PairSource.first(
        receiver
    );
  }
}
