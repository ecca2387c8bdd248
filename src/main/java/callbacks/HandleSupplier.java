package callbacks;

import f20.a_2;

public class HandleSupplier implements a_2 {
    public final HandleSources target;

    public HandleSupplier(HandleSources target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        // Holds only target; every invoke recomputes through HandleSources.handleOf again.
        return HandleSources.handleOf(target);
    }
}
