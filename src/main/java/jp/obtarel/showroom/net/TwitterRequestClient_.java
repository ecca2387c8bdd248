/*
 * Subclass of TwitterRequestClient that fills the inherited app and jsonNetworking fields from
 * App_.getInstance() and JsonNetworking_.getInstance_(context). It does this when constructed and
 * again whenever rebind supplies a new context.
 */
package jp.obtarel.showroom.net;

import android.content.Context;

import jp.obtarel.showroom.App_;

public final class TwitterRequestClient_
    extends TwitterRequestClient
{

    private Context context_;

    private TwitterRequestClient_(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
        app = App_.getInstance();
        jsonNetworking = JsonNetworking_.getInstance_(context_);
    }

    /**
     * Each call builds a new instance.
     */
    public static TwitterRequestClient_ getInstance_(Context context) {
        return new TwitterRequestClient_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
