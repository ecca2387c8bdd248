/*
 * Abstract holder for the home notice item layout: it keeps the card, icon, title and body views
 * and declares a setter for the notice record, which a concrete subclass implements. Both inflate
 * overloads reach inflateInternal with view_home_notice_item, and the short one supplies the
 * default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.NoticeDetail;

abstract public class HomeNoticeItemBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final androidx.cardview.widget.CardView card;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView icon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView title;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView body;
    // variables
    public NoticeDetail mNotice;

    /**
     * The four views arrive already found; this constructor only stores them, in the order given.
     */
    public HomeNoticeItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView card
        , androidx.appcompat.widget.AppCompatImageView icon
        , androidx.appcompat.widget.AppCompatTextView title
        , androidx.appcompat.widget.AppCompatTextView body
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.icon = icon;
        this.title = title;
        this.body = body;
    }

    public abstract void setNotice(@Nullable NoticeDetail notice);

    @NonNull
    public static HomeNoticeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, so it behaves like the four-argument overload called with
        // that component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HomeNoticeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Attaches the inflated view to root only when attachToRoot is true; root may be null.
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_home_notice_item, root, attachToRoot, component);
    }
}
