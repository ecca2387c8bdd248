package callbacks;

import f20.a_2;

public class FirstValueSupplier implements a_2 {
    public final MenuSources target;

    public FirstValueSupplier(MenuSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        // This supplier caches nothing; each invoke calls through to target again.
        return MenuSources.menuViewModelOf(target);
    }
}
