/*
 * Function1 that holds a MemberSources and passes it, with each input cast to u30.f_2, to
 * MemberSources.mapOf.
 */
package callbacks;

import kotlin.jvm.functions.Function1;

public class MemberMapper implements Function1 {
    public final MemberSources target;

    public MemberMapper(MemberSources target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object it) {
        return MemberSources.mapOf(target, (u30.f_2) it);
    }
}
