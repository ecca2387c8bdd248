/*
 * Function1 with no fields, shared through INSTANCE; it casts its input to m40.t0_2 and returns
 * ScopeFunctions.flowValue of it.
 */
package callbacks;

import kotlin.jvm.functions.Function1;

public class FunctionFlowMapper implements Function1 {
    public static final FunctionFlowMapper INSTANCE = new FunctionFlowMapper();

    @Override
    public Object invoke(Object it) {
        return ScopeFunctions.flowValue((m40.t0_2) it);
    }
}
