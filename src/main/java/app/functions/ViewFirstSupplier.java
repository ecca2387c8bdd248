package app.functions;

import f20.a_2;

/**
 * Defers ViewSource.first; there is no caching between invokes.
 */
public class ViewFirstSupplier implements a_2 {
  public final ViewSource receiver;

  public ViewFirstSupplier(ViewSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return ViewSource.first(
        receiver
    );
  }
}
