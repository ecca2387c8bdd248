package callbacks;

import f20.a_2;

public class StateValueSupplier implements a_2 {
    public final StateSources target;

    public StateValueSupplier(StateSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        // Final target field: the supplier always calls provideState on the same object.
        return StateSources.provideState(target);
    }
}
