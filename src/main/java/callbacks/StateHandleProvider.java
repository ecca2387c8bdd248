/*
 * Function0 that returns StateSources.provideHandle for its captured StateSources on every invoke.
 */
package callbacks;

import kotlin.jvm.functions.Function0;

public class StateHandleProvider implements Function0 {
    public final StateSources target;

    public StateHandleProvider(StateSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        return StateSources.provideHandle(target);
    }
}
