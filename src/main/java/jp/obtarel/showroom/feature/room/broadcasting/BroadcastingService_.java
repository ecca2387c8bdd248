/*
 * Concrete service class that is started through its builder. onCreate runs the empty init_ before
 * the base setup, and Builder aims a service intent at this class.
 */
package jp.obtarel.showroom.feature.room.broadcasting;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class BroadcastingService_
    extends BroadcastingService
{


    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    public final void init_() {
        // BroadcastingService declares no injected members, so there is nothing to inject.
    }

    public static BroadcastingService_.Builder builder(Context context) {
        return new BroadcastingService_.Builder(context);
    }

    /**
     * setBroadcasting uses it as builder(context).start() to start this service explicitly.
     */
    public static class Builder
        extends ServiceIntentBuilder<BroadcastingService_.Builder>
    {

        public Builder(Context context) {
            super(context, BroadcastingService_ .class);
        }

    }

}
