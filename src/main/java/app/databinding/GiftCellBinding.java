/*
 * Fills a gift cell's views: the LinearLayout root is found by tag, and the image, count and
 * spacer are found by id. The layout has no variables, so binding passes only clear the dirty
 * bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public class GiftCellBinding extends GiftCellBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewIdMap;

    static {
        sIncludes = null;
        sViewIdMap = new SparseIntArray();
        // The ids take slots 1 to 3 and the root takes slot 0, which is why four slots are mapped.
        sViewIdMap.put(R.id.gift_icon, 1);
        sViewIdMap.put(R.id.gift_num, 2);
        sViewIdMap.put(R.id.space, 3);
    }

    @NonNull
    public final android.widget.LinearLayout rootLayout;

    // pending rebind flags
    public long dirtyFlags = -1;

    public GiftCellBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewIdMap));
    }

    public GiftCellBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the id map: slot 1 is the gift_icon view, passed as the
        // superclass's giftImage.
        super(bindingComponent, root, 0
                , (jp.obtarel.showroom.feature.room.GiftImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.Space) bindings[3]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the root was found by tag, so only its tag is cleared.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Any id is reported as set, though nothing is stored.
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
            // Clearing the bits under the lock is all a pass does, so hasPendingBindings turns
            // false after it.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
