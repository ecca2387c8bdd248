/*
 * Defers DataSource.DataOps.fourth on the DataOps instance fixed at construction; each invoke
 * repeats the call, and nothing is cached.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class DataOpsFourthSupplier implements Function0 {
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
