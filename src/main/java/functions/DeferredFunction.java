/*
 * Wraps an ApiParams as a Kotlin no-argument function that calls ApiParams.resolve on it at every
 * invocation.
 */
package functions;

import kotlin.jvm.functions.Function0;

public class DeferredFunction implements Function0 {

    public final ApiParams source;

    public DeferredFunction(ApiParams apiParams) {
        this.source = apiParams;
    }

    @Override
    public Object invoke() {
        return ApiParams.resolve(this.source);
    }
}
