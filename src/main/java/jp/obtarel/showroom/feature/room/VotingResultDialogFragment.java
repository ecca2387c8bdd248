/*
 * Sets up the voting result dialog. The Builder packs two option values and a VotingResult into
 * fragment arguments, and onCreate copies them into flagged, mode and votingResult, with saved
 * state then overriding the first two. onCreateView provides the root view that
 * internalFindViewById searches. Through AndroidAnnotations' OnViewChangedNotifier, onCreate
 * registers this fragment with injectHelper and onViewCreated fires it, so onViewChanged binds the
 * stats container and loading view, wires the close button to dismissDialog and calls
 * populateStats.
 */
package jp.obtarel.showroom.feature.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.VotingResult;

import app.room.ui.VotingResultDialog;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VotingResultDialogFragment
    extends VotingResultDialog
    implements HasViews, OnViewChangedListener
{

    public View rootView;
    /**
     * Collects listeners registered while it is the current notifier during onCreate;
     * notifyViewChanged in onViewCreated calls them back.
     */
    public final OnViewChangedNotifier injectHelper = new OnViewChangedNotifier();
    public final Map<Class<?>, Object> objectCache = new HashMap<Class<?>, Object>();

    public static VotingResultDialogFragment.Builder newBuilder() {
        return new VotingResultDialogFragment.Builder();
    }

    private void setupState(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // injectHelper.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        restoreState(savedInstanceState);
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("isTargetFragmentParent")) {
                // The key isTargetFragmentParent feeds flagged and parentRequestCode feeds mode;
                // the Builder and onSaveInstanceState use the same keys.
                flagged = arguments.getBoolean("isTargetFragmentParent");
            }
            if (arguments.containsKey("parentRequestCode")) {
                mode = arguments.getInt("parentRequestCode");
            }
            if (arguments.containsKey("votingResult")) {
                // The cast throws ClassCastException if another Serializable type sits under this
                // key; setVotingResult only stores VotingResult values there.
                votingResult = ((VotingResult) arguments.getSerializable("votingResult"));
            }
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // Only flagged and mode are saved, so after recreation votingResult comes solely from the
        // arguments, which the fragment keeps.
        flagged = savedInstanceState.getBoolean("isTargetFragmentParent");
        mode = savedInstanceState.getInt("parentRequestCode");
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewfinder) {
        statsContainer = ((LinearLayout) viewfinder.internalFindViewById(R.id.voting_item_list));
        loadingView = ((FrameLayout) viewfinder.internalFindViewById(R.id.voting_result_layout));
        // Only the click handler needs close, so it is not kept in a field; if the id is absent
        // the listener is skipped.
        View close = viewfinder.internalFindViewById(R.id.close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissDialog();
                }

            }
            );
        }
        // Runs after the views above are bound; statsContainer or loadingView may still be null if
        // their ids are absent from the layout.
        populateStats();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previous notifier so it can be restored after
        // super.onCreate, keeping registrations from landing on injectHelper after this point.
        OnViewChangedNotifier oldContext = OnViewChangedNotifier.replaceNotifier(injectHelper);
        setupState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Fallback when the superclass supplies no view; attachToRoot is false because the
            // fragment manager adds the view to the container.
            rootView = inflater.inflate(R.layout.voting_result_dialog, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed hierarchy while the fragment instance may live on; onViewChanged
        // binds fresh views next time.
        rootView = null;
        statsContainer = null;
        loadingView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isTargetFragmentParent", flagged);
        outState.putInt("parentRequestCode", mode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on every listener registered in setupState, here this fragment, now
        // that rootView is set.
        injectHelper.notifyViewChanged(this);
    }

    /**
     * Builder for {@link jp.obtarel.showroom.feature.room.VotingResultDialogFragment}
     */
    public static class Builder
        extends FragmentBuilder<VotingResultDialogFragment.Builder, VotingResultDialog>
    {


        /**
         * Build an instance of {@link jp.obtarel.showroom.feature.room.VotingResultDialogFragment} with the given arguments.
         */
        public VotingResultDialog build() {
            // Returned under the parent type, carrying the bundle filled by the setters below.
            VotingResultDialogFragment instance = new VotingResultDialogFragment();
            instance.setArguments(args);
            return instance;
        }

        public VotingResultDialogFragment.Builder setTargetFragmentParent(boolean isTargetFragmentParent) {
            args.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
            return this;
        }

        public VotingResultDialogFragment.Builder setParentRequestCode(int parentRequestCode) {
            args.putInt("parentRequestCode", parentRequestCode);
            return this;
        }

        public VotingResultDialogFragment.Builder setVotingResult(VotingResult votingResult) {
            args.putSerializable("votingResult", votingResult);
            return this;
        }

    }

}
