/*
 * Subclass that copies fragment arguments into VRUserDialogFragment's userName, roomId and userId
 * during onCreate, before super.onCreate runs. It also provides a builder that stores those values
 * under the matching keys. It exposes view lookup over the content view and fires its view
 * notifier from onViewCreated.
 */
package jp.obtarel.showroom.feature.vr360.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VRUserDialogFragment_
        extends VRUserDialogFragment
        implements HasViews {
    
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    private View contentView_;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around creation and then restored; init_ here only injects
        // arguments.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no view yet or the view is already destroyed.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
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

    public static final String USER_NAME_ARG = "userName";
    public static final String ROOM_ID_ARG = "roomId";
    public static final String USER_ID_ARG = "userId";

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Absent keys leave each field at its default: 0 for the ids and null for the name.
        if (args_ != null) {
            if (args_.containsKey(USER_NAME_ARG)) {
                userName = args_.getString(USER_NAME_ARG);
            }
            if (args_.containsKey(ROOM_ID_ARG)) {
                roomId = args_.getInt(ROOM_ID_ARG);
            }
            if (args_.containsKey(USER_ID_ARG)) {
                userId = args_.getInt(USER_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, VRUserDialogFragment> {
        
        @Override
        public VRUserDialogFragment build() {
            // Example: builder().userId(12).roomId(3).build() yields a fragment whose onCreate
            // sets userId 12 and roomId 3 before onCreateDialog reads them.
            VRUserDialogFragment_ fragment_ = new VRUserDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ userName(String userName) {
            args.putString(USER_NAME_ARG, userName);
            return this;
        }

        public FragmentBuilder_ roomId(int roomId) {
            args.putInt(ROOM_ID_ARG, roomId);
            return this;
        }

        public FragmentBuilder_ userId(int userId) {
            args.putInt(USER_ID_ARG, userId);
            return this;
        }
    }
}
