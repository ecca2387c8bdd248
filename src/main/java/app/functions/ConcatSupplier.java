package app.functions;

import f20.a_2;

/**
 * Receiver and name are captured together and passed in that order on each invoke.
 */
public class ConcatSupplier implements a_2 {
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
