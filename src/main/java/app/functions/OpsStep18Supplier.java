package app.functions;

import f20.a_2;

/**
 * Ops first, listener second; step18 receives them in this fixed order.
 */
public class OpsStep18Supplier implements a_2 {
  public final UserClickListener.Ops receiver;
  public final UserClickListener arg;

  public OpsStep18Supplier(UserClickListener.Ops receiver, UserClickListener arg) {
    this.receiver = receiver;
    this.arg = arg;
  }

  @Override
  public Object invoke() {
    return UserClickListener.Ops.step18(
        receiver,
        arg
    );
  }
}
