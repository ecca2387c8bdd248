/*
 * Function1 that holds a ScopeSources and passes it, with each input cast to u30.f_2, to
 * ScopeSources.resultMapper.
 */
package callbacks;

import kotlin.jvm.functions.Function1;

public class ScopeResultMapper implements Function1 {
    public final ScopeSources target;

    public ScopeResultMapper(ScopeSources target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object it) {
        return ScopeSources.resultMapper(target, (u30.f_2) it);
    }
}
