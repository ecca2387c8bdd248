/*
 * Function0 that returns NodeSources.Builder.build for its captured NodeSources on every invoke.
 */
package callbacks;

import kotlin.jvm.functions.Function0;

public class NodeBuilderSupplier implements Function0 {
    public final NodeSources target;

    public NodeBuilderSupplier(NodeSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        return NodeSources.Builder.build(target);
    }
}
