/*
 * Holds a Session, a UserClickListener.Ops and a UserClickListener fixed at construction; each
 * invoke calls UserClickListener.Ops.step11 with them in that order, Session first, and returns
 * its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;
import session.Session;

public class OpsStep11Supplier implements Function0 {
  public final Session receiver;
  public final UserClickListener.Ops arg;
  public final UserClickListener arg2;

  public OpsStep11Supplier(Session receiver, UserClickListener.Ops arg, UserClickListener arg2) {
    this.receiver = receiver;
    this.arg = arg;
    this.arg2 = arg2;
  }

  @Override
  public Object invoke() {
    return UserClickListener.Ops.step11(
        receiver,
        arg,
        arg2
    );
  }
}
