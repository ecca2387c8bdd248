package callbacks;

import f20.a_2;

public class NodeSupplierB implements a_2 {
    public final NodeSources target;

    public NodeSupplierB(NodeSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        // Caches nothing; each invoke calls supplierB on the bound target again.
        return NodeSources.supplierB(target);
    }
}
