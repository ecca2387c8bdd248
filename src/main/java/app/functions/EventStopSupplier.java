package app.functions;

import f20.a_2;

/**
 * Stop is deferred until invoke; repeated invokes call stop repeatedly.
 */
public class EventStopSupplier implements a_2 {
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
