/*
 * Base AppCompat activity that logs every lifecycle callback and forwards it to a
 * BasicActivityHelper. It also owns a Handler, keeps the toolbar and a pending title, and hosts a
 * lazily built Hilt activity component. For create, start, resume and stop, super runs first and
 * the helper runs after; for pause and destroy, the helper runs first. activityHelper must already
 * be non-null when onCreate runs.
 */
package jp.obtarel.showroom.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import jp.obtarel.showroom.helper.BasicActivityHelper;
import jp.obtarel.showroom.helper.BasicHelper;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.UiUtil;

public abstract class BaseActionBarActivity extends AppCompatActivity implements ISupportFragmentController, IToolbarHolder, GeneratedComponentManagerHolder {

    private Handler handler;

    protected BasicHelper helper;
    protected BasicActivityHelper activityHelper;
    private Toolbar toolbar;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.currentLog(this);
        super.onCreate(savedInstanceState);

        // Generic Start
        this.handler = new Handler();
        // Runs after super.onCreate, so the helper sees an activity that is already created.
        activityHelper.onCreate(this);
    }

    @Override
    protected void onStart() {
        Logger.currentLog(this);
        super.onStart();
        activityHelper.onStart(this);
    }

    @Override
    protected void onResume() {
        Logger.currentLog(this);
        super.onResume();
        activityHelper.onResume(this);

        // Reports a screen view named after the concrete subclass; a subclass named HomeActivity
        // would report "HomeActivity".
        Logger.sendAppView(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        Logger.currentLog(this);
        // The helper is told before super.onPause, while the activity is still in the resumed
        // state.
        activityHelper.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        Logger.currentLog(this);
        super.onStop();
        // Unlike pause, stop lets super finish before the helper reacts.
        activityHelper.onStop(this);
    }

    @Override
    protected void onDestroy() {
        Logger.currentLog(this);
        activityHelper.onDestroy(this);
        // From here on getHandler returns null, so callers that fetch it late must null-check it.
        handler = null;
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.currentLog(this);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger.currentLog(this);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Non-null only between onCreate and onDestroy.
     */
    public Handler getHandler() {
        return handler;
    }

    protected ProgressDialog showLoadingDialog() {
        return UiUtil.showLoadingDialog(this);
    }

    protected void hideLoadingDialog(ProgressDialog dialog) {
        UiUtil.hideProgressDialog(dialog);
    }

    protected void notifyError(String error) {
        helper.notifyError(this, error);
    }

    /**
     * This String overload is distinct from Activity.setTitle(CharSequence). It stores the title
     * so that a toolbar attached later can show it, and applies it at once if a toolbar already
     * exists.
     */
    protected void setTitle(String title) {
        this.title = title;
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * A null title reuses the stored one. For example, setTitle("News") before any toolbar exists,
     * followed by setupToolBar(null, tb), shows "News". The toolbar becomes the support action bar
     * only after its title is set. BaseFragment always passes null here.
     */
    public void setupToolBar(String title, Toolbar toolbar) {
        this.toolbar = toolbar;
        if (title != null) {
            this.setTitle(title);
        } else {
            // this.title is still null if setTitle was never called.
            this.toolbar.setTitle(this.title);
        }
        setSupportActionBar(this.toolbar);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Built on first use, when a Hilt fragment or view model of this activity asks for the
     * activity's component.
     */
    private volatile ActivityComponentManager componentManager;

    /**
     * Double-checked creation: the volatile read skips locking once the manager exists, and the
     * second check inside synchronized(this) stops two first-time callers from each building one.
     */
    @Override
    public ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (this) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public Object generatedComponent() {
        // Goes through componentManager(), so the first call here also creates the manager.
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the default factory to Hilt's DefaultViewModelFactories, and the returned factory
        // is the one used for this activity's view models.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
