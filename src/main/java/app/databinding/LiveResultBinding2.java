/*
 * Binds the live result screen: a LiveResult set through setResult is handed to both included
 * layouts, and the status layout's root is shown or hidden from the result's show rank. The detail
 * include (slot 2) and the show-rank include (slot 1) are observed as local fields 0 and 1. They
 * are invalidated, checked for pending work and rebound together with this binding. Flag bits are
 * 0x1 for a detail-include change, 0x2 for a show-rank-include change, 0x4 for a new result and
 * 0x8 for a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui.adapters.ViewExtensionsKt;
import jp.obtarel.showroom.data.source.remote.net.value.LiveResult;

    public class LiveResultBinding2 extends LiveResultBinding {
    
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
            // Both includes sit under the root in slot 0, with the show-rank layout in slot 1 and
            // the detail layout in slot 2; nine views found by id fill slots 3 to 11.
            sIncludes = new ViewDataBinding.IncludedLayouts(12);
            sIncludes.setIncludes(0, 
            new String[] {"view_live_result_show_rank", "view_live_result_detail"},
            new int[] {1, 2},
            new int[] {jp.obtarel.showroom.R.layout.view_live_result_show_rank, jp.obtarel.showroom.R.layout.view_live_result_detail});
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(jp.obtarel.showroom.R.id.guide_start, 3);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.guide_end, 4);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.room_regulation_container, 5);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.room_regulation_text, 6);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.result_title, 7);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.result_period, 8);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.show_rank_compose, 9);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.show_rank_bottom_barrier, 10);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.battle_detail_compose, 11);
    }
    public long mDirtyFlags = -1L;
    
    public LiveResultBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public LiveResultBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, which matches the two cases in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.compose.ui.platform.ComposeView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (LiveItemBinding) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.widget.FrameLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.constraintlayout.widget.Barrier) bindings[10]
            , (androidx.compose.ui.platform.ComposeView) bindings[9]
            , (LiveResultItemBinding) bindings[1]
            );
        this.root.setTag(null);
        setContainedBinding(this.includedHeader);
        setContainedBinding(this.includedStatus);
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
                // A full invalidation also resets both includes, so the next pass rebinds them
                // from scratch.
                mDirtyFlags = 0x8L;
        }
        includedStatus.invalidateAll();
        includedHeader.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedStatus.hasPendingBindings()) {
            return true;
        }
        if (includedHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public void setResult(@Nullable LiveResult Result) {
        this.mResult = Result;
        synchronized(this) {
            // Sets bit 0x4, so the next pass pushes the result to both includes and works out the
            // status visibility again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLiveDetailChanged((LiveItemBinding) object, fieldId);
            case 1 :
                return onShowRankChanged((LiveResultItemBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onLiveDetailChanged(LiveItemBinding LiveDetailViewModel, int fieldId) {
        // Only field id 0 of the detail include sets bit 0x1; other ids are not handled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onShowRankChanged(LiveResultItemBinding ShowRankViewModel, int fieldId) {
        // Only field id 0 of the show-rank include sets bit 0x2; other ids are not handled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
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
            LiveResult result = mResult;
            boolean statusVisible = false;
            java.lang.String resultShowRank = null;

        // 0xc matches a new result (0x4) or a full invalidation (0x8); include-only changes (0x1,
        // 0x2) skip this block and only rebind the includes below.
        if ((dirtyFlags & 0xcL) != 0) {
                if (result != null) {
                    resultShowRank = result.getShowRank();
                }

                // hidden only when the show rank is an empty string
                if (resultShowRank != null) {
                    statusVisible = resultShowRank.isEmpty();
                }
                // The XOR flips the empty test. A rank of "" gives true, then false, so the status
                // is hidden. A rank of "A" gives false, then true. A null result or a null rank
                // leaves false, which flips to true, so the status stays visible.
                statusVisible ^= true;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Both includes get the same result, which is null until setResult has been called
            // with a value.
            this.includedHeader.setLiveResult(result);
            this.includedStatus.setLiveResult(result);
            ViewExtensionsKt.setViewVisible(this.includedStatus.getRoot(), statusVisible);
        }
        // The includes are rebound on every pass, after their inputs were set above, status first
        // and then header.
        executeBindingsOn(includedStatus);
        executeBindingsOn(includedHeader);
    }
}
