/*
 * Holds a DataSource and a DataSource.DataOps fixed at construction; each invoke calls
 * DataSource.DataOps.fifth with the DataSource first, then the DataOps.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class DataOpsFifthSupplier implements Function0 {
  public final DataSource receiver;
  public final DataSource.DataOps arg;

  public DataOpsFifthSupplier(DataSource receiver, DataSource.DataOps arg) {
    this.receiver = receiver;
    this.arg = arg;
  }

  @Override
  public Object invoke() {
    return DataSource.DataOps.fifth(
        receiver,
        arg
    );
  }
}
