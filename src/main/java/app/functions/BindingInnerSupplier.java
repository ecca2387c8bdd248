/*
 * Defers LoginBaseBinding.Inner.first on the receiver fixed at construction; each invoke calls it
 * anew and returns its result unchanged.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class BindingInnerSupplier implements Function0 {
  public final LoginBaseBinding receiver;

  public BindingInnerSupplier(LoginBaseBinding receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return LoginBaseBinding.Inner.first(
        receiver
    );
  }
}
