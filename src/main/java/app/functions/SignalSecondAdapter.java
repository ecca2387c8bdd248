/*
 * Stateless shared adapter casting its argument to SignalNode and returning SignalMapper.second of
 * it; other types throw ClassCastException.
 */
package app.functions;

import kotlin.jvm.functions.Function1;
import nodes.SignalNode;

public class SignalSecondAdapter implements Function1 {
  public static final SignalSecondAdapter INSTANCE = new SignalSecondAdapter();

  @Override
  public Object invoke(Object value) {
    return SignalMapper.second(
        (SignalNode) value
    );
  }
}
