package functions;

import f20.l_2;

import v20.ValueNode;

public class SelectorFunctionB implements l_2 {

    public static final SelectorFunctionB INSTANCE = new SelectorFunctionB();

    /**
     * Reuse INSTANCE; an argument that is not a ValueNode throws ClassCastException before kindA
     * runs.
     */
    @Override
    public Object invoke(Object obj) {
        return ValueKinds.kindA((ValueNode) obj);
    }
}
