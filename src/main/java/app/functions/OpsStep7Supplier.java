package app.functions;

import f20.a_2;

/**
 * Receiver is an Ops, not the listener itself, unlike step1 through step6.
 */
public class OpsStep7Supplier implements a_2 {
  public final UserClickListener.Ops receiver;

  public OpsStep7Supplier(UserClickListener.Ops receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return UserClickListener.Ops.step7(
        receiver
    );
  }
}
