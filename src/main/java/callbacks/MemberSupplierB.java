package callbacks;

import f20.a_2;

public class MemberSupplierB implements a_2 {
    public final MemberSources target;

    public MemberSupplierB(MemberSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        // Holds no result; each invoke goes back to supplierOfB on target.
        return MemberSources.supplierOfB(target);
    }
}
