package app.functions;

import f20.a_2;

/**
 * Captures an Ops instance; step8 runs once for each invoke.
 */
public class OpsStep8Supplier implements a_2 {
  public final UserClickListener.Ops receiver;

  public OpsStep8Supplier(UserClickListener.Ops receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return UserClickListener.Ops.step8(
        receiver
    );
  }
}
