package callbacks;

import f20.l_2;

public class FunctionFlowMapper implements l_2 {
    public static final FunctionFlowMapper INSTANCE = new FunctionFlowMapper();

    @Override
    public Object invoke(Object it) {
        // Argument must be an m40.t0_2 or null, or the cast throws.
        return ScopeFunctions.flowValue((m40.t0_2) it);
    }
}
