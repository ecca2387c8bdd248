/*
 * Declares the binding type for a room profile media screen. It holds a toolbar, a title, a radio
 * group with two tabs, a content container and a RecyclerView for media. It only keeps references
 * to the inflated views and declares no bound variables, so callers drive the views directly.
 * inflateBinding builds it from the layout resource, and the short form uses the default
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.BackButtonToolbar;
import jp.obtarel.showroom.common.view.BottomMarkRadioButton;

public abstract class RoomProfileMediaBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView mediaList;
    @NonNull
    public final FrameLayout contentContainer;
    @NonNull
    public final BottomMarkRadioButton firstTab;
    @NonNull
    public final RadioGroup tabGroup;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final BackButtonToolbar toolbar;
    @NonNull
    public final BottomMarkRadioButton secondTab;

    /**
     * Parameters arrive in a different order from the field declarations, with mediaList fifth.
     * Swapping two arguments of the same type, such as the two tabs, still compiles but binds the
     * wrong views.
     */
    public RoomProfileMediaBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout contentContainer, BottomMarkRadioButton firstTab, RadioGroup tabGroup, TextView titleText
            , RecyclerView mediaList, BackButtonToolbar toolbar, BottomMarkRadioButton secondTab) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mediaList = mediaList;
        this.contentContainer = contentContainer;
        this.firstTab = firstTab;
        this.tabGroup = tabGroup;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.secondTab = secondTab;
    }

    @NonNull
    public static RoomProfileMediaBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateBinding(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RoomProfileMediaBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Casts the result of inflating the layout; if the layout's binding is not this type, the
        // cast throws ClassCastException.
        return (RoomProfileMediaBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_room_profile_media, root, attachToRoot, component);
    }

}
