/*
 * Function1 that holds a NodeSources and passes it, with each value cast to n40.g_2, to
 * NodeSources.nodeResult.
 */
package callbacks;

import kotlin.jvm.functions.Function1;

public class NodeResultMapper implements Function1 {
    public final NodeSources target;

    public NodeResultMapper(NodeSources target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object value) {
        return NodeSources.nodeResult(target, (n40.g_2) value);
    }
}
