/*
 * Defers VersionSource.first on the source fixed at construction; each invoke repeats the call and
 * returns its result unchanged.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class VersionFirstSupplier implements Function0 {
  public final VersionSource receiver;

  public VersionFirstSupplier(VersionSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return VersionSource.first(
        receiver
    );
  }
}
