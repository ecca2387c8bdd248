/*
 * Defers StateSource.fourth on the source fixed at construction; each invoke repeats the call and
 * returns its result unchanged.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class StateFourthSupplier implements Function0 {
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
