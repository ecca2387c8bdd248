package callbacks;

import f20.l_2;

public class BoundPairMapper implements l_2 {
    public final PairMappers target;

    public BoundPairMapper(PairMappers target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object value) {
        // Unchecked cast: any non-null argument not an l30.r_2 throws ClassCastException.
        return PairMappers.mapPair(target, (l30.r_2) value);
    }
}
