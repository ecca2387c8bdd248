/*
 * Hosts four screens (login, sign-up, forgotten account and account-ID input) as fragments in one
 * container and shows one at a time while hiding the rest. initFragments finds each fragment by
 * its tag, or builds and adds it, inside a single transaction. It then shows the screen named by
 * currentView and sets up the toolbar and a back-stack listener, so the toolbar must already be
 * assigned when it runs. changeView and showView switch screens by updating currentView and each
 * fragment's active flag. onActivityResult reads those flags to decide where a result goes. The
 * toolbar's navigation button shows a close icon on an empty back stack and an up arrow otherwise.
 */
package jp.obtarel.showroom.feature.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentTransaction;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BaseActionBarActivity;
import jp.obtarel.showroom.common.logger.applog.log.ViewLog;
import jp.obtarel.showroom.net.TwitterRequestClient;

import org.greenrobot.eventbus.Subscribe;

import showroom.core.app.logging.applog.Logger;
import showroom.core.app.util.ActivityHelper;

public class LoginAndSignUpActivity extends BaseActionBarActivity {

    /**
     * Each string is both a fragment-manager tag and a possible value of currentView, so a screen
     * is found and selected by the same string.
     */
    private static final String LOGIN_VIEW = "LOGIN_VIEW";
    private static final String SIGN_UP_VIEW = "SIGN_UP_VIEW";
    private static final String FORGOT_ACCOUNT_VIEW = "FORGOT_ACCOUNT_VIEW";
    private static final String INPUT_ACCOUNT_ID_VIEW = "INPUT_ACCOUNT_ID_VIEW";

    public Toolbar toolbar;
    /**
     * Holds the tag of the screen to show; it stays on the login screen unless something writes
     * another tag before initFragments or changeView runs.
     */
    public String currentView = LOGIN_VIEW;

    /**
     * These stay null until initFragments runs, so showView, onActivityResult and the Twitter
     * handler need it to have run first.
     */
    public LoginFragment loginFragment;
    public SignUpFragment signUpFragment;
    public ForgotAccountFragment forgotAccountFragment;
    public FacebookInputAccountIDFragment inputAccountIdFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        // Registration lets receiveTwitterRequestFinishEvent get bus events; onDestroy unregisters
        // before super so no event reaches a destroyed activity.
        App_.getInstance().getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        App_.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Twitter's way back ends the Twitter log-in or sign-up of the screen shown (only the active one acts).
     */
    @Subscribe
    public void receiveTwitterRequestFinishEvent(TwitterRequestClient.TwitterRequestFinishEvent event) {
        // Both fragments receive the call whichever screen is currently shown.
        loginFragment.onTwitterOAuthRequestFinish();
        signUpFragment.onTwitterOAuthRequestFinish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the new extras instead of
        // the launch ones.
        setIntent(intent);
    }

    @Override
    public void addSupportFragment(Fragment fragment, String currentTag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.add(R.id.container, fragment, currentTag);
        // The fragment is added on top without hiding the others and is recorded under its tag, so
        // back pops it and the back-stack listener updates the navigation icon.
        transaction.addToBackStack(currentTag);
        transaction.commit();
    }

    public void initFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // A fragment already held under the tag, for example one restored after recreation, is
        // reused instead of adding a second copy; otherwise a new one is built and added in this
        // transaction.
        Fragment fragment = fm.findFragmentByTag(LOGIN_VIEW);
        if (fragment == null) {
            loginFragment = LoginFragment_.builder().build();
            transaction.add(R.id.container, loginFragment, LOGIN_VIEW);
        } else {
            loginFragment = (LoginFragment)fragment;
        }

        fragment = fm.findFragmentByTag(SIGN_UP_VIEW);
        if (fragment == null) {
            signUpFragment = SignUpFragment_.builder().build();
            transaction.add(R.id.container, signUpFragment, SIGN_UP_VIEW);
        } else {
            signUpFragment = (SignUpFragment)fragment;
        }

        fragment = fm.findFragmentByTag(FORGOT_ACCOUNT_VIEW);
        if (fragment == null) {
            forgotAccountFragment = ForgotAccountFragment_.builder().build();
            transaction.add(R.id.container, forgotAccountFragment, FORGOT_ACCOUNT_VIEW);
        } else {
            forgotAccountFragment = (ForgotAccountFragment)fragment;
        }

        fragment = fm.findFragmentByTag(INPUT_ACCOUNT_ID_VIEW);
        if (fragment == null) {
            inputAccountIdFragment = FacebookInputAccountIDFragment_.builder().build();
            transaction.add(R.id.container, inputAccountIdFragment, INPUT_ACCOUNT_ID_VIEW);
        } else {
            inputAccountIdFragment = (FacebookInputAccountIDFragment)fragment;
        }


        // The show and hide calls go into the same transaction as the adds, so all of them take
        // effect together at commit.
        this.showView(currentView, transaction);
        transaction.commit();

        this.setupToolbar();

        // Updates the navigation icon whenever the back stack grows or shrinks, such as after
        // addSupportFragment or a back press.
        final FragmentManager.OnBackStackChangedListener backStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                handleBackStackChanged(LoginAndSignUpActivity.this);
            }
        };
        getSupportFragmentManager().addOnBackStackChangedListener(backStackChangedListener);
    }

    /**
     * The switch is not added to the back stack, so pressing back does not return to the previous
     * screen.
     */
    public void changeView(String view) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        showView(view, transaction);
        transaction.commit();
    }

    // 指定された画面の Fragment だけを表示し、他は隠す
    public void showView(String view, FragmentTransaction transaction) {
        // Every flag is cleared first so that only the chosen fragment ends active; a tag matching
        // none of the four leaves all of them inactive and changes no visibility.
        currentView = view;

        loginFragment.setActive(false);
        signUpFragment.setActive(false);
        forgotAccountFragment.setActive(false);
        inputAccountIdFragment.setActive(false);

        if (view.equals(LOGIN_VIEW)) {
            loginFragment.setActive(true);
            transaction.show(loginFragment);
            transaction.hide(signUpFragment);
            transaction.hide(forgotAccountFragment);
            transaction.hide(inputAccountIdFragment);
            // Only the login and sign-up screens send a view log.
            Logger.send(new ViewLog("popup.login"));
        }

        if (view.equals(SIGN_UP_VIEW)) {
            signUpFragment.setActive(true);
            transaction.show(signUpFragment);
            transaction.hide(loginFragment);
            transaction.hide(forgotAccountFragment);
            transaction.hide(inputAccountIdFragment);
            Logger.send(new ViewLog("popup.registration"));
        }

        if (view.equals(FORGOT_ACCOUNT_VIEW)) {
            forgotAccountFragment.setActive(true);
            transaction.show(forgotAccountFragment);
            transaction.hide(signUpFragment);
            transaction.hide(loginFragment);
            transaction.hide(inputAccountIdFragment);
        }

        if (view.equals(INPUT_ACCOUNT_ID_VIEW)) {
            inputAccountIdFragment.setActive(true);
            transaction.show(inputAccountIdFragment);
            transaction.hide(signUpFragment);
            transaction.hide(loginFragment);
            transaction.hide(forgotAccountFragment);
        }
    }

    public final void setupToolbar() {
        // An empty title is passed and title display is then turned off, leaving only the
        // navigation button on the toolbar.
        setupToolBar("", toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden from the focused view before going back so it does
                // not stay open afterwards; with nothing focused there is nothing to hide.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                onBackPressed();
            }
        });

        // Sets the first icon here because the back-stack listener fires only on later changes.
        updateNavigation();
    }

    public static void handleBackStackChanged(LoginAndSignUpActivity activity) {
        activity.updateNavigation();
    }

    public final void updateNavigation() {
        // Example: with 0 entries the first screen is showing, so a close icon is set and back
        // leaves the activity; after one addSupportFragment the count is 1, the icon is cleared
        // and the action bar's up arrow is shown instead.
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount == 0) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
            }
            toolbar.setNavigationIcon(R.drawable.ic_close);
        } else {
            toolbar.setNavigationIcon(null);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayShowCustomEnabled(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sign-up screen is checked before login; when neither is active, for instance on the
        // forgotten-account screen, no fragment gets the result.
        if (signUpFragment.isActive()) {
            signUpFragment.onActivityResult(requestCode, resultCode, data);
        } else if (loginFragment.isActive()) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
