/*
 * Defers DataSource.resolve on the DataSource fixed at construction; each invoke resolves again
 * instead of reusing a result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class DataResolveSupplier implements Function0 {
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
