package app.functions;

import f20.a_2;

/**
 * Takes an Ops receiver; step9 runs lazily on each invoke.
 */
public class OpsStep9Supplier implements a_2 {
  public final UserClickListener.Ops receiver;

  public OpsStep9Supplier(UserClickListener.Ops receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return UserClickListener.Ops.step9(
        receiver
    );
  }
}
