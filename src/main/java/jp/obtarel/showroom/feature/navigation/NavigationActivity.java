/*
 * Runs the app's main shell: a side drawer, a toolbar with a badge and a floating action menu
 * around one fragment container. onCreate binds the views and helpers, reads intent extras and
 * then saved state, and registers on the event bus, then setupAfterCreate builds the floating menu
 * and picks how much menu data to fetch from the static lastLocale and lastLoginState, which
 * outlive any one instance. onResume either leaves for the dead-end screen when a stop response is
 * held, or routes initialUrl through the URL router, whose drawer hands fragments back through
 * onDispatchFragment to replaceFragment. Event bus handlers reload menus on login changes, start
 * social connects and show the stop screen.
 */
package jp.obtarel.showroom.feature.navigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import app.di2.DeepLinkResolver;
import app.navigation2.MainShellLinks;
import app.navigation2.NavigationHost;
import app.navigation2.Navigator;

import bolts.Continuation;
import bolts.Task;

import com.facebook.CallbackManager;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.clans.fab.Label;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.PlatformFunctions;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.IToolbarHolder;
import jp.obtarel.showroom.common.logger.applog.log.FirstLaunchLog;
import jp.obtarel.showroom.common.logger.applog.log.LaunchLog;
import jp.obtarel.showroom.common.logger.applog.log.ViewLog;
import jp.obtarel.showroom.common.view.ToolbarWithBadgeView;
import jp.obtarel.showroom.data.source.remote.net.value.WelriVelItem;
import jp.obtarel.showroom.data.source.remote.net.value.SideNavi;
import jp.obtarel.showroom.data.source.remote.net.value.StopAppResponse;
import jp.obtarel.showroom.feature.maintenance.DeadEndActivity_;
import jp.obtarel.showroom.feature.user.LoginAndSignUpActivity_;
import jp.obtarel.showroom.feature.user.UserBaseFragment.LoginChangeEvent;
import jp.obtarel.showroom.net.FacebookRequestClient;
import jp.obtarel.showroom.net.TwitterRequestClient;
import jp.obtarel.showroom.pref.Pref;
import jp.obtarel.showroom.helper.SnsHelper;
import jp.obtarel.showroom.helper.SnsHelper_;
import jp.obtarel.showroom.helper.UserHelper;
import jp.obtarel.showroom.helper.UserHelper_;

import core.client.app.AppContainer;
import core.client.app.auth.LoginStateHolder;
import core.client.app.data.AppSession;
import core.client.app.data.remote.api.social.Endpoints;
import core.client.app.databinding.ActivityNavigationBinding;
import core.client.app.platform.log.LogContext;
import core.client.app.platform.log.Logger;
import core.client.app.startup.ActivityInitializer;
import core.client.app.tracking.AppTracker;
import core.client.app.ui.base.AccountEvents;
import core.client.app.ui.base.BaseActivity;
import core.client.app.ui.base.ToolbarFragment;
import core.client.app.ui.session.SessionHelper;
import core.client.app.ui.top.TopLevelFragment;
import core.client.app.util.ActivityHelper;
import core.client.app.util.DebugMenu;
import core.client.app.util.FacebookLoginHelper;
import core.client.app.util.ServerSettings;
import core.client.app.util.SettingsHelper;
import core.client.app.util.SettingsHelperFactory;
import core.client.app.util.WebViewHelper;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.greenrobot.eventbus.Subscribe;

import ui.adapters.ViewExtensionsKt;

/**
 * Receives the drawer's routed fragments through OnDispatchFragmentListener and gives hosted
 * screens their link resolving through NavigationHost.
 */
public class NavigationActivity
        extends BaseActivity
        implements NavigationDrawerFragment.OnDispatchFragmentListener,
        IDrawerLayoutHolder,
        IToolbarHolder,
        AccountEvents.Listener,
        NavigationHost {

    /**
     * Carries no data; posting one on the app event bus makes receiveToggleDrawerEvent toggle the
     * drawer on the UI thread.
     */
    public static class ToggleDrawerEvent {
    }

    /**
     * Taken at field init, before onCreate; used for the event bus, the URL router and the cached
     * side menu and floating menu data.
     */
    public final App app = AppContainer.getApp();
    public UserHelper userHelper;
    public Pref pref;
    public LoginStateHolder loginStateHolder;
    /**
     * A non-null value is routed by onResume. The "url" extra or saved state replaces it, and
     * replaceFragment clears it once a fragment is shown.
     */
    public String initialUrl = "showroom:///onlives";
    /**
     * When non-null at onResume the activity starts the dead-end screen and finishes instead of
     * showing content.
     */
    public StopAppResponse stopAppResponse = null;

    public FloatingActionMenu floatingMenu;
    /**
     * Only the buttons this activity added, so rebuildFabButtons can take exactly these back out
     * of floatingMenu.
     */
    public final ArrayList<FloatingActionButton> menuButtons = new ArrayList<>();
    /**
     * Picasso keeps only a weak reference to a Target, so each pending icon target is held here
     * until its load succeeds or fails and it removes itself.
     */
    public final Vector<Target> pendingImageTargets = new Vector<>();
    public FacebookLoginHelper socialLoginHelper;
    public SessionHelper sessionHelper;
    public CallbackManager callbackManager;
    public SettingsHelper settingsHelper;
    public NavigationDrawerFragment navigationDrawerFragment;
    public DrawerLayout drawerLayout;

    /**
     * Static, so it outlives a recreated activity; null means no full menu fetch has run yet in
     * this process.
     */
    public static Locale lastLocale = null;
    // 0: not loaded yet, 1: logged in, 2: logged out
    public static int lastLoginState = 0;

    /**
     * Set in onCreateOptionsMenu and null before it, which is why hideMenuItems checks both items.
     */
    public MenuItem serverMenuItem;
    public MenuItem debugMenuItem;

    /**
     * The fragment in the container; it decides back handling, the up icon and which fragment may
     * set up the toolbar badge.
     */
    public Fragment currentFragment;

    /**
     * The newer screens that this shell hosts (web pages, talks) open their links in MainActivity.
     */
    @Override
    public DeepLinkResolver getRouter() {
        return MainShellLinks.INSTANCE.getRouter();
    }

    @Override
    public Navigator getNavigator() {
        // Comes from the same MainShellLinks singleton as getRouter, so links and navigation share
        // one shell.
        return MainShellLinks.INSTANCE.getNavigator();
    }

    /**
     * The extras set through this builder use the keys "url" and "stopAppResponse", the same ones
     * readIntentExtras and restoreState read.
     */
    public static NavigationIntentBuilder newBuilder(Context ctx) {
        return new NavigationIntentBuilder(ctx);
    }

    private void handleRegionChanged() {
        reloadMenuData();
    }

    /**
     * Unregisters from the bus first so no further events reach an activity that is about to
     * finish. NEW_TASK with CLEAR_TASK empties the whole task, so back cannot return here; the
     * onResume path uses NEW_TASK alone.
     */
    private void showStopAppScreen(StopAppResponse stopAppResponse) {
        app.getEventBus().unregister(this);

        DeadEndActivity_.intentBuilder(AppContainer.getApp().getApplicationContext())
                .stopAppResponse(stopAppResponse)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        finish();
    }

    private void handleToggleDrawer() {
        navigationDrawerFragment.toggleDrawer();;
    }

    private void startTwitterConnect() {
        // A Twitter connect start goes through startFacebookConnect, which calls
        // socialLoginHelper.connectTwitter.
        startFacebookConnect();
    }

    /**
     * Starts this activity from the androidx field fragment if set, else from the platform field
     * supportFragment, else from the builder's context.
     */
    public static class NavigationIntentBuilder extends ActivityIntentBuilder<NavigationIntentBuilder> {

        public Fragment fragment;
        public android.app.Fragment supportFragment;

        public NavigationIntentBuilder(Context context) {
            super(context, NavigationActivity.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                // With a non-Activity context the plain startActivity call is used, so the request
                // code is dropped and no result comes back.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        public NavigationIntentBuilder withUrl(String value) {
            // Same key that readIntentExtras, restoreState and onSaveInstanceState use.
            return super.extra("url", value);
        }

        public NavigationIntentBuilder withStopAppResponse(StopAppResponse stopAppResponse) {
            return super.extra("stopAppResponse", stopAppResponse);
        }
    }

    /**
     * Adds the fragment on top of the container and pushes a back stack entry named by the tag, so
     * popAllBackStack can remove it later.
     */
    @Override
    public void addFragment(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.container, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    public final void popAllBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        // The immediate pop is needed because the count is read again on each pass; a queued pop
        // would leave the count unchanged and the loop would not end.
        while (fm.getBackStackEntryCount() != 0) {
            fm.popBackStackImmediate();
        }
    }

    private void onFabMenuClicked(View view) {
        // The owner's room id is set in LogContext before the action so the logs it sends carry
        // that room.
        LogContext.setRoomId(userHelper.getOwnerRoomId());
        floatingMenu.toggle(true);
    }

    private void openUserEdit(View view) {
        LogContext.setRoomId(userHelper.getOwnerRoomId());
        // Opens the room edit web page under the current web base URL through the app's URL
        // router.
        app.getUrlRouter().open(Endpoints.getWebBaseUrl() + "/user/edit_room", this);
    }

    private void openLogin(View view) {
        LogContext.setRoomId(userHelper.getOwnerRoomId());

        LoginAndSignUpActivity_.intentBuilder(this)
                .setCurrentView("LOGIN_VIEW").start();
    }

    private void openDrawer(View view) {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Builds one transparent floating menu entry for a server item: its label is the item label,
     * its icon loads from the item's icon URL, and a null URL gives a disabled, greyed entry.
     */
    public final void addWelriVelButton(WelriVelItem menuItem) {
        final NavigationActivity activity = this;

        FloatingActionButton menuButton = new FloatingActionButton(this);
        menuButton.setButtonSize(0);
        menuButton.setLabelText(menuItem.label);
        menuButton.setColorNormalResId(R.color.sr_transparent);
        menuButton.setColorDisabledResId(R.color.sr_transparent);
        menuButton.setColorPressedResId(R.color.sr_transparent);
        menuButton.setShadowColorResource(R.color.sr_transparent);
        menuButton.setColorRippleResId(R.color.color_ripple);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the router cannot open the URL, an OpenURLEvent is posted instead; the menu
                // then closes without animation.
                if (!app.getUrlRouter().open(menuItem.url, activity)) {
                    app.postEvent(new NavigationDrawerFragment.OpenURLEvent(menuItem.url));
                }
                floatingMenu.close(false);
            }
        });

        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                menuButton.setImageBitmap(bitmap);
                pendingImageTargets.remove(this);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable drawable) {
                pendingImageTargets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }

        };

        // Tracked in menuButtons before being added so the next rebuild removes it.
        menuButtons.add(menuButton);
        floatingMenu.addMenuButton(menuButton);

        if (menuItem.url == null) {
            menuButton.setEnabled(false);
            // The label comes from the button's R.id.fab_label tag, which the menu sets when
            // addMenuButton attaches the label, so this must run after that call.
            Label label = (Label) menuButton.getTag(R.id.fab_label);
            label.setTextColor(getResources().getColor(R.color.color_text_secondary));
        }

        // The icon is resized to a square of fab_icon_size on each side before it reaches the
        // target.
        RequestCreator request = Picasso.get().load(menuItem.icon);
        request.placeholder(R.drawable.ic_fam_item_placeholder);
        request.resizeDimen(R.dimen.fab_icon_size, R.dimen.fab_icon_size);
        request.into(target);

        // Keeps the target strongly reachable until one of its callbacks removes it.
        pendingImageTargets.add(target);
    }

    /**
     * Runs at the end of onCreate, once the views, helpers, drawer fragment and session helper
     * exist.
     */
    public void setupAfterCreate() {
        ViewExtensionsKt.applyInsetsPadding(floatingMenu, false, false, false, true, false);

        sessionHelper.start();

        // After a recreation the container may already hold a restored fragment, so it is read
        // back here.
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);

        setupFloatingMenu();

        // The app-wide flag limits the launch log and settingsHelper.onFirstLaunch to one run per
        // app instance, however many times this activity is created.
        if (!app.isLaunchLogged()) {
            Logger.sendLog(new LaunchLog("")
                    .setLaunchType("")
                    .setPath("")
                    .setRoomId(0)
                    .setPushNotificationSetting(getApplicationContext()));
            settingsHelper.onFirstLaunch(this);
            app.setLaunchLogged(true);
        }
    }

    public void setupFloatingMenu() {
        // The drawer is set up and the back stack listener is added before any menu data is
        // requested.
        navigationDrawerFragment.setup();
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        // Builds the first icon animation from the menu's current open state; onMenuToggle
        // rebuilds it after each toggle.
        animateMenuIconToggle();

        floatingMenu.setClosedOnTouchOutside(true);
        floatingMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                animateMenuIconToggle();
                if (opened) {
                    Logger.sendLog(new ViewLog("welrivel"));
                }
            }
        });

        rebuildFabButtons();

        // 1 means logged in and 2 logged out, the same codes as lastLoginState.
        int loginState = userHelper.isUserLoggedIn() ? 1 : 2;

        Endpoints.update();

        // Same locale as the last full fetch: only a first run or a changed login state triggers
        // reloadMenuData; for example lastLoginState 1 with loginState 2 reloads, while 1 with 1
        // fetches nothing here. A null or different locale runs the full fetch of side menu,
        // config, regions, floating menu items and notices, plus the account when logged in.
        Locale locale = lastLocale;
        if (locale != null && locale.equals(Locale.getDefault())) {
            if (lastLoginState == 0 || lastLoginState != loginState) {
                reloadMenuData();
            }
        } else {
            List<Task<?>> requests = new ArrayList<>();
            requests.add(app.fetchSideNavi());
            requests.add(app.fetchConfig());
            requests.add(app.fetchRegions());
            requests.add(app.fetchWelriVel());
            requests.add(app.fetchNotices());
            if (userHelper.isUserLoggedIn()) {
                requests.add(userHelper.loadAccount());
            }

            // whenAll completes once every request has finished and is faulted if any of them
            // failed; the buttons and drawer are refreshed either way, and the error is only
            // logged.
            Task.whenAll(requests).continueWith(new Continuation<Void, Object>() {
                @Override
                public Object then(Task<Void> task) throws Exception {
                    rebuildFabButtons();
                    refreshNavigationState();
                    if (task.isFaulted()) {
                        Logger.error(task.getError());
                    }
                    return task;
                }
            });

            // Recorded as soon as the requests start, not when they finish, so a second instance
            // created meanwhile takes the same-locale path.
            lastLoginState = loginState;
            lastLocale = Locale.getDefault();
        }

        // Runs on every path, including just after it was queued in the full fetch.
        userHelper.loadAccount();
    }

    /**
     * Only keys present in the extras overwrite fields, so an intent without "url" keeps the
     * current initialUrl. Called from onCreate and from setIntent.
     */
    public final void readIntentExtras() {
        Bundle args = getIntent().getExtras();
        if (args == null) {
            return;
        }

        if (args.containsKey("url")) {
            initialUrl = args.getString("url");
        }

        if (args.containsKey("stopAppResponse")) {
            stopAppResponse = (StopAppResponse) args.getSerializable("stopAppResponse");
        }
    }

    /**
     * The up button follows the same chain as the back key.
     */
    public boolean handleHomeUp() {
        onBackPressed();
        return true;
    }

    public boolean openDebugMenu() {
        DebugMenu.open(this);
        return true;
    }

    public boolean openServerSettings() {
        ServerSettings.open(this);
        return true;
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        // Cleared so onResume does not route the start URL again once a fragment is shown.
        initialUrl = null;
        if (fragment instanceof TopLevelFragment) {
            // Top-level fragments replace the container with no back stack entry, so back at a
            // top-level screen finishes the activity.
            popAllBackStack();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        } else {
            popAllBackStack();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.addToBackStack(null);
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        }

        currentFragment = fragment;

        // The session helper is told after currentFragment points at the new fragment.
        sessionHelper.onFragmentReplaced();
    }

    @Override
    public void onDispatchFragment(Fragment fragment) {
        replaceFragment(fragment);
    }

    /**
     * Runs after readIntentExtras, so saved values replace the intent's; a saved null "url" leaves
     * initialUrl null and onResume routes nothing.
     */
    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        initialUrl = savedInstanceState.getString("url");
        stopAppResponse = (StopAppResponse) savedInstanceState.getSerializable("stopAppResponse");
    }

    /**
     * After a social login it posts AccountUpdatedEvent, which this activity also receives to
     * refresh the drawer and badge, and reloads the drawer menu when the drawer exists.
     */
    public final FacebookLoginHelper.LoginCallback socialLoginCallback =
            new FacebookLoginHelper.LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    app.postEvent(new AccountEvents.AccountUpdatedEvent());
                    if (navigationDrawerFragment != null) {
                        navigationDrawerFragment.reloadMenu();
                    }
                }
            };

    public final void hideMenuItems() {
        if (serverMenuItem != null)
            serverMenuItem.setVisible(false);
        if (debugMenuItem != null)
            debugMenuItem.setVisible(false);
    }

    /**
     * A lighter reload than the full fetch in setupFloatingMenu: side menu, floating menu items,
     * notices and the account, without config or regions. Its continuation runs whether or not a
     * request failed.
     */
    public final void reloadMenuData() {
        List<Task<?>> requests = new ArrayList<>();
        requests.add(app.fetchSideNavi());
        requests.add(app.fetchWelriVel());
        requests.add(app.fetchNotices());
        requests.add(userHelper.loadAccount());

        Task.whenAll(requests).continueWith(new Continuation<Void, Object>() {
            @Override
            public Object then(Task<Void> task) throws Exception {
                hideMenuItems();

                rebuildFabButtons();
                refreshNavigationState();
                navigationDrawerFragment.reloadMenu();

                return null;
            }
        });

        // Set when the requests start, before the account load finishes.
        lastLoginState = userHelper.isUserLoggedIn() ? 1 : 2;
    }

    public final void refreshNavigationState() {
        navigationDrawerFragment.refreshMenu();
        updateBadgeVisibility();
    }

    @Override
    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * The toolbar is applied for any caller, but the badge callback, navigation icon, badge and
     * title are set only when the caller is currentFragment, so a fragment being replaced cannot
     * change them.
     */
    public void setupToolBar2(String title, Toolbar toolbar, ToolbarFragment service) {
        super.setupToolBar(title, toolbar);

        Logger.debug("[Navigation] setupToolBar(" + title);

        if (currentFragment == service) {

            if (navigationDrawerFragment != null) {
                navigationDrawerFragment.setOnBadgeChanged(new Runnable() {
                    @Override
                    public void run() {
                        refreshBadge();
                    }
                });
                updateNavigationIcon2();
            }

            updateBadgeVisibility();
            updateTitleVisibility();
        }
    }

    /**
     * Shows the back arrow when the current fragment implements OnBackPressedHandler and its
     * showUpButton returns true; otherwise the drawer icon, whose click opens the start drawer.
     * With no action bar nothing changes.
     */
    public void updateNavigationIcon2() {
        final boolean backIcon;
        if (currentFragment instanceof OnBackPressedHandler
                && ((OnBackPressedHandler) currentFragment).showUpButton()) {
            backIcon = true;
        } else {
            backIcon = false;
        }

        ActionBar ab = getSupportActionBar();

        Logger.debug("[Navigation] updateNavigationIcon(" + backIcon + ")");

        if (ab == null) {
            return;
        }

        if (backIcon) {
            // Up is turned off, the drawer indicator disabled, then up turned on, so the arrow
            // replaces the drawer indicator.
            ab.setDisplayHomeAsUpEnabled(false);
            navigationDrawerFragment.setDrawerIndicatorEnabled(false);
            ab.setDisplayHomeAsUpEnabled(true);

        } else {
            ab.setDisplayHomeAsUpEnabled(false);
            ab.setDisplayShowHomeEnabled(false);

            getToolbar().setNavigationIcon(R.drawable.ic_navigation_drawer);
            getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDrawer(v);
                }
            });
        }
    }

    /**
     * The badge shows when any menu in any side menu group has is_removable_badge and a badge
     * above zero; for example groups [[removable, 3], [not removable, 5]] show it, and a null side
     * menu hides it. The badge is then realigned.
     */
    public final void updateBadgeVisibility() {
        SideNavi sideNavi = app.getSideNavi();

        boolean hasBadge = false;
        if (sideNavi != null) {
            for (List<jp.obtarel.showroom.data.source.remote.net.value.Menu> menuList : sideNavi.menu_list) {
                for (jp.obtarel.showroom.data.source.remote.net.value.Menu menu : menuList) {
                    if (menu.is_removable_badge && menu.badge > 0)
                        hasBadge = true;
                }
            }
        }

        ToolbarWithBadgeView toolbarWithBadgeView = ToolbarWithBadgeView.findFromToolbar(getToolbar());
        if (toolbarWithBadgeView != null) {
            toolbarWithBadgeView.setBadgeVisibility(hasBadge);
        }

        refreshBadge();
    }

    public final void updateTitleVisibility() {
        ToolbarWithBadgeView toolbarWithBadgeView = ToolbarWithBadgeView.findFromToolbar(getToolbar());
        if (toolbarWithBadgeView == null) {
            return;
        }

        CharSequence toolbarTitle = getTitle();
        boolean hasTitle = false;

        // An empty title shows the logo and hides the title; a null or non-empty title, such as
        // "Ranking", hides the logo and shows the title.
        if (toolbarTitle != null && toolbarTitle.length() == 0) {
            toolbarWithBadgeView.setLogoVisibility(true);
        } else {
            toolbarWithBadgeView.setLogoVisibility(false);
            hasTitle = true;
        }

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(hasTitle);
        }
    }

    // region FAB

    public final void rebuildFabButtons() {
        // Clears the buttons from the previous build first; this runs both from setup and from the
        // fetch continuations.
        for (FloatingActionButton mb : menuButtons) {
            floatingMenu.removeMenuButton(mb);
        }
        menuButtons.clear();

        List<WelriVelItem> menuItems;

        // With server items the main button opens the item menu. Otherwise there are no items, and
        // the main button opens room editing for a logged-in user who is not a room owner, or the
        // login screen for everyone else.
        if (app.getWelriVel() != null && app.getWelriVel().menu_list.size() > 0) {
            floatingMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFabMenuClicked(v);
                }
            });

            menuItems = app.getWelriVel().menu_list;
            // Items are added last to first. For three items, addWelriVelButton is called for
            // index 2, then 1, then 0.
            for (int i = menuItems.size() - 1; i >= 0; i--) {
                WelriVelItem item = menuItems.get(i);
                addWelriVelButton(item);
            }
        } else if (userHelper.isUserLoggedIn() && !userHelper.isRoomOwnerLoggedIn()) {

            floatingMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserEdit(v);
                }
            });
        } else {

            floatingMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLogin(v);
                }
            });
        }

        // Visible in all three cases once the listener is set.
        floatingMenu.setVisibility(View.VISIBLE);
    }

    public final void animateMenuIconToggle() {
        final AnimatorSet set = new AnimatorSet();

        // Rotation direction depends on floatingMenu.isOpened() when the set is built, so onMenuToggle
        // rebuilds it after every toggle. The first half turns 0 to ±180 over 100 ms, the second
        // ∓180 back to 0 over 200 ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(floatingMenu.getMenuIconView(), "rotation", 0, floatingMenu.isOpened() ? -90 : 90, floatingMenu.isOpened() ? -180 : 180);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(floatingMenu.getMenuIconView(), "rotation", floatingMenu.isOpened() ? 180 : -180, floatingMenu.isOpened() ? 90 : -90, 0);

        animator1.setDuration(100);
        animator2.setDuration(200);

        animator1.setInterpolator(new AccelerateInterpolator());
        animator2.setInterpolator(new DecelerateInterpolator());

        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The icon is swapped at the start of the second half, picked from isOpened at
                // that moment, so the swap happens with the icon turned away.
                floatingMenu.getMenuIconView().setImageResource(floatingMenu.isOpened() ?
                        R.drawable.ic_fam : R.drawable.ic_fam_close);
            }
        });

        set.play(animator1);
        set.play(animator2).after(animator1);
        // The menu plays this set on its next toggle.
        floatingMenu.setIconToggleAnimatorSet(set);
    }

    // endregion FAB

    // region AppCompatActivity lifecycle

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes in turn to the Facebook callback manager, the social login helper and
        // the session helper.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        socialLoginHelper.onActivityResult(requestCode, resultCode, data);
        sessionHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (navigationDrawerFragment.isStartDrawerOpen()) {
            navigationDrawerFragment.closeStartDrawer();
        } else if (floatingMenu != null && floatingMenu.isOpened()) {
            floatingMenu.close(true);
        } else if (currentFragment instanceof OnBackPressedHandler
                && ((OnBackPressedHandler) currentFragment).onBackPressed()) {
            // The fragment consumed back, so nothing more happens.
            ;
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            supportFinishAfterTransition();
        } else {
            app.getUrlRouter().open("showroom:///onlives", this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ActivityNavigationBinding b = ActivityNavigationBinding.inflate(LayoutInflater.from(this), null, false);
        setContentView(b.getRoot());
        // Both views come from the binding and are used by setupAfterCreate.
        floatingMenu = b.floatingMenu;
        drawerLayout = b.drawerLayout;

        userHelper = UserHelper_.getInstance_(this);
        pref = app.pref;
        loginStateHolder = LoginStateHolder.getInstance();
        // Found in the inflated layout; later calls dereference it without a null check, so the
        // layout must contain R.id.navigation_drawer.
        navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        socialLoginHelper = ActivityHelper.getLoginHelper(this);
        settingsHelper = SettingsHelperFactory.create(this);

        // Intent extras first, then saved state, so a recreation keeps the saved URL and stop
        // response.
        readIntentExtras();
        restoreState(savedInstanceState);

        PlatformFunctions.init();

        AppTracker.init(this);
        ActivityInitializer.setup(this);

        callbackManager = CallbackManager.Factory.create();

        // Registered before any result can arrive, so onActivityResult can forward the login
        // result through callbackManager.
        socialLoginHelper.register(callbackManager, this, socialLoginCallback);

        app.getEventBus().register(this);

        sessionHelper = new SessionHelper(this);

        // Tied to this activity's lifecycle, so pending URLs open only while it is active.
        loginStateHolder.getPendingUrl().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String url) {
                WebViewHelper.openUrl(url);
            }
        });

        // Last, because it needs userHelper, sessionHelper, the drawer fragment and the floating
        // menu set above.
        setupAfterCreate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigation, menu);

        serverMenuItem = menu.findItem(R.id.server);
        debugMenuItem = menu.findItem(R.id.debug);

        // The server and debug items are hidden as soon as they exist.
        hideMenuItems();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Unregisters so bus events no longer reach a destroyed activity.
        app.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug("NavigationActivity#onNewIntent");

        // Through the setIntent override the new extras are read, so a new "url" is routed at the
        // next onResume.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            return handleHomeUp();
        }

        if (id == R.id.server) {
            return openServerSettings();
        }

        if (id == R.id.debug) {
            return openDebugMenu();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        AppSession.getInstance().notifyResumed();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A stop response from the extras, saved state or neither. It is cleared before finish so
        // a saved state does not carry it again.
        if (stopAppResponse != null) {
            DeadEndActivity_.intentBuilder(AppContainer.getApp().getApplicationContext())
                    .stopAppResponse(stopAppResponse).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
            stopAppResponse = null;

            finish();
            return;
        }

        if (initialUrl != null) {
            navigationDrawerFragment.clearSelection();
            // The drawer dispatches the route's fragment; it is subscribed before its own onResume.
            navigationDrawerFragment.startSubscribe();
            app.getUrlRouter().open(initialUrl, this);
            initialUrl = currentFragment == null ? "showroom:///onlives" : null;
        }

        app.onActivityResumed();
        CookieSyncManager.getInstance().startSync();

        // The first-launch log is sent on each resume while the pref reads false.
        if (!pref.hasLaunched().get()) {
            Logger.sendLog(new FirstLaunchLog(""));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreation restores any URL not yet routed and any stop response not yet
        // shown.
        outState.putString("url", initialUrl);
        outState.putSerializable("stopAppResponse", stopAppResponse);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Every intent change re-reads the extras, including the one from onNewIntent.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * On each back stack change the soft keyboard of the focused view is hidden, so it does not
     * stay open over the next screen. Added in setupFloatingMenu.
     */
    public final FragmentManager.OnBackStackChangedListener backStackListener =
            new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    Logger.debugFormat("[Navigation] back stack entry count: %d", getSupportFragmentManager().getBackStackEntryCount());

                    View v = getCurrentFocus();
                    if (v != null) {
                        InputMethodManager imm =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            };

    @Override
    public void onBackStackChanged() {
        // Forwards to the same listener added to the fragment manager.
        backStackListener.onBackStackChanged();
    }

    // endregion AppCompatActivity lifecycle

    // region Social Connect

    public void startFacebookConnect() {
        // Starts the Twitter connect with the same login callback as other social logins; reached
        // from startTwitterConnect.
        socialLoginHelper.connectTwitter(this, socialLoginCallback);
    }

    // endregion Social Connect

    public final void refreshBadge() {
        // Realigns the badge to the toolbar buttons; called from updateBadgeVisibility and the
        // drawer's badge callback.
        ToolbarWithBadgeView toolbarViewWithBadge = ToolbarWithBadgeView.findFromToolbar(getToolbar());
        if (toolbarViewWithBadge != null) {
            toolbarViewWithBadge.alignBadgeToButtons();
        }
    }

    // region Eventbus Receiver

    @Subscribe
    public void receiveStopAndResponseEvent(final StopAppResponse stopAppResponse) {
        // The event may come from any thread, so the stop screen is shown on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showStopAppScreen(stopAppResponse);
            }
        });
    }

    @Subscribe
    public void receiveFacebookConnectStartEvent(FacebookRequestClient.FacebookConnectStartEvent event) {
        // Starts the Facebook connect on the posting thread.
        socialLoginHelper.connectFacebook(this);
    }

    @Subscribe
    public void receiveRegionChangedEvent(SRWebViewFragment.RegionChangedEvent e) {
        // A region change reloads the menus on the UI thread.
        runOnUiThread(() -> handleRegionChanged());
    }

    @Subscribe
    public void receiveToggleDrawerEvent(ToggleDrawerEvent e) {
        runOnUiThread(() -> handleToggleDrawer());
    }

    @Subscribe
    public void receiveTwitterConnectStartEvent(TwitterRequestClient.TwitterConnectStartEvent event) {
        runOnUiThread(() -> startTwitterConnect());
    }

    /**
     * The account update that a social connect broadcasts shows in the drawer's header at once.
     */
    @Subscribe
    public void receiveAccountUpdatedEvent(AccountEvents.AccountUpdatedEvent event) {
        refreshNavigationState();
    }

    @Subscribe
    public void receiveLoginChangeEvent(LoginChangeEvent loginChangeEvent) {
        // A login change reloads the menus and the account.
        reloadMenuData();
    }

    /**
     * The newer screens' logins and account refreshes (as a page's refresh link) reload the menus and the account too.
     */
    @Subscribe
    public void receiveLoginStatusEvent(app.util3.UserHelper.LoginStatusEvent event) {
        reloadMenuData();
    }

    /**
     * Twitter's way back ends the connect that this shell started; a guest's way back ends the log-in screen's sign-in.
     */
    @Subscribe
    public void receiveTwitterRequestFinishEvent(TwitterRequestClient.TwitterRequestFinishEvent event) {
        // Guests are skipped; for a logged-in user the connect finishes and the menus reload once
        // it is connected.
        if (userHelper.isUserLoggedIn()) {
            SnsHelper_.getInstance_(this).handleTwitterConnectFinish(this, new SnsHelper.OnSnsConnectedListener() {
                @Override
                public void onConnected() {
                    reloadMenuData();
                }
            });
        }
    }
    // endregion Eventbus Receiver
}
