/*
 * Defers DataSource.DataOps.second on the DataOps instance fixed at construction; each invoke
 * repeats the call, and nothing is cached.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class DataOpsSecondSupplier implements Function0 {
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
