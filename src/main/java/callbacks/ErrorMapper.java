package callbacks;

import f20.l_2;
import v20.f1_2;

public class ErrorMapper implements l_2 {
    /**
     * Stateless, so one shared INSTANCE serves every caller without new objects.
     */
    public static final ErrorMapper INSTANCE = new ErrorMapper();

    @Override
    public Object invoke(Object value) {
        return MemberSources.errorOf((f1_2) value);
    }
}
