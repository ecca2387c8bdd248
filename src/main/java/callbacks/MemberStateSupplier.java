/*
 * Function0 that returns MemberSources.stateOf for its captured MemberSources on every invoke.
 */
package callbacks;

import kotlin.jvm.functions.Function0;

public class MemberStateSupplier implements Function0 {
    public final MemberSources target;

    public MemberStateSupplier(MemberSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        return MemberSources.stateOf(target);
    }
}
