package app.functions;

import f20.a_2;

/**
 * Defers OtherHolder.first; there is no result caching here.
 */
public class OtherHolderFirstSupplier implements a_2 {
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
