/*
 * Builds and runs the side navigation drawer: it fills a list of menu rows from the app's side
 * navigation data, shows the signed-in account header or the login and sign-up buttons, and binds
 * an ActionBarDrawerToggle to the host activity's DrawerLayout and toolbar. onViewCreated binds
 * the views and click handlers, then calls setup, which builds the menu and, if the activity has a
 * drawer layout, loads the profile and creates the toggle. Menu taps go to the app router, while
 * OpenURLEvent and DispatchFragmentEvent posts on the app bus hand fragments to the attached
 * activity through OnDispatchFragmentListener and highlight the matching row. currentUrl carries
 * the highlighted URL across menu rebuilds, and bus registration follows onResume and onPause.
 */
package jp.obtarel.showroom.feature.navigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import com.squareup.picasso.Target;

import bolts.Continuation;
import bolts.Task;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BackgroundTransformation;
import jp.obtarel.showroom.base.BaseFragment;
import jp.obtarel.showroom.base.BlurTransformation;
import jp.obtarel.showroom.base.CircleTransformation;
import jp.obtarel.showroom.base.ForegroundTransformation;
import jp.obtarel.showroom.base.IToolbarHolder;
import jp.obtarel.showroom.feature.user.LoginAndSignUpActivity_;
import jp.obtarel.showroom.helper.DialogHelper;
import jp.obtarel.showroom.helper.DialogHelper_;
import jp.obtarel.showroom.helper.SnsHelper;
import jp.obtarel.showroom.helper.SnsHelper_;
import jp.obtarel.showroom.helper.UserHelper;
import jp.obtarel.showroom.helper.UserHelper_;
import jp.obtarel.showroom.data.source.remote.net.value.Menu;
import jp.obtarel.showroom.data.source.remote.net.value.SideNavi;
import jp.obtarel.showroom.pref.Pref_;
import jp.obtarel.showroom.pref.UserPref_;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.logger.log.ViewLog;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends BaseFragment {

    /**
     * Bundle key under which onSaveInstanceState stores mCurrentSelectedPosition and onCreate
     * reads it back.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private OnDispatchFragmentListener mCallbacks;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    ActionBarDrawerToggle mDrawerToggle;

    /**
     * Kept as a field so that each toggle created by updateDrawerToggle starts with the same
     * indicator setting that setDrawerIndicatorEnabled last chose.
     */
    protected boolean mDrawerIndicatorEnabled = true;
    private DrawerLayout mDrawerLayout;
    private boolean mFromSavedInstanceState;
    /**
     * Guards the bus calls so register and unregister each run at most once per pairing; Otto
     * throws if an object that is not registered is unregistered, and onPause and onDestroy both
     * call stopSubscribe.
     */
    private boolean isRegistered = false;
    /**
     * The toggle calls this when its drawer indicator is disabled and the toolbar's navigation
     * button is tapped, so that button acts as back instead of opening the drawer.
     */
    private View.OnClickListener mToolbarNavigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    };
    /**
     * Cached by updateUserProfile; the badge click handlers read it to decide whether to offer the
     * connect dialog.
     */
    private boolean twitterConncected = false;

    private boolean facebookConnected = false;

    /**
     * Returns false rather than failing when setup has not found a drawer layout.
     */
    public boolean isStartDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START);
    }

    public void closeStartDrawer() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * isDrawerVisible is also true while the drawer is partly slid open, so a drawer caught
     * mid-slide is closed rather than opened.
     */
    public void toggleDrawer() {
        if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }


    enum Type {None, OnLive, PickUp, Event, Follow}

    /**
     * Default shared preferences key set the first time the user opens the drawer; onCreate loads
     * it into mUserLearnedDrawer.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    boolean mUserLearnedDrawer;
    @ViewById
    protected LinearLayout menuItemLayout;
    @ViewById
    protected RelativeLayout drawerHeader, snsAlert, drawerHeaderNotLoggedIn;
    @ViewById
    protected ImageView accountImage, blurredBackground, avatarImage, twitterBadge, facebookBadge;
    @ViewById
    protected Button signupButton, loginButton;
    @ViewById
    protected TextView accountName, accountId, level, showGold;
    /**
     * URL of the highlighted menu row; setUrl re-applies it after updateMenuItems rebuilds the
     * rows, and clearSelection sets it to null.
     */
    protected String currentUrl;
    @Bean
    protected SnsHelper snsHelper;
    @Bean
    protected UserHelper userHelper;
    @org.androidannotations.annotations.App
    protected App app;
    @Bean
    protected DialogHelper dialogHelper;
    @Pref
    protected Pref_ pref;
    /**
     * Rows built by the latest updateMenuItems, in display order; setUrl and clearSelection walk
     * this list.
     */
    private List<NavigationDrawerItemView> menuItems;
    private int mCurrentSelectedPosition = 0;
    private Runnable onBadgeChanged;

    /**
     * Binds what the annotations above name: the beans, the views by field name and the clicks by
     * method name, then runs afterViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    }

    /**
     * Fetches the helper beans and the app instance, looks up each view by id and wires the click
     * handlers before afterViews, because setup reads these fields and would fail on nulls.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        snsHelper = SnsHelper_.getInstance_(getActivity());
        userHelper = UserHelper_.getInstance_(getActivity());
        app = App_.getInstance();
        dialogHelper = DialogHelper_.getInstance_(getActivity());
        pref = new Pref_(getActivity());
        menuItemLayout = view.findViewById(R.id.menu_item_layout);
        drawerHeader = view.findViewById(R.id.drawer_header);
        snsAlert = view.findViewById(R.id.sns_alert);
        drawerHeaderNotLoggedIn = view.findViewById(R.id.drawer_header_not_logged_in);
        accountImage = view.findViewById(R.id.account_image);
        blurredBackground = view.findViewById(R.id.blurred_background);
        avatarImage = view.findViewById(R.id.avatar_image);
        twitterBadge = view.findViewById(R.id.twitter_badge);
        facebookBadge = view.findViewById(R.id.facebook_badge);
        signupButton = view.findViewById(R.id.signup_button);
        loginButton = view.findViewById(R.id.login_button);
        accountName = view.findViewById(R.id.account_name);
        accountId = view.findViewById(R.id.account_id);
        level = view.findViewById(R.id.level);
        showGold = view.findViewById(R.id.show_gold);
        loginButton.setOnClickListener(this::loginButtonClicked);
        signupButton.setOnClickListener(this::signupButtonClicked);
        view.findViewById(R.id.headerClickableArea).setOnClickListener(this::headerClickableAreaClicked);
        twitterBadge.setOnClickListener(this::twitterBadgeClicked);
        facebookBadge.setOnClickListener(this::facebookBadgeClicked);
        view.findViewById(R.id.sns_alert_never_show).setOnClickListener(v -> snsAlertNeverShow());
        // Runs setup, which needs getActivity to be an IDrawerLayoutHolder.
        afterViews();
    }

    public boolean isDrawerOpen() {
        return isStartDrawerOpen();
    }

    public void closeDrawer() {
        closeStartDrawer();
    }

    /**
     * Rebuilds the menu from the side navigation fetched last.
     */
    public void reloadMenu() {
        updateMenuItems();
    }

    /**
     * Shows the account header again from the stored account.
     */
    public void refreshMenu() {
        updateUserProfile();
    }

    /**
     * Deselects every row built by the latest updateMenuItems and forgets the URL, so a later
     * rebuild highlights nothing.
     */
    public void clearSelection() {
        currentUrl = null;
        for (NavigationDrawerItemView view : menuItems) {
            view.setSelected(false);
        }
    }

    /**
     * Runs after each menu rebuild, when the badges may have changed.
     */
    public void setOnBadgeChanged(Runnable onBadgeChanged) {
        this.onBadgeChanged = onBadgeChanged;
    }

    @AfterViews
    protected void afterViews() {
        setup();
    }

    @Click
    protected void loginButtonClicked(View view) {
        mDrawerLayout.closeDrawer(Gravity.START);
        LoginAndSignUpActivity_.intentBuilder(getActivity())
                .setCurrentView("LOGIN_VIEW")
                .start();
    }

    @Click
    protected void signupButtonClicked(View view) {
        mDrawerLayout.closeDrawer(Gravity.START);
        LoginAndSignUpActivity_.intentBuilder(getActivity())
                .setCurrentView("SIGN_UP_VIEW")
                .start();
    }

    /**
     * Clears and rebuilds all rows from app.getSideNavi(); with no side navigation the list stays
     * empty. Each inner list of menu_list is a group, and a group of more than one item is wrapped
     * in air dividers. For groups of sizes 1, 3 and 2: one row, a divider, then air, three rows,
     * air, a divider, then air, two rows and air, with no divider after the last group.
     */
    protected void updateMenuItems() {
        menuItemLayout.removeAllViews();
        menuItems = new ArrayList<>();

        SideNavi sideNavi = app.getSideNavi();
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        if (sideNavi != null) {
            // Every row gets the menu_height dimension as a fixed height and the full width.
            for (int i = 0; i < sideNavi.menu_list.size(); i++) {
                List<Menu> menus = sideNavi.menu_list.get(i);

                if (menus.size() > 1) {
                    inflater.inflate(R.layout.cell_horizontal_divider_air, menuItemLayout, true);
                }

                for (Menu menu : menus) {
                    final NavigationDrawerItemView view = NavigationDrawerItemView_.create(getActivity(), menu);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuClicked(view);
                        }
                    });

                    int size = getResources().getDimensionPixelSize(R.dimen.menu_height);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, size);
                    view.setLayoutParams(layoutParams);
                    menuItemLayout.addView(view);
                    menuItems.add(view);
                }

                if (menus.size() > 1) {
                    inflater.inflate(R.layout.cell_horizontal_divider_air, menuItemLayout, true);
                }

                // A plain divider separates groups but is skipped after the last one.
                if (sideNavi.menu_list.size() - 1 != i) {
                    inflater.inflate(R.layout.cell_horizontal_divider, menuItemLayout, true);
                }
            }
        }

        // The old rows were discarded above, so the remembered URL must be matched against the new
        // rows to restore the highlight and title.
        if (currentUrl != null) {
            setUrl(currentUrl);
        }
        // Called after every rebuild, including one with no side navigation data.
        if (onBadgeChanged != null) {
            onBadgeChanged.run();
        }
    }

    /**
     * Logs a breadcrumb, closes the drawer and lets the app router open the row's URL in the
     * activity; the highlight is not changed here.
     */
    public void menuClicked(NavigationDrawerItemView view) {
        Logger.leaveBreadcrumb("Menu clicked : " + view.getTitle() + " : " + view.getMenu().url);
        mDrawerLayout.closeDrawer(Gravity.START);
        app.getRouter().open(view.getMenu().url, getActivity());
    }


    /**
     * The menu is built before the drawer layout is fetched, so the rows exist even when the
     * activity returns no drawer layout. The profile header, the account reload and the toggle are
     * set up only when a layout is returned, so mDrawerToggle stays null until then and the
     * methods that use it need setup to have found one.
     */
    protected void setup() {
        updateMenuItems();
        // The cast throws ClassCastException if the host activity does not implement
        // IDrawerLayoutHolder.
        mDrawerLayout = ((IDrawerLayoutHolder) getActivity()).getDrawerLayout();
        if (mDrawerLayout != null) {
            updateUserProfile();
            // The header is drawn at once from stored preferences, then drawn again when the
            // account load finishes so fresh values replace stale ones.
            userHelper.loadAccount().continueWith(new Continuation() {
                @Override
                public Object then(Task task) throws Exception {
                    updateUserProfile();
                    return null;
                }
            });
            updateDrawerToggle();
            mDrawerToggle.setToolbarNavigationClickListener(mToolbarNavigationClickListener);
        }
    }

    /**
     * Selects every row whose menu URL equals url and deselects the rest. currentUrl changes only
     * on a match: with rows for URLs a and b, setUrl("b") selects b and stores b, while
     * setUrl("c") deselects both and leaves currentUrl as it was.
     */
    private void setUrl(String url) {
        for (NavigationDrawerItemView view : menuItems) {
            if (url.equals(view.getMenu().url)) {
                view.setSelected(true);

                Activity activity = getActivity();
                // The activity title follows the selected row's label only when the host is a
                // NavigationActivity.
                if (activity instanceof NavigationActivity) {
                    activity.setTitle(view.getMenu().label);
                }
                currentUrl = url;
            } else {
                view.setSelected(false);
            }
        }
    }

    /**
     * Creates a new toggle on each call and installs it as the drawer listener, replacing any
     * earlier one; the new toggle gets the current indicator setting and the back-style navigation
     * listener.
     */
    public void updateDrawerToggle() {
        // With no activity the toggle is built without a toolbar.
        Toolbar toolbar = getActivity() != null ? ((IToolbarHolder) getActivity()).getToolbar() : null;

        Logger.infof("NavigationDebug: setUpDrawerToggle()");
        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),                    /* host Activity */
                mDrawerLayout,                    /* DrawerLayout object */
                toolbar,
                R.string.app_name,  /* "open drawer" description */
                R.string.application_name  /* "close drawer" description */
        ) {

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);

                // Drawer callbacks can arrive after the fragment is detached, when getActivity is
                // null, so the body is skipped then.
                if (!isAdded()) {
                    return;
                }

                userHelper.loadAccount().continueWith(new Continuation() {
                    @Override
                    public Object then(Task task) throws Exception {
                        updateUserProfile();
                        return null;
                    }
                });

                if (!mUserLearnedDrawer) {
                    // The user manually opened the drawer; store this flag to prevent auto-showing
                    // the navigation drawer automatically in the future.
                    mUserLearnedDrawer = true;
                    SharedPreferences sp = PreferenceManager
                            .getDefaultSharedPreferences(getActivity());
                    sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
                }

                // Lets the activity rebuild its options menu for the open state.
                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()

                Logger.send(new ViewLog("globalmenu"));
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (!isAdded()) {
                    return;
                }

                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }
        };

        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        // The toggle both animates the indicator and receives the open and close callbacks defined
        // above, so they run only while it is the listener.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.setDrawerIndicatorEnabled(mDrawerIndicatorEnabled);
        mDrawerToggle.setToolbarNavigationClickListener(mToolbarNavigationClickListener);
    }


    /**
     * Fills the header from UserPref_ values when a user is logged in; otherwise shows the
     * logged-out header and hides the SNS alert. An empty image or avatar URL hides that view, and
     * an empty image URL also puts the default background in the blurred view.
     */
    public void updateUserProfile() {
        if (userHelper.isUserLoggedIn()) {
            UserPref_ userPref = new UserPref_(App_.getInstance());
            //check account and avatar image
            String accountUrl = userPref.SR_IMAGE_URL().get();
            // The same image URL is loaded twice: once cropped to a circle for the account image
            // and once blurred and tinted with sideMenuUserInfoBackground for the header
            // background.
            if (!accountUrl.isEmpty()) {
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                        accountImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
                // Picasso keeps only a weak reference to a Target, so the view's tag holds the
                // anonymous target to keep it from being collected before the bitmap arrives.
                accountImage.setTag(target);
                Picasso.get()
                        .load(accountUrl)
                        .transform(new CircleTransformation())
                        .into(target);
                accountImage.setVisibility(View.VISIBLE);

                target = new Target() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                        blurredBackground.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
                blurredBackground.setTag(target);
                // The blur runs before the colour overlay, so the tint is applied to the blurred
                // picture.
                Picasso.get()
                        .load(accountUrl)
                        .transform(new BlurTransformation(app.getApplicationContext()))
                        .transform(new ForegroundTransformation(getResources().getColor(R.color.sideMenuUserInfoBackground)))
                        .into(target);
            } else {
                accountImage.setVisibility(View.GONE);
                blurredBackground.setImageResource(R.drawable.nb_defaultbg);
            }

            String avatarUrl = userPref.SR_AVATAR_URL().get();
            if (!avatarUrl.isEmpty()) {
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                        avatarImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
                avatarImage.setTag(target);

                // The avatar is placed on white before the circle crop.
                Picasso.get()
                        .load(avatarUrl)
                        .transform(new BackgroundTransformation(Color.WHITE))
                        .transform(new CircleTransformation())
                        .into(target);
                avatarImage.setVisibility(View.VISIBLE);
            } else {
                avatarImage.setVisibility(View.GONE);
            }


            accountName.setText(userPref.SR_USER_NAME().get());
            accountId.setText(userPref.SR_LOGIN_ID().get());
            level.setText(CommonUtil.str(R.string.level_format, userPref.SR_LEVEL().get()));
            level.setVisibility(View.VISIBLE);
            showGold.setText(CommonUtil.str(R.string.showgold_format, userPref.SR_GOLD().get()));
            showGold.setVisibility(View.VISIBLE);

            // Both badges share the same drawable when not connected
            twitterConncected = userPref.SR_IS_TWITTER_AUTHED().get();
            twitterBadge.setBackgroundResource(twitterConncected ? R.drawable.btn_twitter : 2130837841);

            facebookConnected = userPref.SR_IS_FACEBOOK_AUTHED().get();
            facebookBadge.setBackgroundResource(facebookConnected ? R.drawable.btn_facebook : 2130837841);

            // The alert shows only when all five conditions are false: the user has not dismissed
            // it, side navigation data exists and asks for it, and neither Twitter nor Facebook is
            // connected. For example, a connected Facebook account alone hides it.
            if (userPref.SR_SHOULD_NEVER_SHOW_SNS_ALERT().get()
                    || app.getSideNavi() == null
                    || !app.getSideNavi().has_sns_unconnected_alert
                    || twitterConncected
                    || facebookConnected) {
                snsAlert.setVisibility(View.GONE);
            } else {
                snsAlert.setVisibility(View.VISIBLE);
            }

            drawerHeader.setVisibility(View.VISIBLE);
            drawerHeaderNotLoggedIn.setVisibility(View.GONE);
        } else {
            drawerHeader.setVisibility(View.GONE);
            drawerHeaderNotLoggedIn.setVisibility(View.VISIBLE);
            snsAlert.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the drawer only when setup found a layout and forwards only when an activity is
     * attached and a fragment was given; otherwise the fragment is dropped.
     */
    private void dispatch(Fragment fragment) {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
        if (mCallbacks != null && fragment != null) {
            mCallbacks.onDispatchFragment(fragment);
        }
    }

    /**
     * Always wraps the event URL in a new web view fragment and hands it to the attached activity.
     */
    private void dispatch(OpenURLEvent event) {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
        SRWebViewFragment fragment = webViewFragment(event.url);
        mCallbacks.onDispatchFragment(fragment);
    }

    /**
     * The web view fragment reads the page from its "pageUrl" argument.
     */
    private static SRWebViewFragment webViewFragment(String url) {
        SRWebViewFragment fragment = new SRWebViewFragment();
        Bundle args = new Bundle();
        args.putString("pageUrl", url);
        fragment.setArguments(args);
        return fragment;
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return mDrawerToggle;
    }

    /**
     * Needs side navigation data, because the profile page URL comes from it; without data the tap
     * does nothing.
     */
    @Click
    protected void headerClickableAreaClicked(View view) {
        if (app.getSideNavi() != null) {
            mDrawerLayout.closeDrawer(Gravity.START);
            String url = app.getSideNavi().profile_url;
            SRWebViewFragment fragment = webViewFragment(url);

            mCallbacks.onDispatchFragment(fragment);
            // currentUrl is set again after setUrl because setUrl stores it only when a row
            // matches, and the profile URL may have no row; keeping it lets a later rebuild try
            // again. The title set just after replaces any row label setUrl applied.
            setUrl(url);
            currentUrl = url;
            if (getActivity() instanceof NavigationActivity) {
                NavigationActivity activity = (NavigationActivity) getActivity();
                activity.setTitle(getString(R.string.explore_user_title));
            }
        }
    }

    /**
     * Offers to connect only when not connected; confirming starts the Twitter connect flow and
     * the negative choice has no listener.
     */
    @Click
    protected void twitterBadgeClicked(View view) {
        if (!twitterConncected) {
            dialogHelper.showYesNoDialog(
                    getActivity(),
                    getString(R.string.navigation_twitter_dialog_title),
                    getString(R.string.navigation_twitter_dialog_description),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            snsHelper.startTwitterConnect(getActivity());
                        }
                    },
                    null);
        }
    }

    @Click
    protected void facebookBadgeClicked(View view) {
        if (!facebookConnected) {
            dialogHelper.showYesNoDialog(
                    getActivity(),
                    getString(R.string.navigation_facebook_dialog_title),
                    getString(R.string.navigation_facebook_dialog_description),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            snsHelper.startFacebookConnect(getActivity());
                        }
                    },
                    null);
        }
    }

    /**
     * Stores the dismissal first, so every later updateUserProfile keeps the alert hidden, then
     * collapses it.
     */
    @Click
    protected void snsAlertNeverShow() {
        new UserPref_(App_.getInstance()).SR_SHOULD_NEVER_SHOW_SNS_ALERT().put(true);
        // Animates the layout height from the measured height to zero over 300 ms, slowing toward
        // the end, and sets the view GONE when the animation ends.
        final ValueAnimator animator = ValueAnimator.ofInt(snsAlert.getMeasuredHeight(), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = snsAlert.getLayoutParams();
                lp.height = (Integer) animation.getAnimatedValue();
                snsAlert.setLayoutParams(lp);
            }
        });
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
             @Override
             public void onAnimationEnd(Animator animation) {
                 snsAlert.setVisibility(View.GONE);
             }
        });
        animator.start();
    }

    /**
     * Keeps the activity as the dispatch target; an activity that does not implement
     * OnDispatchFragmentListener fails here with a clearer message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mCallbacks = (OnDispatchFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement OnDispatchFragmentListener.");
        }
    }

    /**
     * Loads the learned-drawer flag, defaulting to false, and on recreation restores the saved
     * position and marks that a saved state exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Indicate that this fragment would like to influence the set of actions in the action bar
        setHasOptionsMenu(true);
    }

    /**
     * Registers on the bus only while resumed and redraws the header, which may have changed while
     * another screen was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        startSubscribe();
        updateUserProfile();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    public void setDrawerIndicatorEnabled(boolean drawerIndicatorEnabled) {
        mDrawerIndicatorEnabled = drawerIndicatorEnabled;
        mDrawerToggle.setDrawerIndicatorEnabled(mDrawerIndicatorEnabled);
    }

    /**
     * Unregisters before the parent pause, so no bus event reaches the fragment while it is
     * paused.
     */
    @Override
    public void onPause() {
        stopSubscribe();
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    /**
     * A repeat of the onPause call; the isRegistered guard makes it a no-op when already
     * unregistered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSubscribe();
    }

    /**
     * Lets the toggle consume taps on the home button to open or close the drawer first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the URL in a web view fragment and highlights the row for it.
     */
    @Subscribe
    public void onReceiveOpenURLEvent(OpenURLEvent event) {
        dispatch(event);
        setUrl(event.url);
    }

    /**
     * Called by the bus for each posted DispatchFragmentEvent while the fragment is registered.
     */
    @Subscribe
    public void onReceiveDispatchFragmentEvent(DispatchFragmentEvent event) {
        dispatch(event.fragment);
        // Dispatches the event's fragment, then highlights the menu item for its URL, if any.
        if (event.url != null) {
            setUrl(event.url);
        }
    }


    public void startSubscribe() {
        if (!isRegistered) {
            app.getBus().register(this);
            isRegistered = true;
        }
    }

    /**
     * Unregisters from the app bus only if registered.
     */
    public void stopSubscribe() {
        if (isRegistered) {
            app.getBus().unregister(this);
            isRegistered = false;
        }
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface OnDispatchFragmentListener {

        void onDispatchFragment(Fragment fragment);
    }

    /**
     * Bus event asking the drawer to open url in a web view and highlight the matching row.
     */
    public static class OpenURLEvent {
        public String url;

        public OpenURLEvent(String url) {
            this.url = url;
        }
    }

    /**
     * Bus event carrying a fragment to hand to the activity, with an optional URL for the row to
     * highlight.
     */
    public static class DispatchFragmentEvent {
        public Fragment fragment;
        public String url;

        /**
         * Leaves url null, so the event dispatches the fragment but changes no highlight.
         */
        public DispatchFragmentEvent(Fragment fragment) {
            this(fragment, null);
        }

        public DispatchFragmentEvent(Fragment fragment, String url) {
            this.fragment = fragment;
            this.url = url;
        }
    }
}
