/*
 * Function0 that returns MemberSources.supplierOfB for its captured MemberSources on each invoke.
 */
package callbacks;

import kotlin.jvm.functions.Function0;

public class MemberSupplierB implements Function0 {
    public final MemberSources target;

    public MemberSupplierB(MemberSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        return MemberSources.supplierOfB(target);
    }
}
