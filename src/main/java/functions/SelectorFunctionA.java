package functions;

import f20.l_2;

import v20.ValueNode;

public class SelectorFunctionA implements l_2 {

    public static final SelectorFunctionA INSTANCE = new SelectorFunctionA();

    /**
     * Shared instance with no state; a null argument passes the cast and reaches ValueMapper.map.
     */
    @Override
    public Object invoke(Object obj) {
        return ValueMapper.map((ValueNode) obj);
    }
}
