package callbacks;

import f20.l_2;

public class MemberMapperB implements l_2 {
    public final MemberSources target;

    public MemberMapperB(MemberSources target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object it) {
        // The argument is cast unchecked; anything but u30.f_2 or null throws.
        return MemberSources.mapperOf(target, (u30.f_2) it);
    }
}
