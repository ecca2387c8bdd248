/*
 * Defers UserClickListener.resolve on the listener fixed at construction; each invoke resolves
 * again rather than reusing a result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class ResolveSupplier implements Function0 {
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
