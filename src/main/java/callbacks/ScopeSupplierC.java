package callbacks;

import f20.a_2;

public class ScopeSupplierC implements a_2 {
    public final ScopeSources target;

    public ScopeSupplierC(ScopeSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        // Keeps no result; every invoke calls supplierC on the bound target.
        return ScopeSources.supplierC(target);
    }
}
