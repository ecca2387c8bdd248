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

import org.androidannotations.api.a.d;
import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b_2;
import org.androidannotations.api.c.c;

public final class VRGiftSelectionDialogFragment_
        extends VRGiftSelectionDialogFragment
        implements a_2, b_2 {

    private View contentView_;

    private final c onViewChangedNotifier_ = new c();

    /**
     * Arguments are injected before super.onCreate, so the fields are set before any view exists.
     */
    public void onCreate(Bundle savedInstanceState) {
        c previousNotifier = c.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        c.a(previousNotifier);
    }

    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (contentView_ == null) return null;
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout when the base class gives no view. attachToRoot is
        // false because the fragment's view is added to the container for it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.gift_selection_dialog_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that lookups after the view is destroyed return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        c.a((b_2) this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View lookup and afterViews run only once the content view exists.
        onViewChangedNotifier_.a((a_2) this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(a_2 hasViews) {
        giftSelectionDialogView = (GiftSelectionDialogView) hasViews.findViewById(R.id.gift_selection_dialog);
        afterViews();
    }

    /**
     * These keys must match the literals used in FragmentBuilder_.userGifts and gifts.
     */
    public static final String USER_GIFTS_ARG = "userGifts";

    public static final String GIFTS_ARG = "gifts";

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A missing key leaves the field null; the casts check only the raw collection type.
            if (args_.containsKey(USER_GIFTS_ARG)) {
                userGifts = ((HashMap<Integer, UserGift>) args_.getSerializable(USER_GIFTS_ARG));
            }
            if (args_.containsKey(GIFTS_ARG)) {
                gifts = ((ArrayList<Gift>) args_.getSerializable(GIFTS_ARG));
            }
        }
    }

    public static class FragmentBuilder_
            extends d<FragmentBuilder_, VRGiftSelectionDialogFragment> {

        @Override
        public VRGiftSelectionDialogFragment build() {
            // Builds the generated subclass so that argument injection and view binding run.
            VRGiftSelectionDialogFragment_ fragment_ = new VRGiftSelectionDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ userGifts(HashMap<Integer, UserGift> userGifts) {
            args.putSerializable("userGifts", userGifts);
            return this;
        }

        public FragmentBuilder_ gifts(ArrayList<Gift> gifts) {
            args.putSerializable("gifts", gifts);
            return this;
        }

    }

}
