package callbacks;

import f20.a_2;

public class MemberSupplier implements a_2 {
    public final MemberSources target;

    public MemberSupplier(MemberSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        // The bound target is final, so every call uses the same MemberSources.
        return MemberSources.supplierOf(target);
    }
}
