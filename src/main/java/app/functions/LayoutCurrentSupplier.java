/*
 * Defers LayoutSource.current on the source fixed at construction; each invoke asks again, so no
 * value is ever cached.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class LayoutCurrentSupplier implements Function0 {
  public final LayoutSource receiver;

  public LayoutCurrentSupplier(LayoutSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return LayoutSource.current(
        receiver
    );
  }
}
