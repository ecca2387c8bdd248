/*
 * Binds the karaoke music list screen and embeds the toolbar_karaoke layout as an included binding
 * held in actionBinding. It binds no variables. Its own work is applying inset padding to three
 * views on a full bind; beyond that it forwards binding work to the included toolbar. Changes
 * reported by the included binding arrive through onFieldChange on local slot 0 and mark this
 * binding dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.karaoke.MusicListView;
import ui.adapters.ViewExtensionsKt;

public class KaraokeMusicBinding extends MusicPullDownListBinding
{
    @Nullable
    public static final IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    public KaraokeMusicBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Four slots: 0 the container, 1 the list, 2 the progress bar and 3 the included toolbar
        // binding, created from includes.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, KaraokeMusicBinding.includes, KaraokeMusicBinding.viewIdMap));
    }

    public KaraokeMusicBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // One local field, slot 0, which onFieldChange treats as the included toolbar binding.
        super(bindingComponent, view, 1, (LinearLayout)bindings[0], (ProgressBar)bindings[2], (MusicListView)bindings[1], (ItemStatusBinding)bindings[3]);
        this.dirtyFlags = -1L;
        this.listContainer.setTag((Object)null);
        this.progressBar.setTag((Object)null);
        this.musicListView.setTag((Object)null);
        // Links the toolbar binding to this one, so a rebind that the toolbar requests is carried
        // out through this binding.
        this.setContainedBinding(this.actionBinding);
        this.setRootTag(view);
        this.invalidateAll();
    }

    private boolean onChangeIncludedToolbar(final ItemStatusBinding itemStatusBinding, final int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                // Bit 0x1 is only recorded here; executeBindings runs the included binding on
                // every pass regardless of it.
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onChangeIncludedToolbar((ItemStatusBinding)object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Bit 0x2 comes only from invalidateAll, so padding is applied on the first bind and after
        // each later invalidateAll, not on toolbar changes.
        if ((dirtyFlags & 0x2L) != 0x0L) {
            // The container receives the first three flags, while the progress bar and the list
            // receive only the fourth.
            ViewExtensionsKt.applyInsetsPadding(this.listContainer, true, true, true, false, false);
            ViewExtensionsKt.applyInsetsPadding(this.progressBar, false, false, false, true, false);
            ViewExtensionsKt.applyInsetsPadding(this.musicListView, false, false, false, true, false);
        }
        // Runs outside the flag check, so the toolbar's pending bindings are flushed on every
        // pass.
        ViewDataBinding.executeBindingsOn(this.actionBinding);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // The included binding is queried after this binding's lock has been released.
        if (this.actionBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        // Invalidating the child as well means the rebind requested next re-applies the padding
        // and re-runs every toolbar binding.
        this.actionBinding.invalidateAll();
        this.requestRebind();
    }

    static {
        (includes = new IncludedLayouts(4)).setIncludes(0, new String[] { "toolbar_karaoke" }, new int[] { 3 }, new int[] { R.layout.toolbar_karaoke });
        // The included toolbar sits in slot 3 under root slot 0, and the other views are found by
        // tag, so no id map is needed.
        viewIdMap = null;
    }
}
