package app.functions;

import f20.a_2;

/**
 * Resolve runs at invoke time; repeated invokes resolve again.
 */
public class DataResolveSupplier implements a_2 {
  public final DataSource receiver;

  public DataResolveSupplier(DataSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return DataSource.resolve(
        receiver
    );
  }
}
