package core.client.app.ui.base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import jp.obtarel.showroom.base.ISupportFragmentController;

/**
 * Base of the shell activities: fragment hosting and the toolbar set up by the shown fragment.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements FragmentManager.OnBackStackChangedListener, ISupportFragmentController {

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
        setTitle(title);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onBackStackChanged() {
    }
}
