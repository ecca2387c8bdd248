package app.functions;

import f20.a_2;

/**
 * Each invoke calls OtherHolder.second anew with the captured holder.
 */
public class OtherHolderSecondSupplier implements a_2 {
  public final EventSource.OtherHolder receiver;

  public OtherHolderSecondSupplier(EventSource.OtherHolder receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return EventSource.OtherHolder.second(
        receiver
    );
  }
}
