/*
 * Stateless singleton Kotlin function that passes any argument uncast to ValueAdapter.adapt and
 * returns its result.
 */
package functions;

import kotlin.jvm.functions.Function1;

public class ToValueFunction implements Function1 {

    public static final ToValueFunction INSTANCE = new ToValueFunction();

    @Override
    public Object invoke(Object obj) {
        return ValueAdapter.adapt(obj);
    }
}
