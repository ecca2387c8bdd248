/*
 * Defers UserClickListener.Ops.step9 on the Ops instance fixed at construction; each invoke
 * repeats the call and returns its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class OpsStep9Supplier implements Function0 {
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
