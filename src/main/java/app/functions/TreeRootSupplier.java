/*
 * Defers TreeSource.root on the source fixed at construction; each invoke repeats the call and
 * returns its result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public class TreeRootSupplier implements Function0 {
  public final TreeSource receiver;

  public TreeRootSupplier(TreeSource receiver) {
    this.receiver = receiver;
  }

  @Override
  public Object invoke() {
    return TreeSource.root(
        receiver
    );
  }
}
