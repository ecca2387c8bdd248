/*
 * Holds a UserClickListener and a UserClickListener.Ops fixed at construction; each invoke calls
 * UserClickListener.Ops.step13 with the listener first, then the Ops.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class OpsStep13Supplier implements Function0 {
  public final UserClickListener receiver;
  public final UserClickListener.Ops arg;

  public OpsStep13Supplier(UserClickListener receiver, UserClickListener.Ops arg) {
    this.receiver = receiver;
    this.arg = arg;
  }

  @Override
  public Object invoke() {
    return UserClickListener.Ops.step13(
        receiver,
        arg
    );
  }
}
