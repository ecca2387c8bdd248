package app.functions;

import f20.a_2;

/**
 * Calls Inner.first with the captured binding each time invoke runs.
 */
public class BindingInnerSupplier implements a_2 {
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
