/*
 * Stateless singleton Kotlin function that casts its argument to ValueNode and returns
 * ValueKinds.kindC of it.
 */
package functions;

import kotlin.jvm.functions.Function1;

import v20.ValueNode;

public class SelectorFunctionD implements Function1 {

    public static final SelectorFunctionD INSTANCE = new SelectorFunctionD();

    @Override
    public Object invoke(Object obj) {
        return ValueKinds.kindC((ValueNode) obj);
    }
}
