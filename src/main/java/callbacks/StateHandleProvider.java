package callbacks;

import f20.a_2;

public class StateHandleProvider implements a_2 {
    public final StateSources target;

    public StateHandleProvider(StateSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        // Nothing is memoized; each call returns whatever provideHandle produces at that time.
        return StateSources.provideHandle(target);
    }
}
