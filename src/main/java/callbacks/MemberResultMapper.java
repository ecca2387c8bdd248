/*
 * Function1 that holds a MemberSources and passes it, with each input cast to u30.f_2, to
 * MemberSources.resultOf.
 */
package callbacks;

import kotlin.jvm.functions.Function1;

public class MemberResultMapper implements Function1 {
    public final MemberSources target;

    public MemberResultMapper(MemberSources target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object value) {
        return MemberSources.resultOf(target, (u30.f_2) value);
    }
}
