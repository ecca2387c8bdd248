/*
 * Function0 that returns NodeSources.nodeSupplier for its captured NodeSources on each invoke.
 */
package callbacks;

import kotlin.jvm.functions.Function0;

public class NodeSupplier implements Function0 {
    public final NodeSources target;

    public NodeSupplier(NodeSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        return NodeSources.nodeSupplier(target);
    }
}
