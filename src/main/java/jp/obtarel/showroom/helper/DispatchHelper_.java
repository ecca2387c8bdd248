/*
 * Concrete DispatchHelper that wires its fields. Each getInstance_ call builds a new helper that
 * sets app from App_ and jsonNetworkClient from JsonNetworkClient_ for the given context; rebind
 * swaps the context and runs the same wiring again.
 */
package jp.obtarel.showroom.helper;

import android.content.Context;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.net.JsonNetworkClient_;

public final class DispatchHelper_
    extends DispatchHelper
{

    private Context context_;

    private DispatchHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static DispatchHelper_ getInstance_(Context context) {
        return new DispatchHelper_(context);
    }

    private void init_() {
        app = App_.getInstance();
        jsonNetworkClient = JsonNetworkClient_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
