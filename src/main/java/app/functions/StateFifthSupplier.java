/*
 * Defers StateSource.fifth on the source fixed at construction; each invoke repeats the call and
 * returns its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class StateFifthSupplier implements Function0 {
  public final StateSource receiver;

  public StateFifthSupplier(StateSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return StateSource.fifth(
        receiver
    );
  }
}
