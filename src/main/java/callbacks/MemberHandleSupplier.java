/*
 * Function0 that returns MemberSources.handleOf for its captured MemberSources on every invoke.
 */
package callbacks;

import kotlin.jvm.functions.Function0;

public class MemberHandleSupplier implements Function0 {
    public final MemberSources target;

    public MemberHandleSupplier(MemberSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        return MemberSources.handleOf(target);
    }
}
