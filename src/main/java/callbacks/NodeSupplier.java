package callbacks;

import f20.a_2;

public class NodeSupplier implements a_2 {
    public final NodeSources target;

    public NodeSupplier(NodeSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        // Target is bound once in the constructor and used unchanged by every call.
        return NodeSources.nodeSupplier(target);
    }
}
