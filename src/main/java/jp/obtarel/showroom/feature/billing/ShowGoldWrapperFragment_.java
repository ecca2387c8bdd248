/*
 * Extends ShowGoldWrapperFragment to fill its fields using the AndroidAnnotations view notifier.
 * onCreate runs init_, which registers this fragment as a listener, injects helper and restores
 * isTargetFragmentParent. onCreateView inflates fragment_show_gold_wrapper only when the parent
 * returns no view. onViewCreated then fires the notifier, whose callback onViewChanged binds
 * toolbar and calls afterViews. contentView_ lives from onCreateView to onDestroyView, and lookups
 * work only in that span.
 */
package jp.obtarel.showroom.feature.billing;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.BasicHelper_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowGoldWrapperFragment_
    extends ShowGoldWrapperFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public ShowGoldWrapperFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own before init_, so the registration
        // inside init_ targets onViewChangedNotifier_. The previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_show_gold_wrapper, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Dropping the reference here makes later lookups return null instead of finding views in
        // the destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        helper = BasicHelper_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static ShowGoldWrapperFragment_$FragmentBuilder_ builder() {
        return new ShowGoldWrapperFragment_$FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // Toolbar is bound before afterViews so afterViews can use it. It is null when the layout
        // has no custom_action_bar.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.custom_action_bar));
        afterViews();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a first creation there is no saved Bundle, and isTargetFragmentParent keeps its
        // current value.
        if (savedInstanceState!= null) {
            isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        }
    }

}
