/*
 * Function1 that binds a CombinedSources and an h30.k_2, then forwards each argument, cast to
 * CombinedSources.Arg, to CombinedSources.mapArg.
 */
package callbacks;

import kotlin.jvm.functions.Function1;

public class ArgPairMapper implements Function1 {
    public final CombinedSources target;
    public final h30.k_2 source;

    public ArgPairMapper(CombinedSources target, h30.k_2 source) {
        this.target = target;
        this.source = source;
    }

    @Override
    public Object invoke(Object value) {
        // An argument of any other type throws ClassCastException here.
        return CombinedSources.mapArg(target, source, (CombinedSources.Arg) value);
    }
}
