/*
 * Holds a UserClickListener.Ops and a UserClickListener fixed at construction; each invoke calls
 * UserClickListener.Ops.step17 with the Ops first, then the listener.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class OpsStep17Supplier implements Function0 {
  public final UserClickListener.Ops receiver;
  public final UserClickListener arg;

  public OpsStep17Supplier(UserClickListener.Ops receiver, UserClickListener arg) {
    this.receiver = receiver;
    this.arg = arg;
  }

  @Override
  public Object invoke() {
    return UserClickListener.Ops.step17(
        receiver,
        arg
    );
  }
}
