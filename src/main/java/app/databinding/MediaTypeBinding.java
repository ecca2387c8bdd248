/*
 * Binds a media-type screen made of a toolbar, a content frame, a radio group of two buttons, a
 * notice text and a list. Only the list takes part in binding: it gets inset padding on each full
 * invalidation. The other views are plain references passed to the superclass.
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

public class MediaTypeBinding extends RoomProfileMediaBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewIdMap;

    static {
        sIncludes = null;
        // The ids take slots 2 to 7. The root (slot 0) and the list (slot 1) are not in the map
        // and are found by binding tags, for eight slots in all.
        sViewIdMap = new SparseIntArray();
        sViewIdMap.put(R.id.toolbar, 2);
        sViewIdMap.put(R.id.container, 3);
        sViewIdMap.put(R.id.media_type_group, 4);
        sViewIdMap.put(R.id.image_button, 5);
        sViewIdMap.put(R.id.voice_button, 6);
        sViewIdMap.put(R.id.notice_text, 7);
    }

    @NonNull
    public final android.widget.LinearLayout rootLayout;

    // pending rebind flags
    public long dirtyFlags = -1;

    public MediaTypeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewIdMap));
    }

    public MediaTypeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass's parameter order, not slot order; for example, the
        // content frame is slot 3 and the list is slot 1.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[3]
                , (jp.obtarel.showroom.common.view.BottomMarkRadioButton) bindings[5]
                , (android.widget.RadioGroup) bindings[4]
                , (android.widget.TextView) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
                , (jp.obtarel.showroom.common.view.BackButtonToolbar) bindings[2]
                , (jp.obtarel.showroom.common.view.BottomMarkRadioButton) bindings[6]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The list was found by tag, like the root, so its tag is also cleared.
        this.mediaList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag, so it stands for full invalidation.
            dirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // This runs after construction and after each invalidateAll; with no variables, nothing
        // else sets the bit.
        if ((dirtyFlags & 0x1L) != 0) {
                ViewExtensionsKt.applyInsetsPadding(this.mediaList, false, false, false, true, false);
        }
    }
}
