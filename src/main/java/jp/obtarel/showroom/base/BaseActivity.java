/*
 * Logs each lifecycle callback and forwards it to a BasicActivityHelper. The Handler it owns is
 * valid only from onCreate to onDestroy. It also exposes a lazily built Hilt activity component
 * and Hilt's view-model factory. Unlike the action-bar variant, onCreate fetches the activity
 * helper itself when none has been set. Errors are reported through the BasicHelper field, which
 * must be assigned before notifyError is used.
 */
package jp.obtarel.showroom.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import jp.obtarel.showroom.helper.BasicActivityHelper;
import jp.obtarel.showroom.helper.BasicActivityHelper_;
import jp.obtarel.showroom.helper.BasicHelper;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.UiUtil;

/**
 * FragmentActivity counterpart of BaseActionBarActivity, without toolbar handling.
 */
public abstract class BaseActivity extends FragmentActivity implements ISupportFragmentController, GeneratedComponentManagerHolder {

    private Handler mHandler;

    protected BasicHelper helper;
    protected BasicActivityHelper activityHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.currentLog(this);
        super.onCreate(savedInstanceState);

        // Generic Start
        mHandler = new Handler();
        // Checked after super.onCreate, so a helper assigned earlier, whether by a subclass or
        // during super.onCreate, is kept. Only a null field is filled from
        // BasicActivityHelper_.getInstance_.
        if (activityHelper == null) {
            activityHelper = BasicActivityHelper_.getInstance_(this);
        }
        activityHelper.onCreate(this);
    }

    @Override
    protected void onStart() {
        Logger.currentLog(this);
        super.onStart();
        // Start, resume and stop call super first and then the helper; pause and destroy below
        // reverse that order.
        activityHelper.onStart(this);
    }

    @Override
    protected void onResume() {
        Logger.currentLog(this);
        super.onResume();
        activityHelper.onResume(this);

        Logger.sendAppView(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        Logger.currentLog(this);
        // The helper sees the pause before super.onPause changes the activity's state.
        activityHelper.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        Logger.currentLog(this);
        super.onStop();
        activityHelper.onStop(this);
    }

    @Override
    protected void onDestroy() {
        Logger.currentLog(this);
        activityHelper.onDestroy(this);
        // Only the field is cleared; callbacks already posted to a handler that was fetched
        // earlier are left as they are.
        mHandler = null;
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

    public Handler getHandler() {
        return mHandler;
    }

    protected ProgressDialog showLoadingDialog() {
        return UiUtil.showLoadingDialog(this);
    }

    protected void hideLoadingDialog(ProgressDialog dialog) {
        UiUtil.hideProgressDialog(dialog);
    }

    protected void notifyError(String error) {
        // This class never assigns helper, so it must be set before this method is called.
        helper.notifyError(this, error);
    }

    /**
     * Built on first use, when a Hilt fragment or view model of this activity asks for the
     * activity's component.
     */
    private volatile ActivityComponentManager componentManager;

    /**
     * Same double-checked creation as in BaseActionBarActivity: the volatile fast path, then a
     * second check under synchronized(this), so only one manager is built.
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
        // The first call here also builds the component manager.
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
