/*
 * Holds typed references to the views of the rank-result dialog layout and inflates that layout
 * into a new binding. Callers use inflate, which reaches inflateInternal with the layout resource,
 * no parent and no attach, and casts the binding it returns. The constructor stores each view once
 * in a final field, so every reference stays fixed for the binding's life. There are no variables
 * or setters, so the binding is used only for view access.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract, so instances come from the static inflate methods, which return the concrete binding
 * for this layout. Callers reach views through the public final fields instead of looking them up
 * by id.
 */
public abstract class DialogShowRankResultContainerBinding extends ViewDataBinding {

    // views
    @androidx.annotation.NonNull
    public final androidx.cardview.widget.CardView cardRankResult;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageRankIcon;
    @androidx.annotation.NonNull
    public final android.widget.Space rankSpacer;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutRankContent;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutResultContent;
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout frameContainer;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineStart;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineEnd;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView textRankResult;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageRankBadge;


    /**
     * Passes the component, root view and count of observed local fields up to ViewDataBinding
     * first, then assigns each view argument to its field. Arguments are stored as given, without
     * checks.
     */
    public DialogShowRankResultContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView cardRankResult
        , androidx.appcompat.widget.AppCompatImageView imageRankIcon
        , android.widget.Space rankSpacer
        , androidx.constraintlayout.widget.ConstraintLayout layoutRankContent
        , androidx.constraintlayout.widget.ConstraintLayout layoutResultContent
        , android.widget.FrameLayout frameContainer
        , androidx.constraintlayout.widget.Guideline guidelineStart
        , androidx.constraintlayout.widget.Guideline guidelineEnd
        , androidx.appcompat.widget.AppCompatTextView textRankResult
        , androidx.appcompat.widget.AppCompatImageView imageRankBadge
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardRankResult = cardRankResult;
        this.imageRankIcon = imageRankIcon;
        this.rankSpacer = rankSpacer;
        this.layoutRankContent = layoutRankContent;
        this.layoutResultContent = layoutResultContent;
        this.frameContainer = frameContainer;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.textRankResult = textRankResult;
        this.imageRankBadge = imageRankBadge;
    }
    @NonNull
    public static DialogShowRankResultContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Supplies the process-wide default binding component from DataBindingUtil, so a caller
        // needs only an inflater.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogShowRankResultContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with a null parent and attachToRoot false, so the returned root is detached and
        // receives no layout params from a parent. The caller must add it to a dialog or container
        // itself.
        return (DialogShowRankResultContainerBinding) inflateInternal(inflater, jp.obtarel.showroom.R.layout.dialog_show_rank_result_container, null, false, component);
    }
}
