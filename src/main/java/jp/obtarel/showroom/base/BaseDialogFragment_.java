/*
 * AndroidAnnotations subclass of BaseDialogFragment that keeps isTargetFragmentParent across
 * recreation and tracks the inflated view for id lookups. Its builder creates instances that carry
 * arguments. onCreate restores the saved state before super runs, onSaveInstanceState writes it
 * back, and view-change listeners are notified once the view exists.
 */
package jp.obtarel.showroom.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaseDialogFragment_ extends BaseDialogFragment
        implements HasViews
{
    private View contentView_;
    
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed while init_ and super.onCreate run, and the
        // notifier it displaced is put back afterwards. View listeners registered in that window
        // therefore attach to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups at those
        // times return null instead of searching a stale view.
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
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super, so listeners can already find views through internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in restoreSavedInstanceState_.
        outState.putBoolean("isTargetFragmentParent", this.isTargetFragmentParent);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // onAttach runs before onCreate, so a saved value overwrites the one onAttach just
        // computed. On first creation there is no bundle, and the value from onAttach stays.
        if (savedInstanceState != null) {
            this.isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_ , BaseDialogFragment>
    {


        @Override
        public BaseDialogFragment build() {
            // Always builds the BaseDialogFragment_ subclass, so the state handling above applies.
            // args is the argument Bundle collected by the builder.
            BaseDialogFragment_ fragment_ = new BaseDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
