package callbacks;

import f20.l_2;

public class FunctionErrorMapper implements l_2 {
    public static final FunctionErrorMapper INSTANCE = new FunctionErrorMapper();

    @Override
    public Object invoke(Object it) {
        // Input must be f40.k_2 or null; other types fail the cast.
        return ScopeFunctions.errorValue((f40.k_2) it);
    }
}
