package functions;

import f20.l_2;

import v20.ValueNode;

public class SelectorFunctionI implements l_2 {

    public static final SelectorFunctionI INSTANCE = new SelectorFunctionI();

    /**
     * Shared instance with no state; an argument that is not a ValueNode throws
     * ClassCastException.
     */
    @Override
    public Object invoke(Object obj) {
        return ValueOps.selectI((ValueNode) obj);
    }
}
