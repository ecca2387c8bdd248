package functions;

import f20.l_2;

public class ToValueFunction implements l_2 {

    /**
     * This shared instance holds no state; invoke passes any object straight to
     * ValueAdapter.adapt.
     */
    public static final ToValueFunction INSTANCE = new ToValueFunction();

    @Override
    public Object invoke(Object obj) {
        return ValueAdapter.adapt(obj);
    }
}
