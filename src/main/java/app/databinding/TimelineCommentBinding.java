/*
 * Gives typed access to the views of a full-screen timeline comment item, including a ComposeView,
 * avatar image and name and body texts. It binds an already inflated view to that layout instead
 * of inflating a new one. The comment and text variables are set through abstract setters that a
 * subclass implements.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract; instances come from the static bind methods.
 */
public abstract class TimelineCommentBinding extends ViewDataBinding {

    // views
    @androidx.annotation.NonNull
    public final androidx.compose.ui.platform.ComposeView composeView;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView avatarImage;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView nameText;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView bodyText;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout commentContainer;
    // variables
    @androidx.annotation.Nullable
    public jp.obtarel.showroom.data.source.remote.net.value.Comment mComment;
    /**
     * Neither variable is set in this class, so both hold null after this constructor until a
     * setter in the concrete binding stores them.
     */
    @androidx.annotation.Nullable
    public java.lang.String mText;


    /**
     * Stores each view argument without checks, after the base constructor has run.
     */
    public TimelineCommentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.compose.ui.platform.ComposeView composeView
        , androidx.appcompat.widget.AppCompatImageView avatarImage
        , androidx.appcompat.widget.AppCompatTextView nameText
        , androidx.appcompat.widget.AppCompatTextView bodyText
        , androidx.constraintlayout.widget.ConstraintLayout commentContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.composeView = composeView;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.bodyText = bodyText;
        this.commentContainer = commentContainer;
    }
    public abstract void setComment(@androidx.annotation.Nullable jp.obtarel.showroom.data.source.remote.net.value.Comment Comment);
    public abstract void setText(@androidx.annotation.Nullable java.lang.String text);
    /**
     * Takes a view that already exists and uses the default binding component from
     * DataBindingUtil.
     */
    public static TimelineCommentBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static TimelineCommentBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the data binding library which binding class to build for the view,
        // and the result is cast to this type.
        return (TimelineCommentBinding)bind(component, view, jp.obtarel.showroom.R.layout.item_full_screen_timeline_comment);
    }
}
