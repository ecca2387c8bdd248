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
import builder.FragmentBuilder;
import injection.SuppressionScope;
import injection.ViewFinder;
import injection.ViewInjector;

/**
 * Dialog subclass that carries its builder arguments through recreation and binds the list and
 * loading views once the view exists.
 */
public final class VotingResultDialogFragment
    extends VotingResultDialog
    implements ViewFinder, ViewInjector
{

    public View rootView;
    public final SuppressionScope injectHelper = new SuppressionScope();
    public final Map<Class<?>, Object> objectCache = new HashMap<Class<?>, Object>();

    public static VotingResultDialogFragment.Builder newBuilder() {
        return new VotingResultDialogFragment.Builder();
    }

    /**
     * Arguments are read first, then saved state, so restored values win for the two saved fields.
     */
    private void setupState(Bundle savedInstanceState) {
        SuppressionScope.inject(this);
        readArguments();
        restoreState(savedInstanceState);
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // With no arguments, every field keeps its default, including votingResult.
        if (arguments != null) {
            // The key checks stop unset builder options from overwriting defaults.
            if (arguments.containsKey("isTargetFragmentParent")) {
                isTargetFragmentParent = arguments.getBoolean("isTargetFragmentParent");
            }
            if (arguments.containsKey("parentRequestCode")) {
                parentRequestCode = arguments.getInt("parentRequestCode");
            }
            // votingResult is never written to saved state. After recreation it is read again from
            // the arguments the fragment still holds.
            if (arguments.containsKey("votingResult")) {
                votingResult = ((VotingResult) arguments.getSerializable("votingResult"));
            }
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        // A null bundle means a first creation, so only the arguments apply.
        if (savedInstanceState == null) {
            return;
        }
        // No key checks because onSaveInstanceState always writes both keys.
        isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        parentRequestCode = savedInstanceState.getInt("parentRequestCode");
    }

    @Override
    public <T extends View> T findView(int id) {
        // Lookups before onCreateView or after onDestroyView yield null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void inject(ViewFinder viewfinder) {
        statsContainer = ((LinearLayout) viewfinder.findView(R.id.voting_item_list));
        loadingView = ((FrameLayout) viewfinder.findView(R.id.voting_result_layout));
        // close is only used to attach the click handler and is not kept in a field.
        View close = viewfinder.findView(R.id.close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissDialog();
                }

            }
            );
        }
        // Runs after statsContainer and loadingView are assigned. Either is null if its id is
        // absent from the layout.
        populateStats();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injectHelper is the current scope during setup and super.onCreate. The previous scope is
        // restored afterwards.
        SuppressionScope oldContext = SuppressionScope.swap(injectHelper);
        setupState(savedInstanceState);
        super.onCreate(savedInstanceState);
        SuppressionScope.swap(oldContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default layout is inflated only when the superclass supplies no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.voting_result_dialog, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clears view references so none outlive the destroyed view.
        super.onDestroyView();
        rootView = null;
        statsContainer = null;
        loadingView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match restoreState. votingResult is left to the arguments.
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
        outState.putInt("parentRequestCode", parentRequestCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound only once rootView is set, so the child lookups can succeed.
        injectHelper.bind(this);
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
            // Returned as the base dialog type, with this builder's arguments attached.
            VotingResultDialogFragment instance = new VotingResultDialogFragment();
            instance.setArguments(arguments);
            return instance;
        }

        public VotingResultDialogFragment.Builder setTargetFragmentParent(boolean isTargetFragmentParent) {
            arguments.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
            return this;
        }

        public VotingResultDialogFragment.Builder setParentRequestCode(int parentRequestCode) {
            arguments.putInt("parentRequestCode", parentRequestCode);
            return this;
        }

        public VotingResultDialogFragment.Builder setVotingResult(VotingResult votingResult) {
            // Stored in the arguments, which is the only place votingResult survives recreation.
            arguments.putSerializable("votingResult", votingResult);
            return this;
        }

    }

}
