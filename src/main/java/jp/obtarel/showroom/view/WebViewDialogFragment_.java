/*
 * Wires a WebViewDialogFragment through the AndroidAnnotations view API. onCreate copies builder
 * arguments into fields and restores one saved flag, and onCreateView keeps the root view.
 * onViewCreated then fires the notifier, so onViewChanged binds the progress bar, web view and
 * toolbar and calls afterViews. The root is held only between onCreateView and onDestroyView, so
 * lookups return null outside that window.
 */
package jp.obtarel.showroom.view;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebViewDialogFragment_
    extends WebViewDialogFragment
    implements HasViews, OnViewChangedListener
{

    public final static String SHOW_ARROW_AS_CLOSE_BUTTON_ARG = "showArrowAsCloseButton";
    public final static String HIDE_STATUS_BAR_ARG = "hideStatusBar";
    public final static String URL_ARG = "url";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making onViewChangedNotifier_ the current notifier lets the listener registered in init_
        // land on this fragment's own notifier. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are set before the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root yet, or after the view is destroyed, every lookup yields null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A null from the superclass means it supplies no view, so the fixed layout resource is
        // inflated without attaching it to container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(2130903166, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying only after the superclass has handled the view means onViewChanged binds the
        // views and runs afterViews once the root is in place.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static WebViewDialogFragment_$FragmentBuilder_ builder() {
        return new WebViewDialogFragment_$FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        loadingIndicator = ((SRProgressBar) hasViews.internalFindViewById(R.id.sr_progress_bar));
        webView = ((WebView) hasViews.internalFindViewById(R.id.web_view));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A field is overwritten only when its key is present, so a missing key keeps the
            // field's current value. With no arguments bundle, nothing changes.
            if (args_.containsKey(SHOW_ARROW_AS_CLOSE_BUTTON_ARG)) {
                showArrowAsCloseButton = args_.getBoolean(SHOW_ARROW_AS_CLOSE_BUTTON_ARG);
            }
            if (args_.containsKey(HIDE_STATUS_BAR_ARG)) {
                hideStatusBar = args_.getBoolean(HIDE_STATUS_BAR_ARG);
            }
            if (args_.containsKey(URL_ARG)) {
                url = args_.getString(URL_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // restoreSavedInstanceState_ reads this back on the next onCreate; an absent key restores
        // as false.
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        }
    }

}
