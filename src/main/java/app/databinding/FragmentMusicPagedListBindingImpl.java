/*
 * Concrete binding for the music paged-list layout, which nests an included toolbar binding and
 * tracks two dirty bits under the instance lock. Bit 0x2 comes from invalidateAll and makes
 * executeBindings apply inset padding to the root layout and the list. Bit 0x1 comes from a
 * toolbar property change. Every executeBindings pass then forwards to the toolbar's pending
 * bindings, and invalidation and pending checks also reach the nested binding.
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

import ui.adapters.ViewExtensionsKt;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.karaoke.MusicPagedListView;

public class FragmentMusicPagedListBindingImpl extends FragmentMusicPagedListBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    // Declares one include under slot 0, the root: the toolbar_karaoke_plain layout, whose binding
    // goes into slot 2 of the bindings array.
    sIncludes.setIncludes(0, 
        new String[] {"toolbar_karaoke_plain"},
        new int[] {2},
        new int[] {R.layout.toolbar_karaoke_plain});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.loading_indicator, 3);
  }

  public long mDirtyFlags = -1L;

  public FragmentMusicPagedListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  public FragmentMusicPagedListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves observable slot 0 for the toolbar, and onFieldChange
    // relies on that slot.
    super(bindingComponent, root, 1, (LinearLayout) bindings[0], (ProgressBar) bindings[3], (MusicPagedListView) bindings[1], (ImageTextItemBinding) bindings[2]
    );
    this.content.setTag(null);
    this.musicList.setTag(null);
    setContainedBinding(this.toolbar);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // Passes the invalidation on so the toolbar also rebinds fully.
    toolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (toolbar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onToolbarChanged((ImageTextItemBinding) object, fieldId);
    }
    return false;
  }
  private boolean onToolbarChanged(ImageTextItemBinding Toolbar, int fieldId) {
    switch (fieldId) {
      // 0 stands for a change of any property
      case 0: {
        synchronized(this) {
            // Sets only bit 0x1. On this bit alone executeBindings does not apply the padding
            // again, but it still runs the toolbar's bindings.
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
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
    // Example: right after construction the flags are 0x2, so both padding calls run. If later
    // only the toolbar changes, the flags are 0x1, 0x1 & 0x2 is 0, and the padding is skipped.
    if ((dirtyFlags & 0x2L) != 0) {
      ViewExtensionsKt.applyInsetsPadding(this.content, true, true, true, false, false);
      ViewExtensionsKt.applyInsetsPadding(this.musicList, false, false, false, false, true);
    }
    ViewDataBinding.executeBindingsOn(toolbar);
  }
}
