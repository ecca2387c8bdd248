/*
 * Function1 with no fields, shared through INSTANCE; it casts its input to l30.q_2 and returns
 * ScopeSources.mapperB of it.
 */
package callbacks;

import kotlin.jvm.functions.Function1;

public class ScopeMapperB implements Function1 {
    public static final ScopeMapperB INSTANCE = new ScopeMapperB();

    @Override
    public Object invoke(Object it) {
        return ScopeSources.mapperB((l30.q_2) it);
    }
}
