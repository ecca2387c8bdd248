/*
 * Stateless singleton Kotlin function that casts its argument to ValueNode and returns
 * ValueKinds.kindB of it.
 */
package functions;

import kotlin.jvm.functions.Function1;

import v20.ValueNode;

public class SelectorFunctionC implements Function1 {

    public static final SelectorFunctionC INSTANCE = new SelectorFunctionC();

    @Override
    public Object invoke(Object obj) {
        return ValueKinds.kindB((ValueNode) obj);
    }
}
