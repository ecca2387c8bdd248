/*
 * Function0 that returns StateSources.provideEvent for its captured StateSources on every invoke.
 */
package callbacks;

import kotlin.jvm.functions.Function0;

public class StateEventSupplier implements Function0 {
    public final StateSources target;

    public StateEventSupplier(StateSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        return StateSources.provideEvent(target);
    }
}
