/*
 * Function1 that captures a ScopeSources and an h30.k_2, then passes them plus each input cast to
 * u30.f_2 to ScopeSources.scopeMapper.
 */
package callbacks;

import kotlin.jvm.functions.Function1;

public class ScopeMapper implements Function1 {
    public final ScopeSources target;
    public final h30.k_2 source;

    public ScopeMapper(ScopeSources target, h30.k_2 source) {
        this.target = target;
        this.source = source;
    }

    @Override
    public Object invoke(Object it) {
        return ScopeSources.scopeMapper(target, source, (u30.f_2) it);
    }
}
