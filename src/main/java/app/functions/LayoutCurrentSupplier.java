package app.functions;

import f20.a_2;

/**
 * Current layout is read at invoke time, so later changes are seen.
 */
public class LayoutCurrentSupplier implements a_2 {
  public final LayoutSource receiver;

  public LayoutCurrentSupplier(LayoutSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return LayoutSource.current(
        receiver
    );
  }
}
