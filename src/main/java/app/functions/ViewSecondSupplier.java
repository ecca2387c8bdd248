package app.functions;

import f20.a_2;

/**
 * ViewSource.second runs freshly on every invoke.
 */
public class ViewSecondSupplier implements a_2 {
  public final ViewSource receiver;

  public ViewSecondSupplier(ViewSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return ViewSource.second(
        receiver
    );
  }
}
