/*
 * Adapts FunctionOps.apply to a Kotlin one-argument function by fixing the ValueRef given at
 * construction and casting each argument to ValueNode.
 */
package functions;

import kotlin.jvm.functions.Function1;

import v20.ValueNode;
import v20.ValueRef;

public class BoundFunction implements Function1 {

    public final ValueRef delegate;

    public BoundFunction(ValueRef valueRef) {
        this.delegate = valueRef;
    }

    @Override
    public Object invoke(Object obj) {
        return FunctionOps.apply(this.delegate, (ValueNode) obj);
    }
}
