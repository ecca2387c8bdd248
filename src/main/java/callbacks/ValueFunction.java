package callbacks;

import kotlin.jvm.functions.Function1;

/**
 * Maps one value to another.
 */
public interface ValueFunction extends Function1<Object, Object> {
}
