/*
 * Function0 that returns MemberSources.supplierOfC for its captured MemberSources on each invoke.
 */
package callbacks;

import kotlin.jvm.functions.Function0;

public class MemberSupplierC implements Function0 {
    public final MemberSources target;

    public MemberSupplierC(MemberSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        return MemberSources.supplierOfC(target);
    }
}
