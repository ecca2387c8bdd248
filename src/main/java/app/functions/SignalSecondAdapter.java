package app.functions;

import f20.l_2;
import nodes.SignalNode;

/**
 * Shared instance with no fields; a wrong argument type throws ClassCastException.
 */
public class SignalSecondAdapter implements l_2 {
  public static final SignalSecondAdapter INSTANCE = new SignalSecondAdapter();

  @Override
  public Object invoke(Object value) {
    return SignalMapper.second(
        (SignalNode) value
    );
  }
}
