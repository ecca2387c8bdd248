/*
 * Abstract binding for item_full_screen_timeline_gift. It exposes a ComposeView and image and text
 * views and holds a text string and a ThrownGift, whose setters subclasses implement. Unlike the
 * inflate-based bindings here, it attaches to an already inflated view through bind, which calls
 * ViewDataBinding.bind with the layout id and casts the result.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.ThrownGift;

public abstract class TimelineGiftItemBinding extends ViewDataBinding {

    @NonNull
    public final ComposeView composeView;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final AppCompatImageView badgeIcon;
    @NonNull
    public final AppCompatTextView nameText;
    @NonNull
    public final AppCompatTextView amountText;
    @NonNull
    public final ConstraintLayout container;
    /**
     * Both variables start null until their setters or direct writes give them values.
     */
    public String text;
    public ThrownGift gift;

    public TimelineGiftItemBinding(Object component, View root, int index, ComposeView composeView,
                                      AppCompatImageView icon, AppCompatImageView badgeIcon, AppCompatTextView nameText,
                                      AppCompatTextView amountText, ConstraintLayout container) {
        super(component, root, index);
        this.composeView = composeView;
        this.icon = icon;
        this.badgeIcon = badgeIcon;
        this.nameText = nameText;
        this.amountText = amountText;
        this.container = container;
    }

    public static TimelineGiftItemBinding bind(@NonNull View view) {
        // Uses DataBindingUtil's default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TimelineGiftItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from item_full_screen_timeline_gift for the cast to hold.
        return (TimelineGiftItemBinding) ViewDataBinding.bind(component, view, R.layout.item_full_screen_timeline_gift);
    }

    public abstract void setText(@Nullable String text);

    public abstract void setGift(@Nullable ThrownGift gift);
}
