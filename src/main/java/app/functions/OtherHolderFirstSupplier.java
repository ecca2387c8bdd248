/*
 * Defers EventSource.OtherHolder.first on the OtherHolder fixed at construction; each invoke
 * repeats the call and returns its result unchanged.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class OtherHolderFirstSupplier implements Function0 {
  public final EventSource.OtherHolder receiver;

  public OtherHolderFirstSupplier(EventSource.OtherHolder receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return EventSource.OtherHolder.first(
        receiver
    );
  }
}
