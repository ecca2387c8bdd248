package app.functions;

import f20.a_2;

/**
 * Start is deferred; each invoke calls EventSource.start again.
 */
public class EventStartSupplier implements a_2 {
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
