package app.functions;

import f20.a_2;

/**
 * Captures the listener; resolve runs on every invoke, not at construction.
 */
public class ResolveSupplier implements a_2 {
  public final UserClickListener receiver;

  public ResolveSupplier(UserClickListener receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return UserClickListener.resolve(
        receiver
    );
  }
}
