package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obtarel.showroom.feature.room.GiftBoxFragment;

/**
 * Base binding for the gift box screen. It holds a compose view, a root layout and two included
 * bindings, one for landscape and one for portrait, and is driven by four variables.
 */
public abstract class FragmentGiftBoxBinding extends androidx.databinding.ViewDataBinding {
    /**
     * These fields keep the last values passed to the setters, and subclasses read them when
     * binding.
     */
    public boolean mLandscape;

    public int mGiftCount;

    public int mSelectedPosition;

    public GiftBoxFragment.Listener mPresenter;

    @NonNull
    public final androidx.compose.ui.platform.ComposeView composeView;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @NonNull
    public final RoomTabsBinding landscapeBinding;

    @NonNull
    public final RoomPagerBinding portraitBinding;

    public FragmentGiftBoxBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.compose.ui.platform.ComposeView composeView
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , RoomTabsBinding landscapeBinding
        , RoomPagerBinding portraitBinding
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.composeView = composeView;
        this.rootLayout = rootLayout;
        this.landscapeBinding = landscapeBinding;
        this.portraitBinding = portraitBinding;
    }
    public abstract void setLandscape(boolean Landscape);

    /**
     * Returns the stored value. The other three variables have no getter here.
     */
    public boolean getLandscape() {
        return mLandscape;
    }
    public abstract void setSelectedPosition(int SelectedPosition);

    public abstract void setPresenter(@Nullable GiftBoxFragment.Listener Presenter);

    public abstract void setGiftCount(int GiftCount);

    @NonNull
    public static FragmentGiftBoxBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentGiftBoxBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<FragmentGiftBoxBinding>inflateInternal(inflater, jp.obtarel.showroom.R.layout.fragment_gift_box, null, false, component);
    }
}
