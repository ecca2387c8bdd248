/*
 * Binder that a local service returns so that clients in the same process can reach the service
 * object through getService.
 */
package jp.obtarel.showroom.util.service;

import android.app.Service;
import android.os.Binder;

public class BasicLocalBinder<T extends Service> extends Binder {
    final T service;

    public BasicLocalBinder(T service) {
        this.service = service;
    }

    public T getService() {
        return service;
    }
}
