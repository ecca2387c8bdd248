/*
 * Binds a live result to a row of stats inside a ConstraintLayout. setLiveResult stores the result
 * and sets dirty bit 0x1, and invalidateAll sets bit 0x2; each then requests a rebind.
 * executeBindings takes and zeroes the flags under the lock. When either bit is set, it writes the
 * comment count and the view count as numbers into two text views, using 0 for both when no result
 * is set. Slots 1 and 2 are mapped by binding tag and slots 3 to 14 by id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui.adapters.ViewExtensionsKt;

public class LiveTimeBinding extends LiveItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(jp.obtarel.showroom.R.id.guide_detail, 3);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.guide_start, 4);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.guide_end, 5);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.time_icon, 6);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.time_title, 7);
        sViewsWithIds.put(com.amoad.R.id.time, 8);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.divider_time, 9);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.viewer_icon, 10);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.viewer_title, 11);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.divider_viewer, 12);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.comment_icon, 13);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.comment_title, 14);
    }

    public LiveTimeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public LiveTimeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each of the fifteen slots goes to the superclass exactly once, in the superclass's
        // parameter order rather than slot order.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            );
        // These three views lose the tags used to map them; views found by id carry no binding
        // tag.
        this.titleText.setTag(null);
        this.contentLayout.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLiveResult(@Nullable jp.obtarel.showroom.data.source.remote.net.value.LiveResult liveResult) {
        super.mLiveResult = liveResult;
        synchronized(this) {
            // OR-ing keeps a pending 0x2 from invalidateAll, so both requests survive until the
            // next executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the property with this id changed.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops bit 0x1, which does no harm because
                // executeBindings treats either bit the same way.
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying the flags and zeroing them under the lock lets a change that arrives during the
        // view updates mark a fresh rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.obtarel.showroom.data.source.remote.net.value.LiveResult liveResult = super.mLiveResult;
        int liveResultUU0 = 0;
        int liveResultCommentNum1 = 0;

        // Mask 0x3 covers both bits: after setLiveResult alone the flags are 0x1, and 0x1 & 0x3 =
        // 1, so the values are read.
        if ((dirtyFlags & 0x3L) != 0) {



                if (liveResult != null) {
                    // read liveResult.viewUU
                    liveResultUU0 = liveResult.getViewUU();
                    // read liveResult.commentNum
                    liveResultCommentNum1 = liveResult.getCommentNum();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The comment count goes to titleText and the view count to statusText; with a null
            // result both get 0.
            ViewExtensionsKt.setTextNumber(this.titleText, liveResultCommentNum1);
            ViewExtensionsKt.setTextNumber(this.statusText, liveResultUU0);
        }
    }
	// dirty flag
	public  long mDirtyFlags = 0xffffffffffffffffL;
}
