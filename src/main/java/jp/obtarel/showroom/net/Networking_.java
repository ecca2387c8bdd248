/*
 * Lazily creates one shared Networking and sets its app field. The first call to getInstance_
 * builds the instance from the application context rather than the caller's context, and runs
 * init_ while the view-change notifier is cleared, restoring it afterwards. Later calls return the
 * same object.
 */
package jp.obtarel.showroom.net;

import android.content.Context;

import jp.obtarel.showroom.App_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Networking_
    extends Networking
{

    private Context context_;
    private static Networking_ instance_;

    private Networking_(Context context) {
        context_ = context;
    }

    public static Networking_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier contextPut = OnViewChangedNotifier.replaceNotifier(((OnViewChangedNotifier) (null)));
            instance_ = new Networking_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(contextPut);
        }
        return instance_;
    }

    private void init_() {
        app = App_.getInstance();
    }
}
