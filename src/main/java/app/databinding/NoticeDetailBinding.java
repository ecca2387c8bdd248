/*
 * Binds one notice: the notice's image URL is loaded into the icon and its name is shown as the
 * title. setNotice stores the notice and sets bit 0x1, and invalidateAll sets 0x2. executeBindings
 * reads and clears the bits under the instance lock, then updates both views together. The card
 * and term views are only looked up by id and are never bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui.adapters.ViewExtensionsKt;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.NoticeDetail;
import ui.text.TextBindingAdapter;

    public class NoticeDetailBinding extends HomeNoticeItemBinding {
    
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
            sIncludes = null;
            // card and term are found by id into slots 3 and 4; icon (1), title (2) and root (0)
            // come from the layout tags.
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.card, 3);
            sViewsWithIds.put(R.id.term, 4);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public long mDirtyFlags = -1L;
    
    public NoticeDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public NoticeDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // Only the root and the two views that take bound values have their tags cleared.
        this.icon.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full invalidation replaces all bits with 0x2, which the 0x3 test in
                // executeBindings also matches.
                mDirtyFlags = 0x2L;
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
    public void setNotice(@Nullable NoticeDetail Notice) {
        this.mNotice = Notice;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers before scheduling the rebind, so listeners hear of the
        // change even if the views update later.
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            NoticeDetail notice = mNotice;
            java.lang.String imageUrl = null;
            java.lang.String titleName = null;

        // 0x3 matches a new notice or a full invalidation, and both views are always updated
        // together. With setNotice(null), imageUrl and titleName stay null and are passed as is to
        // loadImage and setText.
        if ((dirtyFlags & 0x3L) != 0) {
                if (notice != null) {
                    imageUrl = notice.getImageUrl();
                    titleName = notice.getName();
                }


                ViewExtensionsKt.loadImage(this.icon, imageUrl, null);
            TextBindingAdapter.setText(this.title, titleName);
        }
    }
}
