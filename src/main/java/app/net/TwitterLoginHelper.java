/*
 * TwitterLogin subclass that also stores a Context and an untyped payload; create() only calls the
 * constructor, whose initialize() step does nothing.
 */
package app.net;

import android.content.Context;

public final class TwitterLoginHelper extends TwitterLogin {

    public Context context;

    public Object payload;

    public TwitterLoginHelper(Context context, Object payload) {
        this.context = context;
        this.payload = payload;
        initialize();
    }

    public static TwitterLoginHelper create(Context context, Object payload) {
        return new TwitterLoginHelper(context, payload);
    }

    public final void initialize() {
    }

}
