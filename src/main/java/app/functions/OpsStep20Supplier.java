package app.functions;

import f20.a_2;

/**
 * Ops captured at construction; step20 runs lazily each time.
 */
public class OpsStep20Supplier implements a_2 {
  public final UserClickListener.Ops receiver;

  public OpsStep20Supplier(UserClickListener.Ops receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return UserClickListener.Ops.step20(
        receiver
    );
  }
}
