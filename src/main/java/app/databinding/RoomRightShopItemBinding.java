/*
 * Holds typed references to the room_right_shop_item layout's ProgressBar, FrameLayout container
 * and ShopItemListView, with no variables or bound expressions. inflate forwards to
 * ViewDataBinding.inflateInternal with the layout id, and the three-argument form supplies
 * DataBindingUtil's default component. The concrete subclass the library creates passes the mapped
 * views to this constructor, which stores them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.menu.shop.ShopItemListView;

public abstract class RoomRightShopItemBinding extends ViewDataBinding {

    // auto generated fields
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ShopItemListView shopItemList;

    public RoomRightShopItemBinding(
            Object bindingComponent,
            View root,
            int localFieldId,
            ProgressBar progressBar,
            FrameLayout container,
            ShopItemListView shopItemList) {

        // The count comes from the concrete subclass and sizes ViewDataBinding's table of
        // observable registrations.
        super(bindingComponent, root, localFieldId);

        this.progressBar = progressBar;
        this.container = container;
        this.shopItemList = shopItemList;
    }

    @NonNull
    public static RoomRightShopItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {

        // Equivalent to passing DataBindingUtil.getDefaultComponent() explicitly.
        return inflate(
                inflater,
                parent,
                attachToParent,
                DataBindingUtil.getDefaultComponent()
        );
    }

    @Deprecated
    @NonNull
    public static RoomRightShopItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent,
            @Nullable Object component) {

        // With attachToParent false, parent is used only for layout parameters and the caller must
        // add getRoot() itself.
        return ViewDataBinding.inflateInternal(
                inflater,
                R.layout.room_right_shop_item,
                parent,
                attachToParent,
                component
        );
    }
}
