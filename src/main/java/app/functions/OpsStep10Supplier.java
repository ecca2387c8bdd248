package app.functions;

import f20.a_2;

/**
 * Ops captured at construction; step10 runs whenever invoke is called.
 */
public class OpsStep10Supplier implements a_2 {
  public final UserClickListener.Ops receiver;

  public OpsStep10Supplier(UserClickListener.Ops receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return UserClickListener.Ops.step10(
        receiver
    );
  }
}
