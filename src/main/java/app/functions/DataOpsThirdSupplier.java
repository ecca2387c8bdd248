/*
 * Holds a DataOps and a DataSource fixed at construction; each invoke calls
 * DataSource.DataOps.third with the DataOps first, the reverse of DataOpsFifthSupplier's order.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class DataOpsThirdSupplier implements Function0 {
  public final DataSource.DataOps receiver;
  public final DataSource arg;

  public DataOpsThirdSupplier(DataSource.DataOps receiver, DataSource arg) {
    this.receiver = receiver;
    this.arg = arg;
  }

  @Override
  public Object invoke() {
    return DataSource.DataOps.third(
        receiver,
        arg
    );
  }
}
