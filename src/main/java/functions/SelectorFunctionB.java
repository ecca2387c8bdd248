/*
 * Stateless singleton Kotlin function that casts its argument to ValueNode and returns
 * ValueKinds.kindA of it.
 */
package functions;

import kotlin.jvm.functions.Function1;

import v20.ValueNode;

public class SelectorFunctionB implements Function1 {

    public static final SelectorFunctionB INSTANCE = new SelectorFunctionB();

    @Override
    public Object invoke(Object obj) {
        return ValueKinds.kindA((ValueNode) obj);
    }
}
