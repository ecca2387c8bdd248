package functions;

import f20.l_2;

import v20.ValueNode;
import v20.ValueRef;

public class BoundFunction implements l_2 {

    public final ValueRef delegate;

    public BoundFunction(ValueRef valueRef) {
        this.delegate = valueRef;
    }

    /**
     * An argument that is not a ValueNode throws ClassCastException before apply runs.
     */
    @Override
    public Object invoke(Object obj) {
        return FunctionOps.apply(this.delegate, (ValueNode) obj);
    }
}
