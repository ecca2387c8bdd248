package app.functions;

import f20.a_2;

/**
 * VersionSource.first runs at invoke time, not at construction.
 */
public class VersionFirstSupplier implements a_2 {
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
