/*
 * Binds a karaoke menu made of three menu cells found by id and an included header layout whose
 * binding is nested in this one. Invalidation and pending checks cascade to the header. Each pass
 * applies window insets to the root on full invalidation, then runs the header's own pass.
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

public class KaraokeMenuBinding extends MusicMenuBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewIdMap;

    static {
        // Sized for five slots; index 0 places the include inside the root, and the binding of the
        // toolbar_karaoke_menu layout goes to slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0
                , new String[] {"toolbar_karaoke_menu"}
                , new int[] {1}
                , new int[] {R.layout.toolbar_karaoke_menu});
        sViewIdMap = new SparseIntArray();
        sViewIdMap.put(R.id.menu_karaoke_top, 2);
        sViewIdMap.put(R.id.menu_music_favorite, 3);
        sViewIdMap.put(R.id.menu_music_ranking, 4);
    }

    @NonNull
    public final android.widget.LinearLayout rootLayout;

    // pending rebind flags
    public long dirtyFlags = -1;

    public KaraokeMenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewIdMap));
    }

    public KaraokeMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: the header binding is the one observed field.
        super(bindingComponent, root, 1
                , (jp.obtarel.showroom.feature.karaoke.MusicMenuCellView) bindings[2]
                , (jp.obtarel.showroom.feature.karaoke.MusicMenuCellView) bindings[3]
                , (jp.obtarel.showroom.feature.karaoke.MusicMenuCellView) bindings[4]
                , (ItemTextBinding2) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the header as a child of this binding; headerBinding is set by the superclass
        // constructor, so this call must come after it.
        setContainedBinding(this.headerBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // Marks the header for a full pass as well, so one invalidateAll refreshes both.
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The child's pending work also counts, so a dirty header alone makes this return true.
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onToolbarChanged(((ItemTextBinding2) object), fieldId);
        }
        return false;
    }
    public final boolean onToolbarChanged(ItemTextBinding2 ToolbarBinding, int fieldId) {
        switch (fieldId) {
            // Only field id 0 from the header sets bit 0x1 and returns true; other ids are
            // refused.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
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
        // Insets are applied on full invalidation only; bit 0x1 alone skips them but still reaches
        // the header pass below.
        if ((dirtyFlags & 0x2L) != 0) {
                ViewExtensionsKt.applyWindowInsets(this.rootLayout, true);
        }
        executeBindingsOn(headerBinding);
    }
    /* flag mapping
        flag 0 (0x1L): headerBinding
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
