/*
 * Defers UserClickListener.Ops.step4 on the listener fixed at construction; each invoke repeats
 * the call and returns its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class OpsStep4Supplier implements Function0 {
  public final UserClickListener receiver;

  public OpsStep4Supplier(UserClickListener receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return UserClickListener.Ops.step4(
        receiver
    );
  }
}
