package app.functions;

import f20.a_2;

/**
 * Defers PairSource.third until invoke; each call repeats it.
 */
public class PairThirdSupplier implements a_2 {
  public final PairSource receiver;

  public PairThirdSupplier(PairSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return PairSource.third(
        receiver
    );
  }
}
