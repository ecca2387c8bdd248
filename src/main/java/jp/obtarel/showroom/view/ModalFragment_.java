/*
 * Fills ModalFragment's fields from its arguments, saved state and inflated views before the base
 * class uses them. onCreate runs init_ before super.onCreate. init_ registers this object for
 * view-change callbacks, copies the url, allowSelfClose and withoutToolbar arguments, obtains the
 * helper and restores isTargetFragmentParent. onCreateView keeps the base class's view or inflates
 * fragment_modal. onViewCreated then fires the notifier, so onViewChanged binds toolbar,
 * loadingIndicator and webView by id and calls afterViews. contentView_ is the state that
 * internalFindViewById searches, and onDestroyView clears it.
 */
package jp.obtarel.showroom.view;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.BasicHelper_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class ModalFragment_
    extends ModalFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this fragment; while onCreate has it installed as the current notifier, listeners
     * registered in init_ land here rather than on another component's notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Null before onCreateView and after onDestroyView, so view lookups in those windows return
     * null for every id.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is handed back to OnViewChangedNotifier.replaceNotifier after super.onCreate, so the swap to
        // onViewChangedNotifier_ lasts only for this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that the argument fields, the helper and the restored flag
        // are already set if the base class's onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The default layout is inflated only when the base class supplies no view; attachToRoot
        // is false because the fragment manager attaches the returned view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_modal, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference lets the destroyed hierarchy be released and makes later lookups
        // return null instead of stale views.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Because onCreate has swapped in onViewChangedNotifier_, this registration goes to that
        // notifier, which onViewCreated fires.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectFragmentArguments_();
        helper = BasicHelper_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired only after super.onViewCreated, so onViewChanged binds fields from the finished
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static ModalFragment_$FragmentBuilder_ builder() {
        return new ModalFragment_$FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        loadingIndicator = ((SRProgressBar) hasViews.internalFindViewById(R.id.loadingIndicator));
        webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
        // afterViews runs only after all three view fields are assigned; an id absent from the
        // layout leaves its field null.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or key leaves the field at whatever value ModalFragment already holds.
        if (args_!= null) {
            if (args_.containsKey("url")) {
                url = args_.getString("url");
            }
            if (args_.containsKey("allowSelfClose")) {
                allowSelfClose = args_.getBoolean("allowSelfClose");
            }
            if (args_.containsKey("withoutToolbar")) {
                withoutToolbar = args_.getBoolean("withoutToolbar");
            }
        }
    }

    /**
     * These constants repeat the keys used by the builder setters and by injectFragmentArguments_;
     * the two must stay in step.
     */
    public static final String URL_ARG = "url";

    public static final String ALLOW_SELF_CLOSE_ARG = "allowSelfClose";

    public static final String WITHOUT_TOOLBAR_ARG = "withoutToolbar";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only this flag is added here; everything else in the state is whatever the base class
        // saves.
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // The bundle is null on first creation, so the flag keeps its initial value.
        if (savedInstanceState!= null) {
            isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        }
    }

}
