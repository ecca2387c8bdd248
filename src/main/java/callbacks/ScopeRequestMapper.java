/*
 * Function1 that holds a ScopeSources and passes it, with each input cast to u30.f_2, to
 * ScopeSources.requestMapper.
 */
package callbacks;

import kotlin.jvm.functions.Function1;

public class ScopeRequestMapper implements Function1 {
    public final ScopeSources target;

    public ScopeRequestMapper(ScopeSources target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object it) {
        return ScopeSources.requestMapper(target, (u30.f_2) it);
    }
}
