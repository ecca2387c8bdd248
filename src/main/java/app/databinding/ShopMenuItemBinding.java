/*
 * Binds a static shop menu item that has no variables or expressions. It only hands the title and
 * content views to the parent binding and keeps a pending flag so that the binding framework sees
 * one rebind pass after construction. executeBindings does nothing but clear that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public class ShopMenuItemBinding extends RoomMenuShopBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;
    /**
     * Set to 1 by invalidateAll in the constructor; hasPendingBindings reports true until
     * executeBindings clears it.
     */
    public long dirtyFlags = -1;

    @NonNull
    public final RelativeLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        // Both views have ids but no binding expressions, so mapBindings puts them in slots 1 and
        // 2 of a three-slot array, with the root in slot 0.
        sparseIntArray.put(R.id.menu_item_title, 1);
        sparseIntArray.put(R.id.shop_content, 2);
    }

    public ShopMenuItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With nothing to bind, a pass only clears the flag under the lock so that
            // hasPendingBindings turns false.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    public ShopMenuItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The parent takes the title text from slot 1 and the content frame from slot 2, with no
        // observed fields.
        super(bindingComponent, view, 0, (TextView) bindings[1], (FrameLayout) bindings[2]);
        RelativeLayout relativeLayout = (RelativeLayout) bindings[0];
        this.rootLayout = relativeLayout;
        relativeLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
