/*
 * Stateless singleton Kotlin function that casts its argument to ValueNode and returns
 * ValueOps.selectJ of it.
 */
package functions;

import kotlin.jvm.functions.Function1;

import v20.ValueNode;

public class SelectorFunctionJ implements Function1 {

    public static final SelectorFunctionJ INSTANCE = new SelectorFunctionJ();

    @Override
    public Object invoke(Object obj) {
        return ValueOps.selectJ((ValueNode) obj);
    }
}
