/*
 * Subclass that wires state and views around LoginAndSignUpActivity. Before the base onCreate it
 * reads currentView from the launch intent's "currentView" extra and then from saved state. When a
 * layout is set, the view-changed notifier calls onViewChanged, which looks up the toolbar and
 * runs initFragments. currentView is written to saved state and reloaded whenever a new intent is
 * set. IntentBuilder builds launch intents and can choose the starting screen through the same
 * extra.
 */
package jp.obtarel.showroom.feature.user;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.BasicActivityHelper_;
import jp.obtarel.showroom.helper.BasicHelper_;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;

import androidx.core.app.ActivityCompat;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginAndSignUpActivity_ extends LoginAndSignUpActivity
    implements HasViews, OnViewChangedListener
{


    public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public LoginAndSignUpActivity_() {
        new HashMap<>();
    }

    public final void initState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        helper = BasicHelper_.getInstance_(this);
        activityHelper = BasicActivityHelper_.getInstance_(this);
        loadCurrentViewFromIntent();
        // The intent is read first and saved state second, so after recreation the saved screen
        // wins over the launch extra.
        restoreCurrentView(savedInstanceState);
    }

    public final void loadCurrentViewFromIntent() {
        Bundle extras = getIntent().getExtras();
        // With no extras, or no "currentView" key, currentView keeps its existing value.
        if (extras!= null) {
            if (extras.containsKey("currentView")) {
                currentView = extras.getString("currentView");
            }
        }
    }

    public final void restoreCurrentView(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // onSaveInstanceState writes this key each time, so a bundle saved by this activity
        // carries it.
        currentView = savedInstanceState.getString("currentView");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this activity's notifier is current, listeners registered in initState attach to
        // viewInjector; the previous notifier is put back after the base onCreate.
        OnViewChangedNotifier previousViewNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        initState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewNotifier);
        // Setting the layout fires onViewChanged, so the toolbar and the fragments exist only
        // after this line.
        setContentView(R.layout.activity_login_and_signup);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("currentView", currentView);
    }

    @Override
    public void onViewChanged(HasViews provider) {
        // The toolbar is assigned before initFragments because initFragments calls setupToolbar,
        // which uses it.
        toolbar = (Toolbar) provider.internalFindViewById(R.id.toolbar);
        initFragments();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Only currentView changes here; the shown screen follows it when showView next runs.
        loadCurrentViewFromIntent();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    public static LoginAndSignUpActivity_.IntentBuilder intentBuilder(Context context) {
        return new LoginAndSignUpActivity_.IntentBuilder(context);
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<LoginAndSignUpActivity_.IntentBuilder>
    {

        public Fragment fragment;
        public androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, LoginAndSignUpActivity_ .class) ;
        }

        /**
         * Pass one of the activity's screen tags; it is read back by loadCurrentViewFromIntent.
         */
        public LoginAndSignUpActivity_ .IntentBuilder setCurrentView(String currentView) {
            super.extra("currentView", currentView);
            return this;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in order: support fragment, then framework fragment, then an
            // Activity context; a non-Activity context starts the screen without asking for a
            // result, so requestCode goes unused.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context .startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
