package app.functions;

import f20.a_2;

/**
 * Captures the DataOps; fourth is called on each invoke.
 */
public class DataOpsFourthSupplier implements a_2 {
  public final DataSource.DataOps receiver;

  public DataOpsFourthSupplier(DataSource.DataOps receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return DataSource.DataOps.fourth(
        receiver
    );
  }
}
