/*
 * AndroidAnnotations subclass of BaseFragment that injects the BasicHelper and restores
 * isTargetFragmentParent during onCreate, before super runs. It holds the inflated view for id
 * lookups and notifies view-change listeners once that view exists. Its builder creates instances
 * that carry arguments.
 */
package jp.obtarel.showroom.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.obtarel.showroom.helper.BasicHelper_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaseFragment_ extends BaseFragment
        implements HasViews
{
    private View contentView_;
    
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is active only while init_ and super.onCreate run, and the
        // previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the span between onCreateView and onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Assigned in onCreate, so helper is null before then. getActivity() already works here
        // because onAttach has run.
        helper = BasicHelper_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so listeners can look up child views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in restoreSavedInstanceState_.
        outState.putBoolean("isTargetFragmentParent", this.isTargetFragmentParent);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // onAttach runs before onCreate, so the saved value replaces the one onAttach
            // computed.
            this.isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_ , BaseFragment>
    {


        @Override
        public BaseFragment build() {
            // Always builds the BaseFragment_ subclass, so the helper injection and state restore
            // above happen.
            BaseFragment_ fragment_ = new BaseFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
