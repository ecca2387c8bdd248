/*
 * Function1 with no fields, shared through INSTANCE; it casts each value to f1_2 and returns
 * MemberSources.errorOf for it.
 */
package callbacks;

import kotlin.jvm.functions.Function1;
import v20.f1_2;

public class ErrorMapper implements Function1 {
    public static final ErrorMapper INSTANCE = new ErrorMapper();

    @Override
    public Object invoke(Object value) {
        return MemberSources.errorOf((f1_2) value);
    }
}
