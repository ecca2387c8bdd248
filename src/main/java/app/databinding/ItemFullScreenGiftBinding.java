/*
 * Holds one gift item's icon, price text and container, plus two bindable values: the gift name
 * and count. Unlike the inflate-based bindings, it attaches to an already inflated view through
 * bindView. The name and count fields are written only by the abstract setters a subclass
 * implements.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public abstract class ItemFullScreenGiftBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView giftIcon;
    @NonNull
    public final AppCompatTextView priceText;
    @NonNull
    public final ConstraintLayout container;
    public String giftName;
    /**
     * Boxed Integer, so a count that was never bound is null, not 0.
     */
    public Integer giftCount;

    public ItemFullScreenGiftBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView giftIcon,
            AppCompatTextView priceText, ConstraintLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.giftIcon = giftIcon;
        this.priceText = priceText;
        this.container = container;
    }

    public abstract void setGiftName(@Nullable String giftName);

    public abstract void setGiftCount(@Nullable Integer giftCount);

    public static ItemFullScreenGiftBinding bindView(@NonNull View view) {
        // Passes the default component, which is null unless one was set on DataBindingUtil.
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFullScreenGiftBinding bindViewWithComponent(@NonNull View view,
            @Nullable Object component) {
        // Binding is keyed to R.layout.item_full_screen_gift, so view is expected to be the root
        // of that layout; the cast assumes the runtime built this binding type for it.
        return (ItemFullScreenGiftBinding) ViewDataBinding.bind(component, view, R.layout.item_full_screen_gift);
    }
}
