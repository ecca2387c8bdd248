package callbacks;

import f20.a_2;

public class ThirdValueSupplier implements a_2 {
    public final MenuSources target;

    public ThirdValueSupplier(MenuSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        // Result is not stored; each call goes back to MenuSources with target.
        return MenuSources.isOwnerOf(target);
    }
}
