/*
 * Binds one comment row: a Comment supplies the name and body texts, and a separate text value is
 * passed to loadImage for the avatar image. setComment and setText store their input, set their
 * own bit in mDirtyFlags and request a rebind. executeBindings later takes a snapshot of those
 * bits, clears them and updates only the views whose inputs changed. Neither input is observed for
 * field changes, so updates arrive only through the setters or invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import ui.text.TextBindingAdapter;

public class CommentItemBinding extends TimelineCommentBinding  {

    @androidx.annotation.Nullable
    public static final  androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    public static final  SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // classLevelBadge is found by id and stored in slot 4 of the bindings array. Slots 0 to 3
        // hold the tagged views, which gives the total of 5 passed to mapBindings.
        sViewsWithIds.put(jp.obtarel.showroom.R.id.classLevelBadge, 4);
    }

    public CommentItemBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public CommentItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.compose.ui.platform.ComposeView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Each view's tag is set to null once the view is captured in its field.
        this.avatarImage.setTag(null);
        this.nameText.setTag(null);
        this.bodyText.setTag(null);
        this.commentContainer.setTag(null);
        setRootTag(root);
        // Bit 0x4 falls inside both masks, 0x5 and 0x6, so the first binding pass fills the name,
        // the body and the avatar.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted here, so the result is always false. Values reach this
        // binding only through setText and setComment.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing still leaves every view covered, because 0x4 passes
                // both the 0x5 and the 0x6 tests in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setText(@androidx.annotation.Nullable java.lang.String text) {
        this.mText = text;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setComment(@androidx.annotation.Nullable jp.obtarel.showroom.data.source.remote.net.value.Comment Comment) {
        this.mComment = Comment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A setter that runs while binding is in
        // progress therefore sets a fresh bit for the next pass instead of having it wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String commentComment = null;
        java.lang.String text = mText;
        jp.obtarel.showroom.data.source.remote.net.value.Comment comment = mComment;
        java.lang.String commentName = null;

        // For example, after only setComment the snapshot is 0x1. Then 0x1 & 0x5 is non-zero, so
        // the texts are read, while 0x1 & 0x6 is zero, so loadImage is skipped.
        if ((dirtyFlags & 0x5L) != 0) {


                // When comment is null, both strings stay null and setText receives null for the
                // name and the body.
                if (comment != null) {
                    // read comment.comment
                    commentComment = comment.comment;
                    // read comment.name
                    commentName = comment.name;
                }
        }
        // This runs when text changed (0x2) or on a full refresh (0x4).
        if ((dirtyFlags & 0x6L) != 0) {

            ui.adapters.ViewExtensionsKt.loadImage(this.avatarImage, text, null);
        }
        // The texts are written with the same mask used to read them, so the name and body views
        // change only when their values were recomputed.
        if ((dirtyFlags & 0x5L) != 0) {

            TextBindingAdapter.setText(this.nameText, commentName);
            TextBindingAdapter.setText(this.bodyText, commentComment);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): comment
        flag 1 (0x2L): text
        flag 2 (0x4L): null
    flag mapping end*/
}
