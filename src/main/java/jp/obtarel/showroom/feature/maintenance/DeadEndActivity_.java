/*
 * Binds DeadEndActivity to its intent extras and layout views in the AndroidAnnotations style.
 * While the superclass onCreate runs, onCreate installs this instance's notifier and reads the
 * stopAppResponse extra, and only afterwards sets the layout. Each setContentView variant notifies
 * viewNotifier, so onViewChanged looks up webView and progressBar and immediately calls
 * handleResponse. Because extras are loaded before the layout is set, handleResponse sees the
 * response. IntentBuilder creates intents aimed at this class, carrying the response as an extra.
 */
package jp.obtarel.showroom.feature.maintenance;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.HashMap;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.SRProgressBar;
import jp.obtarel.showroom.data.source.remote.net.value.StopAppResponse;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeadEndActivity_ extends DeadEndActivity implements HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public DeadEndActivity_() {
        new HashMap();
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public final void initAnnotations(Bundle bundle) {
        // Registers with whichever notifier is current, which onCreate has just swapped to
        // viewNotifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    /**
     * When the extra is absent the field is left as it was, which is null on a first launch.
     */
    public final void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("stopAppResponse")) {
            this.stopAppResponse = (StopAppResponse) extras.getSerializable("stopAppResponse");
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on every setContentView call, so replacing the content view rebinds both views and
        // reruns handleResponse.
        this.webView = (WebView) hasViews.internalFindViewById(R.id.web_view);
        this.progressBar = (SRProgressBar) hasViews.internalFindViewById(R.id.loading_indicator);
        handleResponse();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Swaps in this activity's notifier only around initAnnotations and super.onCreate, then
        // restores the previous one so other registrations do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        initAnnotations(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Placed after the swap, yet it still reaches onViewChanged because this activity is
        // registered on viewNotifier itself.
        setContentView(R.layout.activity_deadend);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return (T) findViewById(i);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        this.viewNotifier.notifyViewChanged(this);
    }

    /**
     * Re-reads extras when a new intent is set, so a newer stopAppResponse replaces the old one;
     * handleResponse is not rerun here.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        loadExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewNotifier.notifyViewChanged(this);
    }

    public static class IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder> {
        public Fragment fragment;
        public androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, DeadEndActivity_.class);
        }

        /**
         * Launch target priority is support fragment, then platform fragment, then an Activity
         * context for a result. A non-Activity context falls back to a plain startActivity, which
         * drops the request code.
         */
        @Override
        public PostActivityStarter startForResult(int i) {
            androidx.fragment.app.Fragment fragment = this.supportFragment;
            if (fragment != null) {
                fragment.startActivityForResult(this.intent, i);
            } else {
                Fragment fragment2 = this.fragment;
                if (fragment2 != null) {
                    fragment2.startActivityForResult(this.intent, i, this.lastOptions);
                } else {
                    Context context = this.context;
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult((Activity) context, this.intent, i, this.lastOptions);
                    } else {
                        context.startActivity(this.intent, this.lastOptions);
                    }
                }
            }
            return new PostActivityStarter(this.context);
        }

        /**
         * Stored as a Serializable extra under the same key that loadExtras reads back with
         * getSerializable.
         */
        public IntentBuilder stopAppResponse(StopAppResponse stopAppResponse) {
            super.extra("stopAppResponse", stopAppResponse);
            return this;
        }
    }
}
