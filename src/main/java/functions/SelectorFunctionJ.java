package functions;

import f20.l_2;

import v20.ValueNode;

public class SelectorFunctionJ implements l_2 {

    public static final SelectorFunctionJ INSTANCE = new SelectorFunctionJ();

    /**
     * Works like SelectorFunctionI but calls selectJ; the argument must be a ValueNode.
     */
    @Override
    public Object invoke(Object obj) {
        return ValueOps.selectJ((ValueNode) obj);
    }
}
