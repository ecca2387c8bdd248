/*
 * Its factory returns a new instance on every call. init_ does nothing, so rebind only replaces
 * the stored context.
 */
package jp.obtarel.showroom.helper;

import android.content.Context;

public final class BasicHelper_
    extends BasicHelper
{

    private BasicHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static BasicHelper_ getInstance_(Context context) {
        return new BasicHelper_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private Context context_;
}
