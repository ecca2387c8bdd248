package callbacks;

import f20.a_2;

public class StateEventSupplier implements a_2 {
    public final StateSources target;

    public StateEventSupplier(StateSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        // Stateless apart from target, so one instance can be invoked repeatedly.
        return StateSources.provideEvent(target);
    }
}
