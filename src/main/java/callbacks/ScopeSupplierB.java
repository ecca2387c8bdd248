/*
 * Function0 that returns ScopeSources.scopeSupplierB for its captured ScopeSources on each invoke.
 */
package callbacks;

import kotlin.jvm.functions.Function0;

public class ScopeSupplierB implements Function0 {
    public final ScopeSources target;

    public ScopeSupplierB(ScopeSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        return ScopeSources.scopeSupplierB(target);
    }
}
