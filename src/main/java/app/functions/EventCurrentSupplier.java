package app.functions;

import f20.a_2;

/**
 * Reads the holder's current value at invoke time, not at construction.
 */
public class EventCurrentSupplier implements a_2 {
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
