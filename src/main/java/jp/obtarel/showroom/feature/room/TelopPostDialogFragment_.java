/*
 * Concrete subclass of TelopPostDialogFragment that wires its dependencies, arguments and views in
 * lifecycle order. onCreate runs init_ before the superclass, so the fields the parent reads later
 * are already set: the arguments, the input method manager, the network client and the dialog
 * helper. onCreateView keeps the root view for lookups. onViewCreated triggers onViewChanged,
 * which binds the button and edit text, attaches the click listener and then calls afterViews.
 * FragmentBuilder_ packs maxLength, currentTelop and liveId into the arguments bundle that
 * injectFragmentArguments_ later reads back with the same keys.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.DialogHelper_;
import jp.obtarel.showroom.net.JsonNetworkClient_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TelopPostDialogFragment_
    extends TelopPostDialogFragment
    implements HasViews, OnViewChangedListener
{

    public final static String MAX_LENGTH_ARG = "max_length";
    public final static String CURRENT_TELOP_ARG = "current_telop";
    public final static String LIVE_ID_ARG = "live_id";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made the current one while init_ runs, so the registration
        // in init_ lands on this fragment's notifier. The previous notifier is put back afterwards
        // so other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root view, so every lookup
        // returns null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass supplies no view, this fragment's own layout is inflated without
        // attaching it to the container, leaving attachment to the fragment manager.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(2130903235, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the root reference first means lookups during or after view teardown return
        // null rather than views from a destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        injectFragmentArguments_();
        // getActivity is non-null here because onCreate runs only while the fragment is attached.
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        jsonNetworkClient = JsonNetworkClient_.getInstance_(getActivity());
        dialogHelper = DialogHelper_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binding here, after the view exists, is why afterViews can use telopInputText without a
        // null check as long as the layout contains that id.
        postTelopButton = ((Button) hasViews.internalFindViewById(R.id.postTelopButton));
        telopInputText = ((SREditText) hasViews.internalFindViewById(R.id.telopInputText));
        {
            View view = hasViews.internalFindViewById(R.id.postTelopButton);
            // The listener is attached only if the layout actually has the button.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TelopPostDialogFragment_ .this.postTelopButton();
                    }

                }
                );
            }
        }
        // afterViews runs last, after both views are bound.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Each containsKey check leaves a field at its default when the builder did not set
            // it, for example maxLength 0, which disables the length filter.
            if (args_.containsKey(MAX_LENGTH_ARG)) {
                maxLength = args_.getInt(MAX_LENGTH_ARG);
            }
            if (args_.containsKey(CURRENT_TELOP_ARG)) {
                currentTelop = args_.getString(CURRENT_TELOP_ARG);
            }
            if (args_.containsKey(LIVE_ID_ARG)) {
                liveId = args_.getInt(LIVE_ID_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only isTargetFragmentParent is carried across recreation; the arguments bundle is
        // restored by the framework and re-read in init_.
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TelopPostDialogFragment>
    {


        @Override
        public TelopPostDialogFragment build() {
            TelopPostDialogFragment_ fragment_ = new TelopPostDialogFragment_();
            // The builder's bundle becomes the fragment arguments, which survive recreation,
            // unlike plain field values.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ maxLength(int maxLength) {
            args.putInt(MAX_LENGTH_ARG, maxLength);
            return this;
        }

        /**
         * 
         * @return The same builder to chain calls
         */
        public FragmentBuilder_ currentTelop(String currentTelop) {
            args.putString(CURRENT_TELOP_ARG, currentTelop);
            return this;
        }

        public FragmentBuilder_ liveId(int liveId) {
            args.putInt(LIVE_ID_ARG, liveId);
            return this;
        }

    }

}
