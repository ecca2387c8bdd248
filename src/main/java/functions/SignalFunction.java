/*
 * Stateless singleton Kotlin function that casts its argument to SignalNode and returns
 * SignalOps.read of it.
 */
package functions;

import kotlin.jvm.functions.Function1;

import v20.SignalNode;

public class SignalFunction implements Function1 {

    public static final SignalFunction INSTANCE = new SignalFunction();

    @Override
    public Object invoke(Object obj) {
        return SignalOps.read((SignalNode) obj);
    }
}
