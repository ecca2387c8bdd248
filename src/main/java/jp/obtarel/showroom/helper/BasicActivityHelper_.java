/*
 * Its factory builds a new instance on every call. Each instance keeps the given context and fills
 * pref from it and app from the application singleton. rebind swaps in another context and refills
 * both fields.
 */
package jp.obtarel.showroom.helper;

import android.content.Context;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.pref.Pref_;

public final class BasicActivityHelper_
    extends BasicActivityHelper
{

    private BasicActivityHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static BasicActivityHelper_ getInstance_(Context context) {
        return new BasicActivityHelper_(context);
    }

    private void init_() {
        pref = new Pref_(context_);
        app = App_.getInstance();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private Context context_;
}
