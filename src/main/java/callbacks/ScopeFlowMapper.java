/*
 * Function1 that captures an f1_2 and a ScopeSources, then passes them plus each input cast to
 * u30.f_2 to ScopeSources.flowMapper.
 */
package callbacks;

import kotlin.jvm.functions.Function1;
import v20.f1_2;

public class ScopeFlowMapper implements Function1 {
    public final f1_2 target;
    public final ScopeSources source;

    public ScopeFlowMapper(f1_2 target, ScopeSources source) {
        this.target = target;
        this.source = source;
    }

    @Override
    public Object invoke(Object it) {
        return ScopeSources.flowMapper(target, source, (u30.f_2) it);
    }
}
