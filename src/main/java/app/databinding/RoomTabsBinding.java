package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base for the tabbed room panel. Views are fixed at construction; the four variables are set
 * through abstract setters that a subclass implements.
 */
public abstract class RoomTabsBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    @NonNull
    public final android.widget.FrameLayout frameContainer;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView composeView;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline centerGuideline;
    @NonNull
    public final android.widget.ImageButton closeButton;
    @NonNull
    public final android.widget.LinearLayout tabBarLayout;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;
    @NonNull
    public final android.widget.Button actionButton;
    @NonNull
    public final android.view.View overlayView;
    @NonNull
    public final android.view.View dividerView;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    // variables
    public boolean mMenuOpen;
    public int mCurrentTab;
    public int mTabCount;
    public jp.obtarel.showroom.feature.room.GiftBoxFragment.Listener mRoomInfo;

    /**
     * Each setter is expected to store its value and request a rebind.
     */
    public abstract void setCurrentTab(int CurrentTab);
    public abstract void setRoomInfo(@Nullable jp.obtarel.showroom.feature.room.GiftBoxFragment.Listener RoomInfo);
    public abstract void setTabCount(int TabCount);
    public abstract void setMenuOpen(boolean MenuOpen);

    public RoomTabsBinding(final Object bindingComponent,
            final android.view.View root_, final int localFieldCount,
            final androidx.appcompat.widget.AppCompatTextView titleText,
            final android.widget.FrameLayout frameContainer,
            final androidx.compose.ui.platform.ComposeView composeView,
            final androidx.constraintlayout.widget.Guideline centerGuideline,
            final android.widget.ImageButton closeButton,
            final android.widget.LinearLayout tabBarLayout,
            final androidx.viewpager.widget.ViewPager viewPager, final android.widget.Button actionButton,
            final android.view.View overlayView, final android.view.View dividerView,
            final com.google.android.material.tabs.TabLayout tabLayout) {
        // The base constructor gets the root and the number of observed local fields; the views
        // are assigned after it.
        super(bindingComponent, root_, localFieldCount);
        this.titleText = titleText;
        this.frameContainer = frameContainer;
        this.composeView = composeView;
        this.centerGuideline = centerGuideline;
        this.closeButton = closeButton;
        this.tabBarLayout = tabBarLayout;
        this.viewPager = viewPager;
        this.actionButton = actionButton;
        this.overlayView = overlayView;
        this.dividerView = dividerView;
        this.tabLayout = tabLayout;
    }

}
