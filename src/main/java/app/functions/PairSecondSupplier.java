/*
 * Holds a PairSource and another Function0 fixed at construction; each invoke hands both to
 * PairSource.second, which receives the Function0 itself, not its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class PairSecondSupplier implements Function0 {
  public final PairSource receiver;
  public final Function0 arg;

  public PairSecondSupplier(PairSource receiver, Function0 arg) {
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
