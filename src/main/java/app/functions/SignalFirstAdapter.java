package app.functions;

import f20.l_2;
import nodes.SignalNode;

/**
 * Singleton adapter; the argument must be a SignalNode or null.
 */
public class SignalFirstAdapter implements l_2 {
  public static final SignalFirstAdapter INSTANCE = new SignalFirstAdapter();

  @Override
  public Object invoke(Object value) {
    return SignalMapper.first(
        (SignalNode) value
    );
  }
}
