/*
 * Defers EventSource.stop on the source fixed at construction; each invoke triggers a fresh call
 * and returns its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class EventStopSupplier implements Function0 {
  public final EventSource receiver;

  public EventStopSupplier(EventSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return EventSource.stop(
        receiver
    );
  }
}
