/*
 * Function0 that returns StateSources.provideState for its captured StateSources on every invoke.
 */
package callbacks;

import kotlin.jvm.functions.Function0;

public class StateValueSupplier implements Function0 {
    public final StateSources target;

    public StateValueSupplier(StateSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        return StateSources.provideState(target);
    }
}
