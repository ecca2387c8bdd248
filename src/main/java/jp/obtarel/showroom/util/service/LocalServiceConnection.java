/*
 * Binds a context to a local service of the given class and exposes the service instance once the
 * system connects. The service must return a BasicLocalBinder from onBind, because
 * onServiceConnected casts to it. service stays null until that callback runs.
 */
package jp.obtarel.showroom.util.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import jp.obtarel.showroom.util.Logger;

public class LocalServiceConnection<T extends Service> implements ServiceConnection {
    private final Class<T> serviceType;
    private boolean bound;
    public T service;

    public LocalServiceConnection(Class<T> serviceType) {
        this.serviceType = serviceType;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        Logger.infof("Service connected");
        this.service = ((BasicLocalBinder<T>) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        service = null;
        Logger.errorf("Service Disconnected");
    }

    public void bind(Context activity) {
        if (service == null) {
            // ORing with the old value keeps bound true when an earlier bind succeeded but this
            // call returned false.
            bound = activity.bindService(new Intent(activity, serviceType), this, Context.BIND_AUTO_CREATE) || bound;
        }
    }

    public void unbind(Context activity) {
        if (bound) {
            bound = false;
            service = null;
            activity.unbindService(this);
        }
    }
}
