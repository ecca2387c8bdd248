/*
 * Binds one menu row: a title text and a click listener on the icon, both taken from fields of the
 * parent binding. The row has no observed objects, so onFieldChange never reports a change.
 * executeBindings runs only the updates whose mask matches the pending bits. invalidateAll
 * supplies the bit that both masks accept, and the constructor calls it so that the first pass
 * fills the row.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obtarel.showroom.R;
import ui.text.TextBindingAdapter;

public class MenuListItemBinding extends RecyclerBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;

    @NonNull
    public final AppCompatImageView menuIcon;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView titleText;
    /**
     * Set to 8 by invalidateAll during construction; executeBindings resets it to 0.
     */
    public long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        // The nested list has an id but no binding expression, so mapBindings puts it in slot 3
        // for the parent constructor.
        sparseIntArray.put(R.id.menu_list, 3);
    }

    public MenuListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirty;
        String title;
        View.OnClickListener onClickListener;
        // Snapshot and clear under the lock, so a bit set during the pass waits for the next one.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        title = this.text;
        onClickListener = this.clickListener;
        // Mask 9 is 8|1 and mask 12 is 8|4; the full-rebind bit 8 passes both. For example, after
        // invalidateAll, dirty = 8 updates both the icon listener and the title.
        long titleDirty = dirty & 9;
        if ((dirty & 12) != 0) {
            this.menuIcon.setOnClickListener(onClickListener);
        }
        if (titleDirty != 0) {
            TextBindingAdapter.setText(this.titleText, title);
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
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    public MenuListItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The parent receives the RecyclerView from slot 3 and sets up no observed fields (the
        // count is 0).
        super(bindingComponent, view, 0, (RecyclerView) bindings[3]);
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.rootLayout = linearLayout;
        linearLayout.setTag(null);
        AppCompatImageView appCompatImageView = (AppCompatImageView) bindings[1];
        this.menuIcon = appCompatImageView;
        appCompatImageView.setTag(null);
        TextView textView = (TextView) bindings[2];
        this.titleText = textView;
        textView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
