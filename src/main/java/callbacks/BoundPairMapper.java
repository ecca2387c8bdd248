/*
 * Function1 that holds a PairMappers and passes it, with each value cast to l30.r_2, to
 * PairMappers.mapPair.
 */
package callbacks;

import kotlin.jvm.functions.Function1;

public class BoundPairMapper implements Function1 {
    public final PairMappers target;

    public BoundPairMapper(PairMappers target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object value) {
        return PairMappers.mapPair(target, (l30.r_2) value);
    }
}
