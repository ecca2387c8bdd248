/*
 * Function0 that, on each invoke, returns MenuSources.menuViewModelOf for the captured
 * MenuSources.
 */
package callbacks;

import kotlin.jvm.functions.Function0;

public class FirstValueSupplier implements Function0 {
    public final MenuSources target;

    public FirstValueSupplier(MenuSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        return MenuSources.menuViewModelOf(target);
    }
}
