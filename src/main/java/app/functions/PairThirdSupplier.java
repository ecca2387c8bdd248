/*
 * Defers PairSource.third on the source fixed at construction; each invoke repeats the call and
 * returns its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class PairThirdSupplier implements Function0 {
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
