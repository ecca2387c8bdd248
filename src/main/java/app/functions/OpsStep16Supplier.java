/*
 * Defers UserClickListener.Ops.step16 on the Ops instance fixed at construction; each invoke
 * repeats the call and returns its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class OpsStep16Supplier implements Function0 {
  public final UserClickListener.Ops receiver;

  public OpsStep16Supplier(UserClickListener.Ops receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return UserClickListener.Ops.step16(
        receiver
    );
  }
}
