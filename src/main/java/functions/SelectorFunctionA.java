/*
 * Stateless singleton Kotlin function that casts its argument to ValueNode and returns
 * ValueMapper.map of it.
 */
package functions;

import kotlin.jvm.functions.Function1;

import v20.ValueNode;

public class SelectorFunctionA implements Function1 {

    public static final SelectorFunctionA INSTANCE = new SelectorFunctionA();

    @Override
    public Object invoke(Object obj) {
        return ValueMapper.map((ValueNode) obj);
    }
}
