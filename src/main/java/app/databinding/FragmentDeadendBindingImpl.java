/*
 * Concrete binding for the dead-end fragment layout. It finds the views by slot and marks itself
 * dirty on construction, and its first executeBindings pass asks the container to apply window
 * insets. The dirty flag is guarded by the instance lock: invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it, so the insets call runs once per
 * invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui.adapters.ViewExtensionsKt;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.SRProgressBar;

public class FragmentDeadendBindingImpl extends FragmentDeadendBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Maps the tagged view ids to slots in the bindings array; slot 0 is the root, which gives
    // three slots in all.
    sViewsWithIds.put(R.id.web_view, 1);
    sViewsWithIds.put(R.id.loading_indicator, 2);
  }

  /**
   * Starts with all bits set, so the binding counts as pending even before the constructor's
   * invalidateAll narrows it to 0x1.
   */
  public long mDirtyFlags = -1L;

  public FragmentDeadendBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public FragmentDeadendBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (FrameLayout) bindings[0], (SRProgressBar) bindings[2], (WebView) bindings[1]
    );
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing under the lock before acting lets a concurrent invalidateAll set the flag again
      // for a later pass, so that request is not lost. Example: after construction the flags are
      // 0x1, so this pass applies insets; the next pass sees 0 and skips.
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
      ViewExtensionsKt.applyWindowInsets(this.container, true);
    }
  }
}
