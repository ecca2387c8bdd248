/*
 * Defers ViewSource.first on the source fixed at construction; each invoke repeats the call and
 * returns its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class ViewFirstSupplier implements Function0 {
  public final ViewSource receiver;

  public ViewFirstSupplier(ViewSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return ViewSource.first(
        receiver
    );
  }
}
