/*
 * Function1 with no fields, shared through INSTANCE; it casts its input to f40.k_2 and returns
 * ScopeFunctions.errorValue of it.
 */
package callbacks;

import kotlin.jvm.functions.Function1;

public class FunctionErrorMapper implements Function1 {
    public static final FunctionErrorMapper INSTANCE = new FunctionErrorMapper();

    @Override
    public Object invoke(Object it) {
        return ScopeFunctions.errorValue((f40.k_2) it);
    }
}
