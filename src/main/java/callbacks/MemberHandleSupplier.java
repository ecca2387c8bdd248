package callbacks;

import f20.a_2;

public class MemberHandleSupplier implements a_2 {
    public final MemberSources target;

    public MemberHandleSupplier(MemberSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        // Target is fixed at construction; the field is final and never reassigned.
        return MemberSources.handleOf(target);
    }
}
