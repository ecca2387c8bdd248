package callbacks;

import f20.l_2;

public class ScopeMapperB implements l_2 {
    /**
     * No state, so sharing INSTANCE behaves the same as creating new ones.
     */
    public static final ScopeMapperB INSTANCE = new ScopeMapperB();

    @Override
    public Object invoke(Object it) {
        return ScopeSources.mapperB((l30.q_2) it);
    }
}
