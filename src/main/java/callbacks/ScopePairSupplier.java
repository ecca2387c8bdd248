/*
 * Function0 that captures a ScopeSources and an h30.k_2; each invoke returns
 * ScopeSources.scopePair, called with both in that order.
 */
package callbacks;

import kotlin.jvm.functions.Function0;

public class ScopePairSupplier implements Function0 {
    public final ScopeSources target;
    public final h30.k_2 source;

    public ScopePairSupplier(ScopeSources target, h30.k_2 source) {
        this.target = target;
        this.source = source;
    }

    @Override
    public Object invoke() {
        return ScopeSources.scopePair(target, source);
    }
}
