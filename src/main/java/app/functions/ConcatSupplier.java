/*
 * Captures a NodeSource and a String at construction and, on each invoke, passes both, in that
 * order, to NodeSource.named.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class ConcatSupplier implements Function0 {
  public final NodeSource receiver;
  public final String arg;

  public ConcatSupplier(NodeSource receiver, String arg) {
    this.receiver = receiver;
    this.arg = arg;
  }

  @Override
  public Object invoke() {
    return NodeSource.named(
        receiver,
        arg
    );
  }
}
