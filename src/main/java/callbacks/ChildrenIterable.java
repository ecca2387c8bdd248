/*
 * w40.b_2.c_2 with no fields; it casts its argument to e_2 and returns ScopeFunctions.iterableOf
 * for it.
 */
package callbacks;

import v20.e_2;

public class ChildrenIterable implements w40.b_2.c_2 {
    public static final ChildrenIterable INSTANCE = new ChildrenIterable();

    @Override
    public Iterable a(Object it) {
        return ScopeFunctions.iterableOf((e_2) it);
    }
}
