/*
 * Stateless shared supplier; each invoke calls the argument-free UserClickListener.Ops.step12 and
 * returns its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class OpsStep12Supplier implements Function0 {
  public static final OpsStep12Supplier INSTANCE = new OpsStep12Supplier();

  @Override
  public Object invoke() {
    return UserClickListener.Ops.step12(

    );
  }
}
