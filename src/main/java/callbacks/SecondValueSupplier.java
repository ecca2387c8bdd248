package callbacks;

import f20.a_2;

public class SecondValueSupplier implements a_2 {
    public final MenuSources target;

    public SecondValueSupplier(MenuSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        // No caching here; each call asks MenuSources again for the value.
        return MenuSources.viewPagerOf(target);
    }
}
