/*
 * Holds a PairSource, an int index and an h_2 value fixed at construction; each invoke passes all
 * three, in that order, to PairSource.fourth and returns its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;
import r10.h_2;

public class PairFourthSupplier implements Function0 {
  public final PairSource receiver;
  public final int index;
  public final h_2 arg2;

  public PairFourthSupplier(PairSource receiver, int index, h_2 arg2) {
    this.receiver = receiver;
    this.index = index;
    this.arg2 = arg2;
  }

  @Override
  public Object invoke() {
    return PairSource.fourth(
        receiver,
        index,
        arg2
    );
  }
}
