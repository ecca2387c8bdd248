/*
 * Function0 that captures an h30.k_2 and a ScopeSources; each invoke returns
 * ScopeSources.scopeCombined, called with both in that order.
 */
package callbacks;

import kotlin.jvm.functions.Function0;

public class ScopeCombinedSupplier implements Function0 {
    public final h30.k_2 target;
    public final ScopeSources source;

    public ScopeCombinedSupplier(h30.k_2 target, ScopeSources source) {
        this.target = target;
        this.source = source;
    }

    @Override
    public Object invoke() {
        return ScopeSources.scopeCombined(target, source);
    }
}
