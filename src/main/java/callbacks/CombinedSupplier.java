/*
 * Function0 that captures an h30.k_2 and a CombinedSources; each invoke passes both, in that
 * order, to CombinedSources.combine.
 */
package callbacks;

import kotlin.jvm.functions.Function0;

public class CombinedSupplier implements Function0 {
    public final h30.k_2 target;
    public final CombinedSources source;

    public CombinedSupplier(h30.k_2 target, CombinedSources source) {
        this.target = target;
        this.source = source;
    }

    @Override
    public Object invoke() {
        return CombinedSources.combine(target, source);
    }
}
