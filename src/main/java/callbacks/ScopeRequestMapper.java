package callbacks;

import f20.l_2;

public class ScopeRequestMapper implements l_2 {
    public final ScopeSources target;

    public ScopeRequestMapper(ScopeSources target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object it) {
        // Non-u30.f_2 input throws ClassCastException before requestMapper is ever called.
        return ScopeSources.requestMapper(target, (u30.f_2) it);
    }
}
