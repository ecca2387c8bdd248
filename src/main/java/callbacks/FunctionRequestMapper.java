/*
 * Function1 that keeps a u30.f_2 and passes it, with each input cast to f40.k_2, to
 * ScopeFunctions.requestValue.
 */
package callbacks;

import kotlin.jvm.functions.Function1;

public class FunctionRequestMapper implements Function1 {
    public final u30.f_2 target;

    public FunctionRequestMapper(u30.f_2 target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object it) {
        return ScopeFunctions.requestValue(target, (f40.k_2) it);
    }
}
