/*
 * Function1 with no fields, shared through INSTANCE; it casts its input to l30.q_2 and returns
 * ScopeFunctions.mapValue of it.
 */
package callbacks;

import kotlin.jvm.functions.Function1;

public class FunctionValueMapper implements Function1 {
    public static final FunctionValueMapper INSTANCE = new FunctionValueMapper();

    @Override
    public Object invoke(Object it) {
        return ScopeFunctions.mapValue((l30.q_2) it);
    }
}
