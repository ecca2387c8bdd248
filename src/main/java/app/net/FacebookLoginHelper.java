/*
 * FacebookLogin subclass that also keeps a Context and an untyped payload; create() only calls the
 * constructor, whose initialize() step does nothing.
 */
package app.net;

import android.content.Context;

public final class FacebookLoginHelper extends FacebookLogin {

    public Context context;

    public Object payload;

    public FacebookLoginHelper(Context context, Object payload) {
        this.context = context;
        this.payload = payload;
        initialize();
    }

    public static FacebookLoginHelper create(Context context, Object payload) {
        return new FacebookLoginHelper(context, payload);
    }

    public final void initialize() {
    }

}
