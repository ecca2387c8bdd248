/*
 * Adapts HolderOps.apply to a Kotlin one-argument function by fixing the HolderOps owner and
 * casting each argument to ValueHolder.
 */
package functions;

import kotlin.jvm.functions.Function1;

import u30.ValueHolder;

public class HolderFunction implements Function1 {

    public final HolderOps owner;

    public HolderFunction(HolderOps holderOps) {
        this.owner = holderOps;
    }

    @Override
    public Object invoke(Object obj) {
        return HolderOps.apply(this.owner, (ValueHolder) obj);
    }
}
