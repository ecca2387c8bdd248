package callbacks;

import f20.a_2;

public class ScopeSupplierB implements a_2 {
    public final ScopeSources target;

    public ScopeSupplierB(ScopeSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        // No caching: each invoke asks scopeSupplierB on the same target again.
        return ScopeSources.scopeSupplierB(target);
    }
}
