package functions;

import f20.a_2;

public class DeferredFunction implements a_2 {

    public final ApiParams source;

    public DeferredFunction(ApiParams apiParams) {
        this.source = apiParams;
    }

    /**
     * Resolves the held ApiParams on every call; nothing is cached here.
     */
    @Override
    public Object invoke() {
        return ApiParams.resolve(this.source);
    }
}
