/*
 * Abstract holder for the room screen layout, keeping seventeen view references. Among them are
 * five frame layouts, a toolbar with a progress bar and texts, a card view, a web view, custom
 * gauge and floating button views, and a nested binding for an included layout. It declares no
 * variables. Both inflate overloads inflate the room layout, and the short one passes the default
 * binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.fab.TimeLimitedPackFloatingActionButton;
import jp.obtarel.showroom.feature.room.view.BattleGauge;

abstract public class RoomBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final BattleGauge battleGauge;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    @NonNull
    public final android.widget.FrameLayout leftFrame;
    @NonNull
    public final android.widget.FrameLayout rightFrame;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView closeButton;
    /**
     * Nested binding for an included layout; its views are reached through it, not as fields of
     * this class.
     */
    @NonNull
    public final ContentBaseBinding included;
    @NonNull
    public final android.widget.FrameLayout topFrame;
    @NonNull
    public final android.widget.FrameLayout middleFrame;
    @NonNull
    public final android.widget.FrameLayout bottomFrame;
    /**
     * Typed as its own custom button class, so callers can use its methods without casting.
     */
    @NonNull
    public final TimeLimitedPackFloatingActionButton fab;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final androidx.cardview.widget.CardView cardView;
    @NonNull
    public final android.widget.TextView subtitle;
    @NonNull
    public final android.webkit.WebView webView;

    /**
     * All seventeen references arrive already found, in field order, and are stored unchanged.
     */
    public RoomBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BattleGauge battleGauge
        , android.view.View divider
        , androidx.constraintlayout.widget.ConstraintLayout root
        , android.widget.FrameLayout leftFrame
        , android.widget.FrameLayout rightFrame
        , androidx.appcompat.widget.AppCompatImageView closeButton
        , ContentBaseBinding included
        , android.widget.FrameLayout topFrame
        , android.widget.FrameLayout middleFrame
        , android.widget.FrameLayout bottomFrame
        , TimeLimitedPackFloatingActionButton fab
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.ProgressBar progressBar
        , android.widget.TextView title
        , androidx.cardview.widget.CardView cardView
        , android.widget.TextView subtitle
        , android.webkit.WebView webView
        ) {
        // Java requires the base constructor to run first, so the fields are assigned only after
        // the base class holds the root.
        super(_bindingComponent, _root, _localFieldCount);
        this.battleGauge = battleGauge;
        this.divider = divider;
        this.root = root;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.closeButton = closeButton;
        this.included = included;
        this.topFrame = topFrame;
        this.middleFrame = middleFrame;
        this.bottomFrame = bottomFrame;
        this.fab = fab;
        this.toolbar = toolbar;
        this.progressBar = progressBar;
        this.title = title;
        this.cardView = cardView;
        this.subtitle = subtitle;
        this.webView = webView;
    }

    @NonNull
    public static RoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Attaches to root only when attachToRoot is true; a null root is allowed.
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.room, root, attachToRoot, component);
    }
}
