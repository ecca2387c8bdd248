package callbacks;

import f20.a_2;

public class ScopeSupplier implements a_2 {
    public final ScopeSources target;

    public ScopeSupplier(ScopeSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        // Recomputed per call; this supplier stores no value of its own.
        return ScopeSources.scopeSupplier(target);
    }
}
