/*
 * Function0 that returns ScopeSources.scopeSupplier for its captured ScopeSources on each invoke.
 */
package callbacks;

import kotlin.jvm.functions.Function0;

public class ScopeSupplier implements Function0 {
    public final ScopeSources target;

    public ScopeSupplier(ScopeSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        return ScopeSources.scopeSupplier(target);
    }
}
