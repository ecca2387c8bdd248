/*
 * Abstract binding for one purchase history cell, holding a room image, a frame container, a title
 * text and a date text, all final and set by the constructor. It has no variables. inflate builds
 * the cell from purchase_history_cell through the default binding component and can attach it to a
 * parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.RoomImageView;

public abstract class PurchaseHistoryCellBinding extends ViewDataBinding {
    public PurchaseHistoryCellBinding(Object bindingComponent, View root, int localFieldCount, RoomImageView roomImage, FrameLayout cellContainer, TextView titleView, TextView dateView) {
        super(bindingComponent, root, localFieldCount);
        this.roomImage = roomImage;
        this.cellContainer = cellContainer;
        this.titleView = titleView;
        this.dateView = dateView;
    }

    @NonNull
    public static PurchaseHistoryCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Delegates with DataBindingUtil's default component. When attachToParent is true, the
        // view is added to parent; otherwise parent only supplies layout parameters, and parent
        // may be null.
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PurchaseHistoryCellBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The cast holds only if the layout's generated binding is a subclass of this type;
        // otherwise it throws ClassCastException.
        return (PurchaseHistoryCellBinding) ViewDataBinding.inflateInternal(inflater, R.layout.purchase_history_cell, parent, attachToParent, component);
    }

    @NonNull
    public final FrameLayout cellContainer;

    @NonNull
    public final TextView dateView;

    @NonNull
    public final RoomImageView roomImage;

    @NonNull
    public final TextView titleView;
}
