package callbacks;

import f20.a_2;

public class MemberStateSupplier implements a_2 {
    public final MemberSources target;

    public MemberStateSupplier(MemberSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        // Each invoke re-reads through stateOf; no result is kept in this class.
        return MemberSources.stateOf(target);
    }
}
