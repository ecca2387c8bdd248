/*
 * Concrete subclass of UserDialogFragment that fills userId, userName and roomId from the fragment
 * arguments before the superclass's onCreate. The view-changed notifier is made current only while
 * init_ runs and is then put back. No views are bound by id, because the dialog content comes from
 * onCreateDialog. FragmentBuilder_ writes the three values under the same keys that
 * injectFragmentArguments_ reads. The fragment also saves and restores its isTargetFragmentParent
 * flag across recreation.
 */
package jp.obtarel.showroom.feature.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserDialogFragment_
    extends UserDialogFragment
    implements HasViews
{

    public final static String USER_ID_ARG = "userId";
    public final static String USER_NAME_ARG = "userName";
    public final static String ROOM_ID_ARG = "roomId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned previous notifier is kept so it can be restored after init_, leaving global
        // notifier state as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No root view yet, or already destroyed, so lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is taken from the superclass unchanged; this class adds no layout of its own.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView so no lookup reaches the destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Arguments are injected before state is restored and before super.onCreate, so
        // onCreateDialog later sees the ids and name.
        injectFragmentArguments_();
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

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Keys absent from the bundle leave defaults in place, so an unset userName stays null
            // and the dialog gets no title text.
            if (args_.containsKey(USER_ID_ARG)) {
                userId = args_.getInt(USER_ID_ARG);
            }
            if (args_.containsKey(USER_NAME_ARG)) {
                userName = args_.getString(USER_NAME_ARG);
            }
            if (args_.containsKey(ROOM_ID_ARG)) {
                roomId = args_.getInt(ROOM_ID_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here and read back in restoreSavedInstanceState_ under the same key, which must
        // match in both places.
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, UserDialogFragment>
    {


        @Override
        public UserDialogFragment build() {
            UserDialogFragment_ fragment_ = new UserDialogFragment_();
            // The builder's bundle becomes the arguments, so the values survive fragment
            // recreation.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ userId(int userId) {
            // Each setter writes one key and returns the builder, so calls chain, for example
            // builder().userId(5).userName(name).roomId(7).build().
            args.putInt(USER_ID_ARG, userId);
            return this;
        }

        /**
         * 
         * @return The same builder to chain calls
         */
        public FragmentBuilder_ userName(String userName) {
            args.putString(USER_NAME_ARG, userName);
            return this;
        }

        public FragmentBuilder_ roomId(int roomId) {
            args.putInt(ROOM_ID_ARG, roomId);
            return this;
        }

    }

}
