/*
 * Function0 that returns MenuSources.viewPagerOf for its captured MenuSources on each invoke.
 */
package callbacks;

import kotlin.jvm.functions.Function0;

public class SecondValueSupplier implements Function0 {
    public final MenuSources target;

    public SecondValueSupplier(MenuSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        return MenuSources.viewPagerOf(target);
    }
}
