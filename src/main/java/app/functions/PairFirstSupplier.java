/*
 * Defers PairSource.first on the source fixed at construction; each invoke repeats the call and
 * returns its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class PairFirstSupplier implements Function0 {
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
