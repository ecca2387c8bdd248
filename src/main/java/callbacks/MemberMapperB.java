/*
 * Function1 that holds a MemberSources and passes it, with each input cast to u30.f_2, to
 * MemberSources.mapperOf.
 */
package callbacks;

import kotlin.jvm.functions.Function1;

public class MemberMapperB implements Function1 {
    public final MemberSources target;

    public MemberMapperB(MemberSources target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object it) {
        return MemberSources.mapperOf(target, (u30.f_2) it);
    }
}
