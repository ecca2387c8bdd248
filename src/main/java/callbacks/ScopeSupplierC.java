/*
 * Function0 that returns ScopeSources.supplierC for its captured ScopeSources on each invoke.
 */
package callbacks;

import kotlin.jvm.functions.Function0;

public class ScopeSupplierC implements Function0 {
    public final ScopeSources target;

    public ScopeSupplierC(ScopeSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        return ScopeSources.supplierC(target);
    }
}
