/*
 * Defers ActionSource.current on the receiver fixed at construction; each invoke calls it again,
 * caching nothing.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class ActionCurrentSupplier implements Function0 {
  public final ActionSource receiver;

  public ActionCurrentSupplier(ActionSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return ActionSource.current(
        receiver
    );
  }
}
