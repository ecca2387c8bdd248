/*
 * Abstract holder for eleven views of a tab layout, among them a ViewPager, a TabLayout and a
 * ComposeView, plus four variable fields that subclasses set through the abstract setters. The
 * variable fields are public and plain, so assigning them directly does not run any subclass
 * setter.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class RoomTabsBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView expiringGoldText;
    @NonNull
    public final android.widget.FrameLayout frameContainer;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView giftBulkCountSelector;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline centerGuideline;
    @NonNull
    public final android.widget.ImageButton purchaseButton;
    @NonNull
    public final android.widget.LinearLayout layout;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;
    @NonNull
    public final android.widget.Button actionButton;
    @NonNull
    public final android.view.View icon;
    @NonNull
    public final android.view.View dividerView;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    // variables
    public boolean expiring;
    /**
     * Together with expiring, these hold the layout variables; they stay false, 0, 0 and null
     * until something assigns them.
     */
    public int bulkCount;
    public int goldAmount;
    public jp.obtarel.showroom.feature.room.GiftBoxFragment.Listener handler;

    /**
     * Abstract, so each concrete binding decides how a value is stored and when the views change.
     */
    public abstract void setSecondaryBalance(int SecondaryBalance);
    public abstract void setPresenter(@Nullable jp.obtarel.showroom.feature.room.GiftBoxFragment.Listener Presenter);
    public abstract void setBalance(int Balance);
    public abstract void setViewPurchaseButton(boolean ViewPurchaseButton);

    public boolean getViewPurchaseButton() {
        return expiring;
    }

    public RoomTabsBinding(final Object bindingComponent,
            final android.view.View root_, final int localFieldCount,
            final androidx.appcompat.widget.AppCompatTextView expiringGoldText,
            final android.widget.FrameLayout frameContainer,
            final androidx.compose.ui.platform.ComposeView giftBulkCountSelector,
            final androidx.constraintlayout.widget.Guideline centerGuideline,
            final android.widget.ImageButton purchaseButton,
            final android.widget.LinearLayout layout,
            final androidx.viewpager.widget.ViewPager viewPager, final android.widget.Button actionButton,
            final android.view.View icon, final android.view.View dividerView,
            final com.google.android.material.tabs.TabLayout tabLayout) {
        // The eleven views are stored as final fields with no null checks, so each argument must
        // already be the right view.
        super(bindingComponent, root_, localFieldCount);
        this.expiringGoldText = expiringGoldText;
        this.frameContainer = frameContainer;
        this.giftBulkCountSelector = giftBulkCountSelector;
        this.centerGuideline = centerGuideline;
        this.purchaseButton = purchaseButton;
        this.layout = layout;
        this.viewPager = viewPager;
        this.actionButton = actionButton;
        this.icon = icon;
        this.dividerView = dividerView;
        this.tabLayout = tabLayout;
    }

}
