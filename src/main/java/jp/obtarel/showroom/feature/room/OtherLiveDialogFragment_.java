/*
 * A subclass that wires the dialog to its layout. onCreate installs this instance's view notifier
 * around init_, which gets the WindowManager and App and restores the saved flags. onCreateView
 * inflates fragment_otherlives when the base class returns no view. onViewCreated then fires
 * onViewChanged, which binds the view fields and the close button before it calls afterViews. A
 * static builder creates instances with arguments.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment;
import jp.obtarel.showroom.common.view.TouchInterceptFrameLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OtherLiveDialogFragment_
    extends OtherLiveDialogFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the listener registered in init_ goes to it, and
        // puts the previous notifier back after onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups then return
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is inflated only when the base class supplies no view.
            contentView_ = inflater.inflate(jp.obtarel.showroom.R.layout.fragment_otherlives, container, false);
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
        // Runs in onCreate, so it needs the fragment to be attached to an activity.
        windowManager = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE));
        app = App_.getInstance();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static OtherLiveDialogFragment_.FragmentBuilder_ builder() {
        return new OtherLiveDialogFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null if an id is missing from the layout; only the close button is
        // checked for null.
        footer = ((FrameLayout) hasViews.internalFindViewById(jp.obtarel.showroom.R.id.footer_widget));
        onliveContainer = ((FrameLayout) hasViews.internalFindViewById(jp.obtarel.showroom.R.id.content_of_other_lives));
        touchIntercepter = ((TouchInterceptFrameLayout) hasViews.internalFindViewById(jp.obtarel.showroom.R.id.touch_interception));
        countDown = ((TextView) hasViews.internalFindViewById(jp.obtarel.showroom.R.id.count_down));
        View view_close = hasViews.internalFindViewById(jp.obtarel.showroom.R.id.close);
        if (view_close!= null) {
            view_close.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    close();
                }

            }
            );
        }
        // Runs last, so afterViews can use touchIntercepter and the other bound fields.
        afterViews();
    }

    @Subscribe
    @Override
    public void onOtherLivesUpdatedEvent(RoomMenuFragment.OtherLivesUpdatedEvent event) {
        super.onOtherLivesUpdatedEvent(event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreSavedInstanceState_.
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
        outState.putBoolean("isInnerFragmentInitialized", isInnerFragmentInitialized);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Without a saved bundle the flags keep their defaults, so isInnerFragmentInitialized
        // stays false and the list fragment is added.
        if (savedInstanceState!= null) {
            isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
            isInnerFragmentInitialized = savedInstanceState.getBoolean("isInnerFragmentInitialized");
        }
    }

    @SuppressWarnings("unused")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, OtherLiveDialogFragment>
    {


        @Override
        public OtherLiveDialogFragment build() {
            OtherLiveDialogFragment_ fragment_ = new OtherLiveDialogFragment_();
            // Passes the arguments collected by the builder to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
