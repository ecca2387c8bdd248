/*
 * Its factory returns a new instance on every call. init_ builds pref from the stored context and
 * takes app from the application singleton, and rebind repeats this for a new context.
 */
package jp.obtarel.showroom.helper;

import android.content.Context;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.pref.CookiePref_;

public final class CookieHelper_
    extends CookieHelper
{

    private CookieHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static CookieHelper_ getInstance_(Context context) {
        return new CookieHelper_(context);
    }

    private void init_() {
        pref = new CookiePref_(context_);
        app = App_.getInstance();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private Context context_;
}
