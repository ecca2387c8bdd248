/*
 * Runs the app's side navigation drawer: it builds menu rows from the app's SideNavi data, fills a
 * logged-in or logged-out header from user preferences, and ties an ActionBarDrawerToggle to the
 * host activity's toolbar. Setup runs in this order: initializeDrawer sizes the header spacers,
 * then setupDrawer runs rebuildMenu, finds the enclosing DrawerLayout, runs refreshUserInfo and
 * builds the toggle. The public view fields must already point at inflated views, because
 * rebuildMenu and refreshUserInfo use them without checks. A menu click goes through
 * onMenuItemSelected, which routes the URL and updates highlights shared with rebuildMenu through
 * selectedUrl. drawerLayout is dropped in onDestroyView.
 */
package app.navigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;

import app.di2.AppHolder;
import app.dialog2.DialogHelper;
import image.BlurTransform;
import image.FillColorTransform;
import image.OverlayColorTransform;
import app.navigation2.NavigationExtensionsKt;
import app.navigation2.Navigator;
import app.navigation2.PopUpToOption;
import app.util3.ToastHelper;
import app.util3.UserHelper;

import analytics.Analytics;
import analytics.AppLogger;

import app.navigation2.ToolbarHost;

import dialogs.BaseFragment;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.MainActivity;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.logger.applog.log.ViewLog;
import jp.obtarel.showroom.data.ApiError;
import jp.obtarel.showroom.data.ApiErrorKt;
import jp.obtarel.showroom.data.source.remote.net.value.Account;
import jp.obtarel.showroom.data.source.remote.net.value.Menu;
import jp.obtarel.showroom.data.source.remote.net.value.SideNavi;
import jp.obtarel.showroom.feature.navigation.NavigationDrawerItemView;
import jp.obtarel.showroom.feature.navigation.NavigationDrawerItemView_;
import jp.obtarel.showroom.navigation.Destination;
import jp.obtarel.showroom.navigation.WebNavigationKt;
import jp.obtarel.showroom.pref.Pref;
import jp.obtarel.showroom.pref.UserPref;
import coil.Coil;
import coil.request.ImageRequest;
import coil.transform.CircleCropTransformation;

public class DrawerFragment extends BaseFragment {

    /**
     * Set only by setupDrawer through findDrawerLayout and cleared in onDestroyView; closeDrawer,
     * onProfileClicked, onMenuItemSelected and setDrawerLocked need it non-null when called.
     */
    public DrawerLayout drawerLayout;
    public View loggedInContainer;
    public View loggedOutContainer;
    public ImageView headerPhoto;
    public ImageView headerWall;
    public Button loginButton;
    public Button signupButton;
    public ImageView avatarImage;
    public TextView userNameText;
    public TextView userIdText;
    public TextView levelText;
    public TextView showGoldText;
    public TextView expiringGoldText;
    public ImageView facebookConnectButton;
    public ImageView twitterConnectButton;
    public View snsAlertBanner;
    /**
     * Only written to and read back from the instance-state bundle under
     * "selected_navigation_drawer_position".
     */
    public int selectedPosition;
    /**
     * URL of the last chosen menu row or profile page; rebuildMenu re-applies it as the highlight
     * on newly built rows.
     */
    public String selectedUrl;
    /**
     * Mirrors the "navigation_drawer_learned" default preference, read in onCreate and set on the
     * first drawer open.
     */
    public boolean hasLearnedDrawer;
    public boolean restoredFromState;
    public DialogHelper dialogs;
    public LinearLayout menuContainer;
    /**
     * Menu rows in display order, replaced by each rebuild; null until rebuildMenu has built once,
     * since it returns early while the app's SideNavi is the same reference as the last one (both
     * null included).
     */
    public List<NavigationDrawerItemView> navigationItems;
    /**
     * Last SideNavi rendered, compared by reference so an unchanged object skips the rebuild.
     */
    public SideNavi sideNavi;
    public ActionBarDrawerToggle drawerToggle;
    public App app;
    public Pref pref;
    public UserHelper userViewModel;

    /**
     * Reads app, pref and userViewModel at construction time, so AppHolder must already hold the
     * app before the fragment is instantiated.
     */
    public DrawerFragment() {
        app = AppHolder.getApp();
        pref = app.pref;
        userViewModel = app.appConfig;
    }

    /**
     * Kept separately so that a toggle rebuilt later in setUpDrawerToggle gets the same indicator
     * state.
     */
    public boolean drawerIndicatorEnabled = false;

    /**
     * Installed as the toggle's toolbar navigation listener, which the toggle calls when its
     * drawer indicator is disabled; it forwards to the activity's back handling and does nothing
     * once detached.
     */
    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() == null) {
                return;
            }
            getActivity().onBackPressed();
        }
    };

    /**
     * Cached from user preferences by refreshUserInfo; the matching connect handler shows its
     * confirm dialog only while the flag is false.
     */
    public boolean twitterAuthed = false;
    public boolean facebookAuthed = false;

    /**
     * Spacers are sized before setupDrawer so the header layout is final when the toggle syncs.
     */
    public void initializeDrawer() {
        applyStatusBarInset();
        setupDrawer();
    }

    /**
     * Overrides the layout height of one child of this fragment's view; a no-op before the view
     * exists or when the id is not found.
     */
    public final void setViewHeightById(int height, int viewId) {
        View view = getView();
        if (view == null) {
            return;
        }
        View target = view.findViewById(viewId);
        if (target == null) {
            return;
        }
        target.getLayoutParams().height = height;
        target.requestLayout();
    }

    /**
     * Looks up the platform "status_bar_height" dimension by name (getIdentifier returns 0 when
     * absent) and, when it is positive, gives both header spacers that height so header content
     * sits below the status bar in either login state.
     */
    public final void applyStatusBarInset() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        final int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0){
            final int statusBarInset = context.getResources().getDimensionPixelSize(resId);
            if (statusBarInset > 0) {
                setViewHeightById(statusBarInset, R.id.drawer_header_top_spacer_logged_in);
                setViewHeightById(statusBarInset, R.id.drawer_header_top_spacer_not_logged_in);
            }
        }
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(androidx.core.view.GravityCompat.START);
    }

    /**
     * Does nothing without side navigation data; otherwise closes the drawer, opens profile_url in
     * a web dialog and records it as selectedUrl without changing row highlights.
     */
    public void onProfileClicked(View view) {
        SideNavi sideNavi = app.getSideNavi();
        if (sideNavi == null) {
            return;
        }

        drawerLayout.closeDrawer(androidx.core.view.GravityCompat.START);
        String profileUrl = app.getSideNavi().profile_url;
        WebNavigationKt.openWebDialogFromFragment(this, profileUrl, null);
        selectedUrl = profileUrl;
    }

    /**
     * Only prompts while Facebook is unlinked; the positive button starts social registration only
     * when the user is logged in and the host is MainActivity, and the negative button has no
     * listener.
     */
    public void onFacebookConnectClicked(View view) {
        if (!facebookAuthed) {
            DialogHelper.showYesNoDialog(
                    getActivity(),
                    getString(R.string.L_FACEBOOK_AUTH),
                    getString(R.string.L_FACEBOOK_AUTH_CONFIRM),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!userViewModel.isLoggedIn()) {
                                return;
                            }
                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).registerSocialLogin();
                            }
                        }
                    },
                    null);
        }
    }

    /**
     * Requires the fragment view to exist. The instanceof test runs after each step upward, so the
     * first candidate checked is the root view's grandparent; returns null when no DrawerLayout is
     * found before the top of the view tree.
     */
    public final DrawerLayout findDrawerLayout() {
        ViewParent parent = getView().getParent();
        if (!(parent instanceof View)) {
            return null;
        }

        View view = (View) parent;
        while (view != null && view.getParent() instanceof View) {
            view = (View) view.getParent();
            if (view instanceof DrawerLayout) {
                return (DrawerLayout) view;
            }
        }
        return null;
    }

    /**
     * False when no drawer layout is attached.
     */
    public boolean isDrawerOpen() {
        return (drawerLayout != null && drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.START));
    }

    /**
     * Differs from onSignupClicked only in passing true to Destination.Signup; the drawer is
     * closed first when present.
     */
    public void onLoginClicked(View view) {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(androidx.core.view.GravityCompat.START);
        }
        Navigator navigator = NavigationExtensionsKt.findNavigator(this);
        if (navigator != null) {
            navigator.navigate(requireActivity(), new Destination.Signup(true), PopUpToOption.NoPopUp.INSTANCE);
        }
    }

    /**
     * Routes by the URL's path only: for url "/broadcast?x=1", Uri.getPath gives "/broadcast",
     * which goes to the activity-scoped NavigationViewModel; any other path, or a null url, opens
     * a web dialog. Analytics is sent only when a path exists.
     */
    public final void onMenuItemSelected(NavigationDrawerItemView itemView) {

        AppLogger.logBreadcrumb("Menu clicked : " + itemView.getTitle() + " : " + itemView.getMenu().url);

        String url = itemView.getMenu().url;
        String page = null;
        if (url != null) {
            page = Uri.parse(url).getPath();
        }

        if (page != null) {
            Analytics.INSTANCE.trackMenuSelected(page);
        }

        // The drawer closes before either navigation starts.
        drawerLayout.closeDrawer(androidx.core.view.GravityCompat.START);
        if ("/broadcast".equals(page)) {
            new ViewModelProvider(requireActivity()).get(NavigationViewModel.class).sideNaviBroadcastAction(url);
        } else {
            WebNavigationKt.openWebDialogFromFragment(this, url, null);
        }
        // highlightMenuUrl calls url.equals, so a null url skips highlighting.
        if (url != null) {
            highlightMenuUrl(url);
        }
        // Removable badges are cleared on the menu object itself, so a row rebuilt from the same
        // SideNavi also starts at zero; setupBadge redraws the row.
        if (itemView.getMenu().is_removable_badge) {
            itemView.getMenu().badge = 0;
            itemView.setupBadge();
        }
    }

    /**
     * Applies at once when a toggle exists; otherwise setUpDrawerToggle applies the stored value
     * when it next builds one.
     */
    public void setDrawerIndicator(boolean visible) {
        drawerIndicatorEnabled = visible;
        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(visible);
        }
    }

    /**
     * True unlocks the drawer; false locks it closed.
     */
    public void setDrawerLocked(boolean unlocked) {
        if (unlocked) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * The menu is built before the drawer lookup, so rows exist even when no DrawerLayout encloses
     * the view; header data and the toggle are set up only when one is found.
     */
    public void setupDrawer() {
        rebuildMenu();
        drawerLayout = findDrawerLayout();

        if (drawerLayout == null) {
            return;
        }

        refreshUserInfo();
        updateDrawerToggle();
    }

    public void onSignupClicked(View v) {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(androidx.core.view.GravityCompat.START);
        }
        Navigator navigator = NavigationExtensionsKt.findNavigator(this);
        if (navigator != null) {
            navigator.navigate(requireActivity(), new Destination.Signup(false), PopUpToOption.NoPopUp.INSTANCE);
        }
    }

    /**
     * Persists the never-show flag first so later refreshUserInfo calls keep the banner hidden,
     * then animates its height from the measured value to 0 (e.g. 120, easing down to 0) over 300
     * ms with deceleration.
     */
    public void hideSnsAlertBanner() {
        AppHolder.getApp().userPref.SR_SHOULD_NEVER_SHOW_SNS_ALERT().put(true);
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(snsAlertBanner.getMeasuredHeight(), 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = snsAlertBanner.getLayoutParams();
                layoutParams.height = (Integer) animation.getAnimatedValue();
                snsAlertBanner.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(300L);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Skipped after the view is destroyed, because snsAlertBanner would then belong to
                // a discarded view.
                if (!viewDestroyed) {
                    snsAlertBanner.setVisibility(View.GONE);
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Only prompts while X/Twitter is unlinked; unlike the Facebook path, the positive button
     * navigates to the TwitterConnect deep-link destination with no login check.
     */
    public void onTwitterConnectClicked(View view) {
        if (!twitterAuthed) {
            DialogHelper.showYesNoDialog(
                    getActivity(),
                    getString(R.string.L_X_AUTH),
                    getString(R.string.L_X_AUTH_CONFIRM),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Navigator navigator = NavigationExtensionsKt.findNavigator(DrawerFragment.this);
                            if (navigator != null) {
                                navigator.navigate(requireActivity(), Destination.DeepLinkEvent.TwitterConnect.INSTANCE, PopUpToOption.NoPopUp.INSTANCE);
                            }
                        }
                    },
                    null);

        }
    }

    public void updateDrawerToggle() {
        setUpDrawerToggle(null);
    }

    /**
     * The activity must implement ToolbarHost, since it is cast directly. Without a toolbar, any
     * previous toggle is detached and dropped. Otherwise the previous toggle's listener is removed
     * before a new toggle is built, so only one toggle listens. syncState and then
     * completionListener run after a posted frame.
     */
    public void setUpDrawerToggle(Runnable completionListener) {
        Toolbar toolbar = null;
        if (getActivity() != null) {
            toolbar = ((ToolbarHost) getActivity()).getToolbar();
        }

        if (toolbar == null) {
            // Remove previous drawer toggle
            if (drawerToggle != null && drawerLayout != null) {
                drawerLayout.removeDrawerListener(drawerToggle);
                drawerToggle = null;
            }

            return;
        }

        if (drawerLayout == null) {
            return;
        }

        AppLogger.logInfoObject("NavigationDebug: setUpDrawerToggle()");
        drawerLayout.removeDrawerListener(drawerToggle);
        drawerToggle = new ActionBarDrawerToggle(getActivity(),
                drawerLayout, toolbar,
                R.string.L_OPEN_DRAWER, R.string.L_CLOSE_DRAWER) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }

                // With a session, the account is reloaded first and the header refreshes on
                // success; without one, the header refreshes immediately.
                if (userViewModel.hasLoginSession()) {
                    userViewModel.loadAccountAsync(getViewLifecycleOwner(), new UserHelper.LoadAccountCallback() {
                        @Override
                        public void onSuccess(@NonNull Account account) {
                            refreshUserInfo();
                        }

                        @Override
                        public void onError(@NonNull ApiError error) {
                            // Errors of type IntentionalException are ignored silently; others are
                            // logged and, if still attached, shown as a toast.
                            if (error instanceof ApiError.IntentionalException) {
                                return;
                            }
                            AppLogger.logError(error);
                            Context context = getContext();
                            if (context != null) {
                                ToastHelper.show(ApiErrorKt.toErrorMessage(error, context));
                            }
                        }
                    });
                } else {
                    refreshUserInfo();
                }

                // The preference is written only on the first open, because the field
                // short-circuits later opens.
                if (!hasLearnedDrawer) {
                    hasLearnedDrawer = true;
                    PreferenceManager.getDefaultSharedPreferences(getActivity())
                            .edit()
                            .putBoolean("navigation_drawer_learned", true)
                            .apply();
                }

                // Invalidating the options menu lets menu items reflect the drawer state.
                getActivity().supportInvalidateOptionsMenu();

                AppLogger.sendLog(new ViewLog("globalmenu"));
                Analytics.INSTANCE.trackDrawerOpened();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (!isAdded()) {
                    return;
                }
                getActivity().supportInvalidateOptionsMenu();
            }
        };
        // Posting defers syncState until the layout has run, so the indicator matches the drawer's
        // actual position; the completion callback follows the sync.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                if (drawerToggle != null) {
                    drawerToggle.syncState();
                }

                if (completionListener != null) {
                    completionListener.run();
                }
            }
        });

        drawerLayout.addDrawerListener(drawerToggle);
        // Uses the stored flag so a rebuilt toggle keeps the state last set by setDrawerIndicator.
        drawerToggle.setDrawerIndicatorEnabled(drawerIndicatorEnabled);
        drawerToggle.setToolbarNavigationClickListener(backClickListener);
    }

    /**
     * Selects every row whose menu URL equals url and deselects the rest; selectedUrl changes only
     * when some row matches, so an unmatched URL clears all highlights but keeps the old
     * selectedUrl.
     */
    private void highlightMenuUrl(String url) {
        for (NavigationDrawerItemView itemView : navigationItems) {
            if (url.equals(itemView.getMenu().url)) {
                itemView.setSelected(true);
                selectedUrl = url;
            } else {
                itemView.setSelected(false);
            }
        }
    }

    /**
     * Each entry of menu_list is a group of menus. A group with more than one item is wrapped in
     * margin views, and a divider follows every group except the last. Example: group sizes [1, 3]
     * give item, divider, margin, three items, margin. A bottom spacer follows, then the saved
     * highlight is re-applied.
     */
    public void rebuildMenu() {
        SideNavi sideNavi = app.getSideNavi();
        if (DrawerFragment.this.sideNavi == sideNavi) {
            return;
        }

        menuContainer.removeAllViews();
        navigationItems = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        if (sideNavi != null) {
            // Build up the menu
            for (int i = 0; i < sideNavi.menu_list.size(); i++) {
                List<Menu> menuGroups = sideNavi.menu_list.get(i);
                if (menuGroups.size() > 1) {
                    inflater.inflate(R.layout.view_navigation_drawer_margin, menuContainer, true);
                }

                for (final Menu menu : menuGroups) {
                    final NavigationDrawerItemView itemView = NavigationDrawerItemView_.create(
                            getActivity(), menu);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onMenuItemSelected(itemView);
                        }
                    });
                    // Each row gets a fixed height from navigation_drawer_item_height and full
                    // width.
                    int height = getResources().getDimensionPixelSize(R.dimen.navigation_drawer_item_height);

                    ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    itemView.setLayoutParams(params);
                    menuContainer.addView(itemView);
                    navigationItems.add(itemView);
                }

                if (menuGroups.size() > 1) {
                    inflater.inflate(R.layout.view_navigation_drawer_margin, menuContainer, true);
                }

                if ((sideNavi.menu_list.size() - 1) != i) {
                    inflater.inflate(R.layout.view_navigation_drawer_divider, menuContainer, true);
                }
            }
        }

        // The trailing spacer takes the platform "navigation_bar_height" so the last row can
        // scroll above the system navigation bar.
        int marginResourceId = getContext().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int height = getContext().getResources().getDimensionPixelSize(marginResourceId);
        View space = new View(getContext());
        space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        menuContainer.addView(space);

        if (selectedUrl != null) {
            highlightMenuUrl(selectedUrl);
        }

        // Stored last so the reference check at the top skips rebuilding only after a complete
        // build.
        this.sideNavi = sideNavi;
    }

    /**
     * Uses requireContext, so it must run while the fragment is attached. With a login session,
     * the profile image is loaded twice: circle-cropped into headerPhoto, and blurred with a color
     * overlay into headerWall. The avatar is white-filled then circle-cropped, and text fields
     * come from preferences and userViewModel. Empty image URLs hide the view or fall back to the
     * default wall. Without a session, only the logged-out container is shown and the banner is
     * hidden.
     */
    public void refreshUserInfo() {

        if (userViewModel.hasLoginSession()) {
            UserPref userPref = AppHolder.getApp().userPref;

            String imageUrl = userPref.SR_IMAGE_URL().get();
            if (!imageUrl.isEmpty()) {
                Coil.imageLoader(requireContext()).enqueue(new ImageRequest.Builder(requireContext())
                        .data(imageUrl)
                        .transformations(new CircleCropTransformation())
                        .target(headerPhoto)
                        .build());

                headerPhoto.setVisibility(View.VISIBLE);

                // Make darken photo
                int alphaColor = ContextCompat.getColor(requireContext(), R.color.black_alpha_rate_30);
                // Blur strength passed to BlurTransform for the header wall.
                float rate = 25.0F;
                Coil.imageLoader(requireContext()).enqueue(new ImageRequest.Builder(requireContext())
                        .data(imageUrl)
                        .transformations(
                                new BlurTransform(rate),
                                new OverlayColorTransform(alphaColor)
                        )
                        .target(headerWall)
                        .build());

            } else {
                headerPhoto.setVisibility(View.GONE);
                headerWall.setImageResource(R.drawable.drawer_header_wall);
            }

            String avatarUrl = userPref.SR_AVATAR_URL().get();
            if (!avatarUrl.isEmpty()) {
                Coil.imageLoader(requireContext()).enqueue(new ImageRequest.Builder(requireContext())
                        .data(avatarUrl)
                        .transformations(
                                new FillColorTransform(Color.WHITE),
                                new CircleCropTransformation()
                        )
                        .target(avatarImage)
                        .build());
                avatarImage.setVisibility(View.VISIBLE);
            } else {
                avatarImage.setVisibility(View.GONE);
            }

            userNameText.setText(userPref.SR_USER_NAME().get());
            userIdText.setText(userViewModel.getAccountIdValue());
            levelText.setText(getString(R.string.L_USER_LEVEL_X, userPref.SR_LEVEL().get()));
            levelText.setVisibility(View.VISIBLE);
            showGoldText.setText(getString(R.string.L_USER_SHOWGOLD_X, userViewModel.getGold()));
            showGoldText.setVisibility(View.VISIBLE);
            expiringGoldText.setText(getString(R.string.L_USER_EXPIRING_SHOWGOLD, userViewModel.getExpiringGold()));
            expiringGoldText.setVisibility(View.VISIBLE);

            // Also caches the link states read by the connect click handlers.
            twitterAuthed = userPref.SR_IS_TWITTER_AUTHED().get();
            twitterConnectButton.setBackgroundResource(twitterAuthed ?
                    R.drawable.rounded_half_rect_twitter :
                    R.drawable.rounded_half_button_ic_disabled);

            facebookAuthed = userPref.SR_IS_FACEBOOK_AUTHED().get();
            facebookConnectButton.setBackgroundResource(facebookAuthed ?
                    R.drawable.rounded_half_rect_facebook :
                    R.drawable.rounded_half_button_ic_disabled);

            // The banner shows only when all four hold: not dismissed for good, side navigation
            // present and flagging the alert, and neither network linked.
            if (!userPref.SR_SHOULD_NEVER_SHOW_SNS_ALERT().get()
                    && app.getSideNavi() != null
                    && app.getSideNavi().has_sns_unconnected_alert
                    && !twitterAuthed && !facebookAuthed) {
                snsAlertBanner.setVisibility(View.VISIBLE);
            } else {
                snsAlertBanner.setVisibility(View.GONE);
            }

            loggedInContainer.setVisibility(View.VISIBLE);
            loggedOutContainer.setVisibility(View.GONE);
        } else {
            loggedInContainer.setVisibility(View.GONE);
            loggedOutContainer.setVisibility(View.VISIBLE);
            snsAlertBanner.setVisibility(View.GONE);
        }
    }

    /**
     * The toggle must see configuration changes to keep its indicator in step.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer.
        hasLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean("navigation_drawer_learned", false);
        // A saved bundle restores the position and marks the fragment as restored.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            restoredFromState = true;
        }

        // Needed so onOptionsItemSelected receives toolbar item clicks for the toggle.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the callbacks stop touching a layout whose view has gone; setupDrawer must
        // run again to restore it.
        drawerLayout = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home item to open or close the drawer; other items fall through.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header on every resume so changes made on other screens show up.
        refreshUserInfo();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }
}
