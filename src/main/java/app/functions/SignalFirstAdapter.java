/*
 * Stateless shared adapter casting its argument to SignalNode and returning SignalMapper.first of
 * it; other types throw ClassCastException.
 */
package app.functions;

import kotlin.jvm.functions.Function1;
import nodes.SignalNode;

public class SignalFirstAdapter implements Function1 {
  public static final SignalFirstAdapter INSTANCE = new SignalFirstAdapter();

  @Override
  public Object invoke(Object value) {
    return SignalMapper.first(
        (SignalNode) value
    );
  }
}
