/*
 * Binds two visibility flags to the reward and time-limited buttons and pads both buttons for
 * window insets. Setters store a flag, set its dirty bit under the object lock and request a
 * rebind. executeBindings later snapshots and clears the bits, then touches only the views whose
 * bits are set. The constructor calls invalidateAll last so that the first pass applies
 * everything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui.adapters.ViewExtensionsKt;

public class AdObtaNixBinding extends AdObtaNixBaseBinding {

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

    public AdObtaNixBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // With no id map, all three slots are found by binding tags: the root frame lands in 0,
        // the time-limited button in 1 and the reward button in 2, matching the casts below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewIdMap));
    }

    public AdObtaNixBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (jp.obtarel.showroom.common.view.fab.AdRewardFloatingActionButton) bindings[2]
                , (android.widget.FrameLayout) bindings[0]
                , (jp.obtarel.showroom.common.view.fab.TimeLimitedPackFloatingActionButton) bindings[1]
        );
        // Clears the tags that mapping relied on before the root is tagged with this binding.
        this.adObtaNix.setTag(null);
        this.frameContainer.setTag(null);
        this.timeLimitedFab.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x4 alone is enough, because both visibility masks and the
            // padding test include it.
            dirtyFlags = 0x4L;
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
        // A null variable for either id throws NullPointerException on unboxing; unknown ids
        // return false.
        if (16 == variableId) {
            setAdRewardVisible((boolean) variable);
        }
        else if (23 == variableId) {
            setTimeLimitedVisible((boolean) variable);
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
    public void setAdRewardVisible(boolean AdRewardVisible) {
        this.adRewardVisible = AdRewardVisible;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setTimeLimitedVisible(boolean TimeLimitedVisible) {
        this.timeLimitedVisible = TimeLimitedVisible;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        int visibilityAdRewardIsVisibleViewVisibleViewGoneAndroidViewVisibilityGONE = 0;
        int visibilityTimeLimitedIsVisibleViewVisibleViewGoneAndroidViewVisibilityGONE = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean adRewardVisible = this.adRewardVisible;
        boolean timeLimitedVisible = this.timeLimitedVisible;
        // Mask 0x5 is the reward bit or the invalidate-all bit. For example, after only
        // setAdRewardVisible(true) the flags are 0x1, so the reward button becomes VISIBLE while
        // the 0x6 and 0x4 tests fail and the other button and the padding are left alone.
        if ((dirtyFlags & 0x5L) != 0) {
            if((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= adRewardVisible ? 0x10L : 0x8L;
            }
            visibilityAdRewardIsVisibleViewVisibleViewGoneAndroidViewVisibilityGONE = ((adRewardVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            if((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= timeLimitedVisible ? 0x40L : 0x20L;
            }
            visibilityTimeLimitedIsVisibleViewVisibleViewGoneAndroidViewVisibilityGONE = ((timeLimitedVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.adObtaNix.setVisibility(visibilityAdRewardIsVisibleViewVisibleViewGoneAndroidViewVisibilityGONE);
        }
        // Padding is applied only on full invalidation, not on every visibility change.
        if ((dirtyFlags & 0x4L) != 0) {
                ViewExtensionsKt.applyInsetsPadding(this.adObtaNix, false, false, false, true, false);
                ViewExtensionsKt.applyInsetsPadding(this.timeLimitedFab, false, false, false, true, false);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.timeLimitedFab.setVisibility(visibilityTimeLimitedIsVisibleViewVisibleViewGoneAndroidViewVisibilityGONE);
        }
    }
    /* flag mapping
        flag 0 (0x1L): adRewardVisible
        flag 1 (0x2L): timeLimitedVisible
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): adRewardVisible false
        flag 4 (0x10L): adRewardVisible true
        flag 5 (0x20L): timeLimitedVisible false
        flag 6 (0x40L): timeLimitedVisible true
    flag mapping end*/
}
