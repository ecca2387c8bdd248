/*
 * Defers UserClickListener.Ops.step15 on the listener fixed at construction; each invoke repeats
 * the call and returns its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class OpsStep15Supplier implements Function0 {
  public final UserClickListener receiver;

  public OpsStep15Supplier(UserClickListener receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return UserClickListener.Ops.step15(
        receiver
    );
  }
}
