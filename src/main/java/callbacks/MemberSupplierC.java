package callbacks;

import f20.a_2;

public class MemberSupplierC implements a_2 {
    public final MemberSources target;

    public MemberSupplierC(MemberSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        // Only state is the final target; calls simply repeat supplierOfC on it.
        return MemberSources.supplierOfC(target);
    }
}
