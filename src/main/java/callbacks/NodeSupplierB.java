/*
 * Function0 that returns NodeSources.supplierB for its captured NodeSources on each invoke.
 */
package callbacks;

import kotlin.jvm.functions.Function0;

public class NodeSupplierB implements Function0 {
    public final NodeSources target;

    public NodeSupplierB(NodeSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        return NodeSources.supplierB(target);
    }
}
