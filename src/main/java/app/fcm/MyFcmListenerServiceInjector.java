/*
 * Declares the inject method that MyFcmListenerServiceBase calls once on its generated component.
 */
package app.fcm;

import jp.obtarel.showroom.fcm.MyFcmListenerService;

public interface MyFcmListenerServiceInjector {
    void inject(MyFcmListenerService service);
}
