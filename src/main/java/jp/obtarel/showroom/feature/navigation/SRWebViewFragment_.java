/*
 * Extends SRWebViewFragment by filling its fields from fragment arguments, helper singletons and
 * one saved flag, binding its views and search menu item, and re-posting Otto events to the main
 * looper. onCreate installs this fragment's notifier around init_ and super.onCreate. onCreateView
 * keeps the root view, either the superclass's or an inflated fragment_webview. onViewCreated then
 * fires onViewChanged, which binds the refresh layout, progress bar, toolbar and WebView and calls
 * afterViews. FragmentBuilder_ writes the arguments that injectFragmentArguments_ reads back.
 */
package jp.obtarel.showroom.feature.navigation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.squareup.otto.Subscribe;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.user.UserBaseFragment.LoginChangeEvent;
import jp.obtarel.showroom.helper.BasicHelper_;
import jp.obtarel.showroom.helper.SnsHelper_;
import jp.obtarel.showroom.view.SRProgressBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SRWebViewFragment_ extends SRWebViewFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the root view between onCreateView and onDestroyView; internalFindViewById searches
     * only inside it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Argument keys shared by FragmentBuilder_ and injectFragmentArguments_.
     */
    public final static String ALWAYS_DISPLAY_UP_BUTTON_ARG = "alwaysDisplayUpButton";
    public final static String PAGE_URL_ARG = "pageUrl";
    public final static String TOOLBAR_ENABLED_ARG = "toolbarEnabled";
    /**
     * Main-looper Handler, so all three event handlers run on the UI thread, deferred past the bus
     * dispatch.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same swap as in the activity: init_ registers this listener on onViewChangedNotifier_,
        // and the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view to search, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; otherwise the layout is inflated without
        // attaching, since the fragment manager attaches the returned view to its container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_webview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so that later lookups return null instead of views from the
        // destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Arguments are read before the helpers are fetched and before saved state is restored;
     * setHasOptionsMenu(true) is what makes onCreateOptionsMenu below get called.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectFragmentArguments_();
        app = App_.getInstance();
        helper = BasicHelper_.getInstance_(getActivity());
        snsHelper = SnsHelper_.getInstance_(getActivity());
        setHasOptionsMenu(true);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has stored contentView_, so the lookups in onViewChanged find
        // the views.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static SRWebViewFragment_.FragmentBuilder_ builder() {
        return new SRWebViewFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        refreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        loadingIndicator = ((SRProgressBar) hasViews.internalFindViewById(R.id.loadingIndicator));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        webView = ((WebView) hasViews.internalFindViewById(R.id.webview));
        afterViews();
    }

    /**
     * Each key is read only if present, so a missing key or null arguments keep the field's
     * existing value.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if ((args!= null)&&(args.containsKey(TOOLBAR_ENABLED_ARG))) {
            toolbarEnabled = args.getBoolean(TOOLBAR_ENABLED_ARG);
        }
        if ((args!= null)&&(args.containsKey(PAGE_URL_ARG))) {
            pageUrl = args.getString(PAGE_URL_ARG);
        }
        if ((args!= null)&&(args.containsKey(ALWAYS_DISPLAY_UP_BUTTON_ARG))) {
            alwaysDisplayUpButton = args.getBoolean(ALWAYS_DISPLAY_UP_BUTTON_ARG);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The menu is inflated before super so that the superclass sees the search item; search
        // stays null if the menu lacks that id.
        menuInflater.inflate(R.menu.menu_webview, menu);
        this.search = ((MenuItem) menu.findItem(R.id.search));
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                return this.searchSelected(item);

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    @Subscribe
    public void receiveLoginChangeEvent(final LoginChangeEvent event) {
        handler_.post(new Runnable() {
            public void run() {
                SRWebViewFragment_.super.receiveLoginChangeEvent(event);
            }
        });
    }

    @Override
    @Subscribe
    public void receiveRegionChangedEvent(final RegionChangedEvent event) {
        handler_.post(new Runnable() {
            public void run() {
                SRWebViewFragment_.super.receiveRegionChangedEvent(event);
            }
        });
    }

    @Override
    @Subscribe
    public void receiveReloadWebViewEvent(final ReloadWebViewEvent event) {
        handler_.post(new Runnable() {
            public void run() {
                SRWebViewFragment_.super.receiveReloadWebViewEvent(event);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only this flag is saved here; init_ reads it back, and getBoolean yields false if the
        // key is missing.
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SRWebViewFragment_.FragmentBuilder_, SRWebViewFragment>
    {


        @Override
        public SRWebViewFragment build() {
            // Returns this subclass so that argument injection and view binding run, with the
            // arguments collected by the chained setters.
            SRWebViewFragment_ fragment_ = new SRWebViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes one key into args and returns this, so calls chain before build.
         */
        public SRWebViewFragment_.FragmentBuilder_ toolbarEnabled(boolean toolbarEnabled) {
            args.putBoolean(TOOLBAR_ENABLED_ARG, toolbarEnabled);
            return this;
        }

        public SRWebViewFragment_.FragmentBuilder_ pageUrl(String pageUrl) {
            args.putString(PAGE_URL_ARG, pageUrl);
            return this;
        }

        public SRWebViewFragment_.FragmentBuilder_ alwaysDisplayUpButton(boolean alwaysDisplayUpButton) {
            args.putBoolean(ALWAYS_DISPLAY_UP_BUTTON_ARG, alwaysDisplayUpButton);
            return this;
        }

    }

}
