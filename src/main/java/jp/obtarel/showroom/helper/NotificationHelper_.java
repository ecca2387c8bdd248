/*
 * Concrete NotificationHelper that each getInstance_ call creates anew. It only stores the
 * context, and rebind replaces it, since no fields need wiring.
 */
package jp.obtarel.showroom.helper;

import android.content.Context;

public final class NotificationHelper_
    extends NotificationHelper
{

    private Context context_;

    private NotificationHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static NotificationHelper_ getInstance_(Context context) {
        return new NotificationHelper_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
