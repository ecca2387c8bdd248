/*
 * Adds lifecycle wiring to VotingResultDialogFragment. onCreate copies the VotingResult argument
 * and the saved isTargetFragmentParent flag into fields before the superclass runs. onCreateView
 * keeps the root view. onViewCreated then looks up the votingItemList container, binds the close
 * button to close() and calls afterViews. The notifier swapped in during onCreate later delivers
 * onViewChanged here.
 */
package jp.obtarel.showroom.feature.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.net.value.VotingResult;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VotingResultDialogFragment_
    extends VotingResultDialogFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    public final static String VOTING_RESULT_ARG = "votingResult";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration in init_ goes to the notifier current at that moment, so this
        // fragment's notifier is installed first and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists, so lookups are only meaningful between onCreateView
        // and onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // voting_result_layout is inflated only if the superclass supplies no view of its own.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.voting_result_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass teardown so that stale views are no longer returned.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static VotingResultDialogFragment_$FragmentBuilder_
        builder()
    {
        return new VotingResultDialogFragment_$FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        votingItemList = ((LinearLayout) hasViews.internalFindViewById(R.id.votingItemList));
        // The close view is not kept in a field; only its click is wired, and a layout without
        // that id gets no handler.
        View view_close = hasViews.internalFindViewById(R.id.close);
        if (view_close!= null) {
            view_close.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    close();
                }

            });
        }
        // Called after votingItemList and the close handler are set.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Without this key, votingResult keeps its default value.
            if (args.containsKey(VOTING_RESULT_ARG)) {
                votingResult = ((VotingResult) args.getSerializable(VOTING_RESULT_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreSavedInstanceState_, which reads the same literal key.
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // This is null on first creation, so the flag stays at its default.
        if (savedInstanceState!= null) {
            isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        }
    }

}
