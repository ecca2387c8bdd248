/*
 * Wires IntentReceiverActivity through AndroidAnnotations. Before the base onCreate it sets the
 * startup tasks and registers itself for view-change callbacks. Setting the content view then
 * fires onViewChanged, which runs handleIntent, so routing starts only once a layout has been set.
 */
package jp.obtarel.showroom;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import org.androidannotations.api.view.OnViewChangedListener;

import showroom.core.app.util.ActivityHelper;
import showroom.core.app.util.StartupTasks_;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntentReceiverActivity_ extends IntentReceiverActivity implements HasViews, OnViewChangedListener {
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public IntentReceiverActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This activity's notifier is swapped in while dependencies are injected and the base
        // onCreate runs, so the listener registration lands on it. The previous notifier is then
        // restored.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        injectDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout notifies this activity as a listener, which calls handleIntent;
        // without this line the intent would never be handled.
        setContentView(R.layout.activity_top);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewNotifier.notifyViewChanged(this);
    }

    public final void injectDependencies(Bundle bundle) {
        ActivityHelper.init(this);
        this.startupTasks = StartupTasks_.getInstance(this);
        // Registers this activity on whichever notifier is installed at the time, which onCreate
        // has just made viewNotifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews viewChangedListener) {
        handleIntent();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
