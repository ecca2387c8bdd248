/*
 * Defers EventSource.start on the source fixed at construction; each invoke triggers a fresh call
 * and returns its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class EventStartSupplier implements Function0 {
  public final EventSource receiver;

  public EventStartSupplier(EventSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return EventSource.start(
        receiver
    );
  }
}
