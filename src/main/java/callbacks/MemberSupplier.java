/*
 * Function0 that returns MemberSources.supplierOf for its captured MemberSources on each invoke.
 */
package callbacks;

import kotlin.jvm.functions.Function0;

public class MemberSupplier implements Function0 {
    public final MemberSources target;

    public MemberSupplier(MemberSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        return MemberSources.supplierOf(target);
    }
}
