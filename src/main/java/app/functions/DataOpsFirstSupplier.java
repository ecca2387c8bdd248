package app.functions;

import f20.a_2;

/**
 * Defers DataOps.first with the DataSource; there is no memoization here.
 */
public class DataOpsFirstSupplier implements a_2 {
  public final DataSource receiver;

  public DataOpsFirstSupplier(DataSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return DataSource.DataOps.first(
        receiver
    );
  }
}
