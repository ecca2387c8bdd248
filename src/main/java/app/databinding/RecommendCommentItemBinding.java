/*
 * Declares the binding type for a recommend-comment item with one text view and a root layout. It
 * attaches to an already inflated view rather than inflating one.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public abstract class RecommendCommentItemBinding extends ViewDataBinding {

    /**
     * Nothing in this class writes this field; setComment is abstract, so storing the value is
     * left to the concrete binding.
     */
    public String mComment;

    @NonNull
    public final AppCompatTextView commentText;
    @NonNull
    public final ConstraintLayout rootLayout;

    public RecommendCommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppCompatTextView commentText, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commentText = commentText;
        this.rootLayout = rootLayout;
    }

    public abstract void setComment(@Nullable String Comment);

    public static RecommendCommentItemBinding bind(@NonNull View view) {
        return bindingComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RecommendCommentItemBinding bindingComponent(@NonNull View view, @Nullable Object component) {
        // Binds the existing view as this item layout and casts the result; the view must come
        // from that layout for the cast to succeed.
        return (RecommendCommentItemBinding) ViewDataBinding.bind(component, view, R.layout.item_viewer_recommend_comment);
    }

}
