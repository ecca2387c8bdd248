/*
 * Subclass that wires VRRoomCommentDialogFragment to the AndroidAnnotations runtime. It copies
 * fragment arguments into the base fields, looks up the comment view and runs afterViews once the
 * view exists. During onCreate it registers itself with its own notifier, and onViewCreated later
 * fires that notifier. This calls onViewChanged, which binds roomCommentDialogView and then runs
 * afterViews. FragmentBuilder_ builds instances of this subclass, storing each value under the key
 * that injection reads back.
 */
package jp.obtarel.showroom.feature.vr360.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.RoomCommentDialogView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VRRoomCommentDialogFragment_
        extends VRRoomCommentDialogFragment
        implements HasViews, OnViewChangedListener {
    
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    private View contentView_;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the listener registered in init_ lands on it, and
        // restores the previous notifier afterwards.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // Runs before super.onCreate, so the argument fields are already set when the base class
        // creates.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after it is destroyed, so lookups then find
        // nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to the comment layout when the base class supplies no view.
            contentView_ = inflater.inflate(R.layout.vr_view_viewer_comment_text, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    public static final String GOLD_ARG = "gold";
    public static final String USER_NAME_ARG = "userName";
    public static final String AVATAR_ID_ARG = "avatarId";
    public static final String LEVEL_ARG = "level";
    public static final String LIVE_ID_ARG = "liveId";

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectFragmentArguments_();
        // The fragment is attached to its activity by onCreate, so getActivity is available here;
        // "input_method" is the input method service name.
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService("input_method"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binding comes first because afterViews and getEditText both use roomCommentDialogView.
        roomCommentDialogView = ((RoomCommentDialogView) hasViews.internalFindViewById(R.id.room_comment_dialog));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing key leaves the field at its default, such as avatarId 0.
        if (args_ != null) {
            if (args_.containsKey(GOLD_ARG)) {
                gold = args_.getInt(GOLD_ARG);
            }
            if (args_.containsKey(USER_NAME_ARG)) {
                userName = args_.getString(USER_NAME_ARG);
            }
            if (args_.containsKey(AVATAR_ID_ARG)) {
                avatarId = args_.getInt(AVATAR_ID_ARG);
            }
            if (args_.containsKey(LEVEL_ARG)) {
                level = args_.getInt(LEVEL_ARG);
            }
            if (args_.containsKey(LIVE_ID_ARG)) {
                liveId = args_.getInt(LIVE_ID_ARG);
            }
        }
    }

    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void showToast(final int strId) {
        // Posted to the main thread so a toast can be requested from any thread; it shows later,
        // not during this call.
        handler_.post(new Runnable() {


            public void run() {
                VRRoomCommentDialogFragment_.super.showToast(strId);
            }
        });
    }

    @Override
    public void showToast(final String message) {
        handler_.post(new Runnable() {


            public void run() {
                VRRoomCommentDialogFragment_.super.showToast(message);
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, VRRoomCommentDialogFragment> {
        
        @Override
        public VRRoomCommentDialogFragment build() {
            // Example: builder().liveId(5).build() stores liveId 5, which onCreate then copies
            // into the liveId field.
            VRRoomCommentDialogFragment_ fragment_ = new VRRoomCommentDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ gold(int gold) {
            args.putInt(GOLD_ARG, gold);
            return this;
        }

        public FragmentBuilder_ userName(String userName) {
            args.putString(USER_NAME_ARG, userName);
            return this;
        }

        public FragmentBuilder_ avatarId(int avatarId) {
            args.putInt(AVATAR_ID_ARG, avatarId);
            return this;
        }

        public FragmentBuilder_ level(int level) {
            args.putInt(LEVEL_ARG, level);
            return this;
        }

        public FragmentBuilder_ liveId(int liveId) {
            args.putInt(LIVE_ID_ARG, liveId);
            return this;
        }
    }
}
