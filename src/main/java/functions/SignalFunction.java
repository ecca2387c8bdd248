package functions;

import f20.l_2;

import v20.SignalNode;

public class SignalFunction implements l_2 {

    public static final SignalFunction INSTANCE = new SignalFunction();

    /**
     * The argument must be a SignalNode, not a ValueNode as in the selector functions.
     */
    @Override
    public Object invoke(Object obj) {
        return SignalOps.read((SignalNode) obj);
    }
}
