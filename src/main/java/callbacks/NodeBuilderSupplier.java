package callbacks;

import f20.a_2;

public class NodeBuilderSupplier implements a_2 {
    public final NodeSources target;

    public NodeBuilderSupplier(NodeSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        // Each call runs Builder.build again; this class keeps no prior result.
        return NodeSources.Builder.build(target);
    }
}
