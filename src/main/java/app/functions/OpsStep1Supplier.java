/*
 * Defers UserClickListener.Ops.step1 on the listener fixed at construction; each invoke repeats
 * the call and returns its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class OpsStep1Supplier implements Function0 {
  public final UserClickListener receiver;

  public OpsStep1Supplier(UserClickListener receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return UserClickListener.Ops.step1(
        receiver
    );
  }
}
