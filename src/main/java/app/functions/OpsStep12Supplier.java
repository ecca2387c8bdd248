package app.functions;

import f20.a_2;

/**
 * No captured state, so one shared instance serves every caller.
 */
public class OpsStep12Supplier implements a_2 {
  public static final OpsStep12Supplier INSTANCE = new OpsStep12Supplier();

  @Override
  public Object invoke() {
    return UserClickListener.Ops.step12(

    );
  }
}
