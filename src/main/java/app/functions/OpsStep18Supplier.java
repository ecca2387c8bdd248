/*
 * Holds a UserClickListener.Ops and a UserClickListener fixed at construction; each invoke calls
 * UserClickListener.Ops.step18 with the Ops first, then the listener.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class OpsStep18Supplier implements Function0 {
  public final UserClickListener.Ops receiver;
  public final UserClickListener arg;

  public OpsStep18Supplier(UserClickListener.Ops receiver, UserClickListener arg) {
    this.receiver = receiver;
    this.arg = arg;
  }

  @Override
  public Object invoke() {
    return UserClickListener.Ops.step18(
        receiver,
        arg
    );
  }
}
