/*
 * Defers DataSource.DataOps.first on the DataSource fixed at construction; each invoke repeats the
 * call rather than caching.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class DataOpsFirstSupplier implements Function0 {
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
