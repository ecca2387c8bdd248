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

/**
 * Holds the pager screen's views and four variables. This class has no inflate helpers.
 */
public abstract class RoomPagerBinding extends ViewDataBinding {

    // auto generated fields
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final FrameLayout leftContainer;
    @NonNull
    public final FrameLayout rightContainer;
    @NonNull
    public final ComposeView composeView;
    @NonNull
    public final Space spacer;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final LinearLayout tabContainer;
    @NonNull
    public final ViewPager pager;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final View divider;
    @NonNull
    public final TabLayout tabLayout;

    // auto generated variables
    public int pageIndex;
    /**
     * The variables are plain fields. Writing them directly skips the dirty bits and rebind that
     * the setters exist to trigger.
     */
    public int pageOffset;
    /**
     * Typed as GiftBoxFragment.Listener despite its name.
     */
    public GiftBoxFragment.Listener roomInfo;
    public boolean visible;

    public RoomPagerBinding(
            Object bindingComponent,
            View root,
            int localFieldId,
            AppCompatTextView titleText,
            FrameLayout leftContainer,
            FrameLayout rightContainer,
            ComposeView composeView,
            Space spacer,
            ImageButton closeButton,
            LinearLayout tabContainer,
            ViewPager pager,
            Button actionButton,
            View divider,
            TabLayout tabLayout) {

        super(bindingComponent, root, localFieldId);

        this.titleText = titleText;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.composeView = composeView;
        this.spacer = spacer;
        this.closeButton = closeButton;
        this.tabContainer = tabContainer;
        this.pager = pager;
        this.actionButton = actionButton;
        this.divider = divider;
        this.tabLayout = tabLayout;
    }

    /**
     * Each setter is left to a subclass, which marks its own dirty bit and requests a rebind.
     */
    public abstract void setPageIndex(int pageIndex);

    public abstract void setRoomInfo(@Nullable GiftBoxFragment.Listener roomInfo);

    public abstract void setPageOffset(int pageOffset);

    public abstract void setVisible(boolean visible);
}
