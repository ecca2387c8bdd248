/*
 * Function0 that returns MenuSources.isOwnerOf for its captured MenuSources on each invoke.
 */
package callbacks;

import kotlin.jvm.functions.Function0;

public class ThirdValueSupplier implements Function0 {
    public final MenuSources target;

    public ThirdValueSupplier(MenuSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        return MenuSources.isOwnerOf(target);
    }
}
