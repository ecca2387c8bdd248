package callbacks;

import f20.l_2;

public class MemberMapper implements l_2 {
    public final MemberSources target;

    public MemberMapper(MemberSources target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object it) {
        // A non-u30.f_2 argument throws ClassCastException here, before mapOf is reached.
        return MemberSources.mapOf(target, (u30.f_2) it);
    }
}
