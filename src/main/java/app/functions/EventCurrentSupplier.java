/*
 * Defers EventHolder.current on the holder fixed at construction; each invoke asks again, so no
 * value is cached.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class EventCurrentSupplier implements Function0 {
  public final EventHolder receiver;

  public EventCurrentSupplier(EventHolder receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return EventHolder.current(
        receiver
    );
  }
}
