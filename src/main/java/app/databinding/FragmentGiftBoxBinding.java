/*
 * Declares the state and views of the gift box screen binding: a compose view, a constraint root,
 * and two included bindings, one for portrait and one for landscape. Four values are kept in
 * fields here: an orientation flag, two balances and a presenter. Their getters are plain, while
 * their setters are abstract; the concrete binding stores each value and schedules a rebind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obtarel.showroom.feature.room.GiftBoxFragment;

public abstract class FragmentGiftBoxBinding extends androidx.databinding.ViewDataBinding {
    public boolean mIsPortrait;

    /**
     * Stays 0 until setBalance is called; the getter returns whatever was last stored.
     */
    public int mBalance;

    public int mSecondaryBalance;

    public GiftBoxFragment.Listener mPresenter;

    @NonNull
    public final androidx.compose.ui.platform.ComposeView gift;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @NonNull
    public final RoomTabsBinding landscape;

    @NonNull
    public final RoomPagerBinding portrait;

    public FragmentGiftBoxBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.compose.ui.platform.ComposeView gift
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , RoomTabsBinding landscape
        , RoomPagerBinding portrait
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gift = gift;
        this.rootLayout = rootLayout;
        this.landscape = landscape;
        this.portrait = portrait;
    }
    public abstract void setIsPortrait(boolean IsPortrait);

    public boolean getIsPortrait() {
        return mIsPortrait;
    }
    public abstract void setSecondaryBalance(int SecondaryBalance);

    public int getSecondaryBalance() {
        return mSecondaryBalance;
    }

    public abstract void setPresenter(@Nullable GiftBoxFragment.Listener Presenter);

    /**
     * Null until a presenter is set, and the setter also accepts null.
     */
    @Nullable
    public GiftBoxFragment.Listener getPresenter() {
        return mPresenter;
    }

    public abstract void setBalance(int Balance);

    public int getBalance() {
        return mBalance;
    }

    @NonNull
    public static FragmentGiftBoxBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentGiftBoxBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Always inflates with no parent and without attaching, so the caller must add the
        // returned root to a container.
        return androidx.databinding.ViewDataBinding.<FragmentGiftBoxBinding>inflateInternal(inflater, jp.obtarel.showroom.R.layout.fragment_gift_box, null, false, component);
    }
}
