/*
 * Abstract holder for the live result layout. It keeps two Compose hosts, the constraint root with
 * its guidelines and barrier, the title, subtitle and value texts, a frame, and two nested
 * bindings for included layouts. A concrete subclass implements setResult to apply a result
 * record. The inflate helpers take no parent, so the view always inflates detached.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.LiveResult;

abstract public class LiveResultBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final androidx.compose.ui.platform.ComposeView compose;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    /**
     * Nested binding for an included layout; that layout's views are reached through it, not
     * through fields of this class.
     */
    @NonNull
    public final LiveItemBinding includedHeader;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineStart;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineEnd;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleText;
    @NonNull
    public final android.widget.FrameLayout frame;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView valueText;
    @NonNull
    public final androidx.constraintlayout.widget.Barrier barrier;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView composeStatus;
    /**
     * Second nested binding, for the included status layout.
     */
    @NonNull
    public final LiveResultItemBinding includedStatus;
    // variables
    public LiveResult mResult;

    /**
     * Twelve views and nested bindings arrive already found, in the same order as the fields, and
     * each is stored unchanged.
     */
    public LiveResultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.compose.ui.platform.ComposeView compose
        , androidx.constraintlayout.widget.ConstraintLayout root
        , LiveItemBinding includedHeader
        , androidx.constraintlayout.widget.Guideline guidelineStart
        , androidx.constraintlayout.widget.Guideline guidelineEnd
        , androidx.appcompat.widget.AppCompatTextView titleText
        , androidx.appcompat.widget.AppCompatTextView subtitleText
        , android.widget.FrameLayout frame
        , androidx.appcompat.widget.AppCompatTextView valueText
        , androidx.constraintlayout.widget.Barrier barrier
        , androidx.compose.ui.platform.ComposeView composeStatus
        , LiveResultItemBinding includedStatus
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.compose = compose;
        this.root = root;
        this.includedHeader = includedHeader;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.frame = frame;
        this.valueText = valueText;
        this.barrier = barrier;
        this.composeStatus = composeStatus;
        this.includedStatus = includedStatus;
    }

    /**
     * Null is allowed; the subclass decides how the record reaches the views.
     */
    public abstract void setResult(@Nullable LiveResult result);

    @NonNull
    public static LiveResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LiveResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false for attach, so the caller must add the returned root to a
        // container itself.
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_live_result, null, false, component);
    }
}
