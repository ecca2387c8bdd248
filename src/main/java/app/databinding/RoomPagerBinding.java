/*
 * Abstract holder for the views of a paged screen: a title, left and right containers, a
 * ComposeView, a spacer, a close button, a tab container with a TabLayout, a ViewPager, a purchase
 * button and a divider. It also carries four variable fields and declares abstract setters for
 * balance, secondary balance, presenter and purchase-button visibility, leaving their storage and
 * binding to a subclass. Only getViewPurchaseButton has a body, and it reads mVisible directly.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import jp.obtarel.showroom.feature.room.GiftBoxFragment;

public abstract class RoomPagerBinding extends ViewDataBinding {

    // auto generated fields
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final FrameLayout leftContainer;
    @NonNull
    public final FrameLayout rightContainer;
    @NonNull
    public final ComposeView giftBulkCountSelector;
    @NonNull
    public final Space spacer;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final LinearLayout tabContainer;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final Button purchaseButton;
    @NonNull
    public final View divider;
    @NonNull
    public final TabLayout tabLayout;

    // auto generated variables
    public int mPageIndex;
    /**
     * Nothing in this class writes these fields; the ints default to 0, mRoomInfo to null and
     * mVisible to false.
     */
    public int mPageOffset;
    public GiftBoxFragment.Listener mRoomInfo;
    public boolean mVisible;

    public RoomPagerBinding(
            Object bindingComponent,
            View root,
            int localFieldId,
            AppCompatTextView titleText,
            FrameLayout leftContainer,
            FrameLayout rightContainer,
            ComposeView giftBulkCountSelector,
            Space spacer,
            ImageButton closeButton,
            LinearLayout tabContainer,
            ViewPager viewPager,
            Button purchaseButton,
            View divider,
            TabLayout tabLayout) {

        super(bindingComponent, root, localFieldId);

        this.titleText = titleText;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.giftBulkCountSelector = giftBulkCountSelector;
        this.spacer = spacer;
        this.closeButton = closeButton;
        this.tabContainer = tabContainer;
        this.viewPager = viewPager;
        this.purchaseButton = purchaseButton;
        this.divider = divider;
        this.tabLayout = tabLayout;
    }

    /**
     * The setters below have no body here; what they store and which views they update depends on
     * the concrete subclass.
     */
    public abstract void setSecondaryBalance(int secondaryBalance);

    public abstract void setPresenter(@Nullable GiftBoxFragment.Listener presenter);

    public abstract void setBalance(int balance);

    public abstract void setViewPurchaseButton(boolean viewPurchaseButton);

    public boolean getViewPurchaseButton() {
        // Returns mVisible as it stands, false until something assigns it; setViewPurchaseButton
        // is abstract, so whether it updates mVisible depends on the subclass.
        return mVisible;
    }
}
