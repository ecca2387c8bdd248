package app.functions;

import f20.a_2;

/**
 * The captured supplier arg is passed on as is and never invoked here.
 */
public class PairSecondSupplier implements a_2 {
  public final PairSource receiver;
  public final a_2 arg;

  public PairSecondSupplier(PairSource receiver, a_2 arg) {
    this.receiver = receiver;
    this.arg = arg;
  }

  @Override
  public Object invoke() {
    return PairSource.second(
        receiver,
        arg
    );
  }
}
