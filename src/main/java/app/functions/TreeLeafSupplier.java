/*
 * Defers TreeSource.leaf on the source fixed at construction; each invoke repeats the call and
 * returns its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class TreeLeafSupplier implements Function0 {
  public final TreeSource receiver;

  public TreeLeafSupplier(TreeSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return TreeSource.leaf(
        receiver
    );
  }
}
