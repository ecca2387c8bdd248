/*
 * Extends NavigationActivity by filling its fields from preferences, helper singletons, intent
 * extras and saved state, binding its views and menu items, and routing Otto events to the
 * superclass handlers. In onCreate, init_ runs first and ends with afterInject; super.onCreate
 * follows, then setContentView, whose overloads fire onViewChanged to bind views and call
 * afterViews. The url and stopAppResponse fields travel under the same keys in intent extras and
 * in the saved-state bundle. Three event handlers re-post to a main-looper Handler, while the
 * others call the superclass right away. IntentBuilder_ builds the launching Intent with those
 * extras and starts it from an Activity, a fragment or another Context.
 */
package jp.obtarel.showroom.feature.navigation;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.squareup.otto.Subscribe;
import com.github.clans.fab.FloatingActionMenu;

import jp.obtarel.showroom.App.WelriVelChangedEvent;
import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.navigation.SRWebViewFragment.RegionChangedEvent;
import jp.obtarel.showroom.feature.user.UserBaseFragment.LoginChangeEvent;
import jp.obtarel.showroom.helper.BasicActivityHelper_;
import jp.obtarel.showroom.helper.BasicHelper_;
import jp.obtarel.showroom.helper.DispatchHelper_;
import jp.obtarel.showroom.helper.RatingHelper_;
import jp.obtarel.showroom.helper.SnsHelper_;
import jp.obtarel.showroom.helper.UserHelper_;
import jp.obtarel.showroom.net.FacebookRequestClient.FacebookConnectStartEvent;
import jp.obtarel.showroom.net.JsonNetworkClient_;
import jp.obtarel.showroom.net.TwitterRequestClient.TwitterConnectStartEvent;
import jp.obtarel.showroom.net.value.StopAppResponse;
import jp.obtarel.showroom.pref.Pref_;
import jp.obtarel.showroom.pref.RegionPref_;
import jp.obtarel.showroom.view.ModalFragment.LaunchRoomEvent;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NavigationActivity_ extends NavigationActivity
    implements HasViews, OnViewChangedListener
{
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }


    /**
     * While installed as the current notifier, this collects the listener registered in init_, so
     * setContentView reaches this activity's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Shared key for the extra and for onSaveInstanceState; IntentBuilder_.stopAppResponse writes
     * the same literal string.
     */
    public final static String STOP_APP_RESPONSE_EXTRA = "stopAppResponse";
    /**
     * Shared key for the extra and the saved state; IntentBuilder_.url writes the same literal
     * string.
     */
    public final static String URL_EXTRA = "url";
    /**
     * Bound to the main looper, so posted event handlers run on the UI thread, queued after the
     * current message even when the event is posted from the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so the registration inside init_ lands on
        // onViewChangedNotifier_, and the previous one is put back after super.onCreate;
        // setContentView then notifies onViewChangedNotifier_ directly, so binding still works
        // after the swap-back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_navigation);
    }

    /**
     * The order matters: fields are set from extras first and then from saved state, so on
     * re-creation the saved values win (extras url "a", saved url "b" gives url "b"); afterInject
     * runs last, when every injected field is already assigned.
     */
    private void init_(Bundle savedInstanceState) {
        regionPref = new RegionPref_(this);
        pref = new Pref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        app = App_.getInstance();
        activityHelper = BasicActivityHelper_.getInstance_(this);
        helper = BasicHelper_.getInstance_(this);
        ratingHelper = RatingHelper_.getInstance_(this);
        dispatchHelper = DispatchHelper_.getInstance_(this);
        jsonNetworkClient = JsonNetworkClient_.getInstance_(this);
        snsHelper = SnsHelper_.getInstance_(this);
        userHelper = UserHelper_.getInstance_(this);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
        afterInject();
    }

    /**
     * Each setContentView overload notifies after super has set the layout, so the lookups in
     * onViewChanged find the new views; calling any overload again binds the fields again and runs
     * afterViews again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    /**
     * Entry point for building an Intent that targets this class; url and stopAppResponse can be
     * chained before starting it.
     */
    public static NavigationActivity_.IntentBuilder_ intent(Context context) {
        return new NavigationActivity_.IntentBuilder_(context);
    }

    public static NavigationActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NavigationActivity_.IntentBuilder_(fragment);
    }

    public static NavigationActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new NavigationActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                // Back is forwarded only on the first press (repeat count 0) and only when android.os.Build.VERSION.SDK_INT
                // is below 5. The key still goes to super in every case.
                if ((android.os.Build.VERSION.SDK_INT < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                    onBackPressed();
                }
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are assigned before afterViews so it can use them; an id absent from the
        // current layout leaves its field null.
        drawerLayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.drawerLayout));
        welriVel = ((FloatingActionMenu) hasViews.internalFindViewById(R.id.welriVel));
        container = ((FrameLayout) hasViews.internalFindViewById(R.id.container));
        // The drawer is a support-library fragment, so it comes from getSupportFragmentManager
        // rather than from the view tree.
        navigationDrawer = ((NavigationDrawerFragment) findSupportFragmentById(R.id.navigationDrawer));
        afterViews();
    }

    private androidx.fragment.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The three MenuItem fields stay unset until this runs, and findItem returns null for an
        // id the menu lacks.
        getMenuInflater().inflate(R.menu.menu_navigation, menu);
        this.login = ((MenuItem) menu.findItem(R.id.login));
        this.server = ((MenuItem) menu.findItem(R.id.server));
        this.debug = ((MenuItem) menu.findItem(R.id.debug));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each matched id returns what its handler returns; any other id, including ones the
        // superclass handles, goes to super.
        switch (item.getItemId()) {
            case R.id.login:
                return this.loginSelected();

            case android.R.id.home:
                return this.homeSelected();

            case R.id.debug:
                return this.debugSelected();

            case R.id.server:
                return this.serverSelected();

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only keys that are present overwrite a field, so a missing key, or a null extras bundle,
     * keeps the value already held.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(URL_EXTRA)) {
                url = extras_.getString(URL_EXTRA);
            }
            if (extras_.containsKey(STOP_APP_RESPONSE_EXTRA)) {
                stopAppResponse = ((StopAppResponse) extras_.getSerializable(STOP_APP_RESPONSE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    @Subscribe
    public void receiveLoginChangeEvent(LoginChangeEvent event) {
        super.receiveLoginChangeEvent(event);
    }

    @Override
    @Subscribe
    public void receiveRegionChangedEvent(final RegionChangedEvent event) {
        // Deferred to the main looper, so the superclass handler runs on the UI thread after this
        // call has returned to the bus.
        handler_.post(new Runnable() {
            public void run() {
                NavigationActivity_.super.receiveRegionChangedEvent(event);
            }
        });
    }

    @Override
    @Subscribe
    public void receiveTwitterConnectStartEvent(final TwitterConnectStartEvent event) {
        handler_.post(new Runnable() {
            public void run() {
                NavigationActivity_.super.receiveTwitterConnectStartEvent(event);
            }
        });
    }

    @Override
    @Subscribe
    public void receiveLaunchRoomEvent(LaunchRoomEvent event) {
        super.receiveLaunchRoomEvent(event);
    }

    @Override
    @Subscribe
    public void receiveFacebookConnectStartEvent(FacebookConnectStartEvent event) {
        super.receiveFacebookConnectStartEvent(event);
    }

    @Override
    @Subscribe
    public void updateFloatingActionMenu(WelriVelChangedEvent event) {
        super.updateFloatingActionMenu(event);
    }

    @Override
    @Subscribe
    public void receiveToggleDrawerEvent(final ToggleDrawerEvent event) {
        handler_.post(new Runnable() {
            public void run() {
                NavigationActivity_.super.receiveToggleDrawerEvent(event);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Written under the same keys as the extras, so restoreSavedInstanceState_ and
        // injectExtras_ read one format.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString(URL_EXTRA, url);
        savedInstanceState.putSerializable(STOP_APP_RESPONSE_EXTRA, stopAppResponse);
    }

    /**
     * When a bundle exists, both fields are overwritten, and a key missing from it yields null
     * instead of keeping the extra's value.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            url = savedInstanceState.getString(URL_EXTRA);
            stopAppResponse = ((StopAppResponse) savedInstanceState.getSerializable(STOP_APP_RESPONSE_EXTRA));
        }
    }

    /**
     * At most one of the two fragment fields is set, depending on the constructor used, and
     * startForResult uses it to decide who starts the activity.
     */
    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<NavigationActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, NavigationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NavigationActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), NavigationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }

            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Stores the value under "url", which injectExtras_ reads back into the url field.
         */
        public NavigationActivity_.IntentBuilder_ url(String url) {
            return super.extra("url", url);
        }

        /**
         * The value is stored as a Serializable extra under "stopAppResponse" and cast back to
         * StopAppResponse in injectExtras_.
         */
        public NavigationActivity_.IntentBuilder_ stopAppResponse(StopAppResponse stopAppResponse) {
            return super.extra("stopAppResponse", stopAppResponse);
        }

    }

}
