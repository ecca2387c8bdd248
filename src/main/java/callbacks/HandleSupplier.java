/*
 * Function0 that returns HandleSources.handleOf for the captured HandleSources each time it is
 * invoked.
 */
package callbacks;

import kotlin.jvm.functions.Function0;

public class HandleSupplier implements Function0 {
    public final HandleSources target;

    public HandleSupplier(HandleSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        return HandleSources.handleOf(target);
    }
}
