package callbacks;

import f20.l_2;

public class MemberResultMapper implements l_2 {
    public final MemberSources target;

    public MemberResultMapper(MemberSources target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object value) {
        // Input must be a u30.f_2 or null; other types throw ClassCastException.
        return MemberSources.resultOf(target, (u30.f_2) value);
    }
}
