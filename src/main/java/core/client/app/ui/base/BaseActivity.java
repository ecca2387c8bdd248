/*
 * Base for the shell activities that host fragments and keep the toolbar a shown fragment hands
 * them. Subclasses decide how fragments are added and replaced, and the ISupportFragmentController
 * entry point is routed to their addFragment. The activity also holds its own Hilt component,
 * built lazily on first use, and hands view model creation to Hilt's factory.
 */
package core.client.app.ui.base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import jp.obtarel.showroom.base.ISupportFragmentController;

/**
 * Base of the shell activities: fragment hosting and the toolbar set up by the shown fragment. It
 * hosts Hilt fragments, as jp.obtarel.showroom.base.BaseActionBarActivity does.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements FragmentManager.OnBackStackChangedListener, ISupportFragmentController, GeneratedComponentManagerHolder {

    /**
     * Set only by setupToolBar, so getToolbar returns null until a shown fragment has called it.
     */
    private Toolbar toolbar;

    public abstract void addFragment(Fragment fragment, String tag);

    public abstract void replaceFragment(Fragment fragment);

    @Override
    public void addSupportFragment(Fragment fragment, String tag) {
        addFragment(fragment, tag);
    }

    public void setupToolBar(String title, Toolbar toolbar) {
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
        // The title is set after setSupportActionBar so that it lands on the toolbar that was just
        // installed.
        setTitle(title);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onBackStackChanged() {
    }

    private volatile ActivityComponentManager componentManager;

    @Override
    public ActivityComponentManager componentManager() {
        // Double-checked creation: the volatile field and the lock on this make concurrent first
        // calls build one ActivityComponentManager and share it.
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
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The AppCompat default factory is wrapped by Hilt's activity factory, so Hilt view models
        // requested from this activity are built through its component.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
