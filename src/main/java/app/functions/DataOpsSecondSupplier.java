package app.functions;

import f20.a_2;

/**
 * Receiver is a DataOps, unlike DataOpsFirstSupplier, which holds a DataSource.
 */
public class DataOpsSecondSupplier implements a_2 {
  public final DataSource.DataOps receiver;

  public DataOpsSecondSupplier(DataSource.DataOps receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return DataSource.DataOps.second(
        receiver
    );
  }
}
