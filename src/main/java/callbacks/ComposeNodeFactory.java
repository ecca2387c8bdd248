package callbacks;

import kotlin.jvm.functions.Function0;

/**
 * A deferred value: invoke builds it.
 */
public interface ComposeNodeFactory extends Function0<Object> {
}
