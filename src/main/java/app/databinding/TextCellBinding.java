/*
 * Binds one nullable comment string to a text view inside a constraint-layout root. setComment
 * stores the string, sets bit 0x1 and requests a rebind. executeBindings pushes the stored string
 * through TextBindingAdapter when that bit or the invalidate-all bit 0x2 is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui.text.TextBindingAdapter;

public class TextCellBinding extends RecommendCommentItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewIdMap;

    static {
        sIncludes = null;
        sViewIdMap = null;
    }

    // pending rebind flags
    public long dirtyFlags = -1;

    public TextCellBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There is no id map: the root and the text view carry binding tags and land in slots 0
        // and 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewIdMap));
    }

    public TextCellBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
        // Both views were found by tag, so both tags are cleared.
        this.commentText.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 46 accepts a String or null; any other type throws ClassCastException, and other ids
        // return false.
        if (46 == variableId) {
            setComment((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    @Override
    public void setComment(@Nullable String Comment) {
        this.mComment = Comment;
        // The lock guards the flag word shared with executeBindings.
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String commentGet = mComment;
        // Mask 0x3 covers both bits. After construction the flags are 0x2, so the initial null
        // comment is passed to the adapter; after setComment("hi") the flags are 0x1 and "hi" is
        // set.
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapter.setText(this.commentText, commentGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): comment
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
