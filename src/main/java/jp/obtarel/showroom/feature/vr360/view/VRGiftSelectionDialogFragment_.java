/*
 * Subclass that reads the fragment's arguments and binds its view. onCreate registers this
 * fragment with its own notifier and copies the arguments into gifts and userGifts. onCreateView
 * keeps the content view, inflating gift_selection_dialog_fragment when the superclass returns
 * none. onViewCreated fires the notifier, which reaches onViewChanged to bind
 * giftSelectionDialogView and call afterViews. FragmentBuilder_ creates the fragment with its
 * arguments set.
 */
package jp.obtarel.showroom.feature.vr360.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.GiftSelectionDialogView;
import jp.obtarel.showroom.net.value.Gift;
import jp.obtarel.showroom.net.value.UserGift;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VRGiftSelectionDialogFragment_
        extends VRGiftSelectionDialogFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The previous notifier is restored only after super.onCreate, so the registration in init_
     * lands on this fragment's notifier.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, since every lookup goes through
     * contentView_.
     */
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) return null;
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // With attachToRoot false, adding the view to the container is left to the caller.
            contentView_ = inflater.inflate(R.layout.gift_selection_dialog_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so lookups after the view is torn down return null instead of a stale view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Runs in onCreate, well before onViewCreated, so afterViews sees the injected lists.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        giftSelectionDialogView = (GiftSelectionDialogView) hasViews.internalFindViewById(R.id.gift_selection_dialog);
        afterViews();
    }

    /**
     * These keys must match the literals the builder writes.
     */
    public static final String USER_GIFTS_ARG = "userGifts";

    public static final String GIFTS_ARG = "gifts";

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // An absent key leaves its field untouched, which is null for a new fragment.
            if (args_.containsKey(USER_GIFTS_ARG)) {
                userGifts = ((HashMap<Integer, UserGift>) args_.getSerializable(USER_GIFTS_ARG));
            }
            if (args_.containsKey(GIFTS_ARG)) {
                gifts = ((ArrayList<Gift>) args_.getSerializable(GIFTS_ARG));
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, VRGiftSelectionDialogFragment> {

        @Override
        public VRGiftSelectionDialogFragment build() {
            // Always builds this subclass, so arguments get injected and views get bound; the
            // builder's args bundle becomes the fragment arguments.
            VRGiftSelectionDialogFragment_ fragment_ = new VRGiftSelectionDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ userGifts(HashMap<Integer, UserGift> userGifts) {
            // Same key as USER_GIFTS_ARG; the value is stored as a Serializable.
            args.putSerializable("userGifts", userGifts);
            return this;
        }

        public FragmentBuilder_ gifts(ArrayList<Gift> gifts) {
            // Same key as GIFTS_ARG, read back in injectFragmentArguments_.
            args.putSerializable("gifts", gifts);
            return this;
        }

    }

}
