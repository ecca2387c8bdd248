/*
 * Builds a new interceptor on every getInstance_ call and fills its cookieRepository from
 * CookieRepository_ for the given context; rebind swaps the context and fetches the repository
 * again.
 */
package jp.obtarel.showroom.net;

import android.content.Context;

public final class RequestInterceptor_
    extends RequestInterceptor
{

    private Context context_;

    private RequestInterceptor_(Context context) {
        context_ = context;
        init_();
    }

    public static RequestInterceptor_ getInstance_(Context context) {
        return new RequestInterceptor_(context);
    }

    private void init_() {
        cookieRepository = CookieRepository_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
