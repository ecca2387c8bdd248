package app.functions;

import f20.a_2;

/**
 * Current action is read when invoke runs, so later changes are seen.
 */
public class ActionCurrentSupplier implements a_2 {
  public final ActionSource receiver;

  public ActionCurrentSupplier(ActionSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return ActionSource.current(
        receiver
    );
  }
}
