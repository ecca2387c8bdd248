/*
 * Stateless singleton Kotlin function that casts its argument to ValueNode and returns
 * ValueOps.selectI of it.
 */
package functions;

import kotlin.jvm.functions.Function1;

import v20.ValueNode;

public class SelectorFunctionI implements Function1 {

    public static final SelectorFunctionI INSTANCE = new SelectorFunctionI();

    @Override
    public Object invoke(Object obj) {
        return ValueOps.selectI((ValueNode) obj);
    }
}
