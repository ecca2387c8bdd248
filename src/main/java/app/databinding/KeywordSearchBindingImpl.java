/*
 * Concrete binding for the keyword search layout. It finds the views by their binding tags,
 * attaches the included toolbar binding as a child, and on a full rebind applies inset padding to
 * four views. invalidateAll sets the full-rebind bit and asks for a rebind. executeBindings later
 * reads and clears the bits, and runs the toolbar's pending bindings on every pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.adapters.ViewExtensionsKt;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.karaoke.MusicListView;

public class KeywordSearchBindingImpl extends KeywordSearchBinding {
  @Nullable
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Sized 5 to match the five binding slots; setIncludes records that the view in slot 0
    // contains the toolbar_karaoke_search include, whose binding is placed in slot 4.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, new String[] {"toolbar_karaoke_search"}, new int[] {4}, new int[] {R.layout.toolbar_karaoke_search});
    sViewsWithIds = null;
  }

  public KeywordSearchBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // mapBindings walks root and returns a 5-entry array, one entry per slot, which the next
    // constructor unpacks.
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public KeywordSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // localFieldCount 1 is the toolbar binding, watched as local field 0. The slots are cast in
    // the parent's parameter order, so slot 1 becomes titleText, slot 0 container, slot 3
    // progressBar and slot 2 musicList.
    super(bindingComponent, root, 1
        , (TextView) bindings[1]
        , (LinearLayout) bindings[0]
        , (ProgressBar) bindings[3]
        , (MusicListView) bindings[2]
        , (SearchBinding) bindings[4]
        );
    // These views were found through their tags; clearing the tags leaves View.getTag free for
    // other code.
    this.titleText.setTag(null);
    this.container.setTag(null);
    this.progressBar.setTag(null);
    this.musicList.setTag(null);
    // Makes this binding the container of the toolbar binding, so rebind requests from the toolbar
    // go through this binding.
    setContainedBinding(toolbar);
    setRootTag(root);
    // Replaces the all-ones starting flags with 0x2 and schedules the first executeBindings.
    invalidateAll();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId == 0) {
      return onToolbarChanged((SearchBinding) object, fieldId);
    }
    return false;
  }
  public final boolean onToolbarChanged(SearchBinding Toolbar_, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          // fieldId 0 means that any toolbar property changed. Bit 0 is set and true is returned,
          // so a rebind follows; any other fieldId sets no bit and returns false.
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
      // Copying and then clearing under the lock keeps any bit another thread sets after this
      // point for the next pass.
      mDirtyFlags = 0;
    }
    // Only the full-rebind bit applies padding. Example: after invalidateAll the flags are 0x2,
    // padding runs once, and the flags drop to 0. A toolbar change alone (0x1) skips the padding.
    if ((dirtyFlags & 0x2L) != 0) {
      ViewExtensionsKt.applyInsetsPadding(this.titleText, (boolean) false, (boolean) false, (boolean) false, (boolean) false, (boolean) true);
      ViewExtensionsKt.applyInsetsPadding(this.container, (boolean) true, (boolean) true, (boolean) true, (boolean) false, (boolean) false);
      ViewExtensionsKt.applyInsetsPadding(this.progressBar, (boolean) false, (boolean) false, (boolean) false, (boolean) false, (boolean) true);
      ViewExtensionsKt.applyInsetsPadding(this.musicList, (boolean) false, (boolean) false, (boolean) false, (boolean) false, (boolean) true);
    }
    // Runs whatever the bits are, so the toolbar is brought up to date on every pass.
    androidx.databinding.ViewDataBinding.executeBindingsOn(this.toolbar);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the toolbar counts as pending for this binding, even when its own bits are
    // clear.
    if (toolbar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    // Invalidates the toolbar too, so its views rebind in the same pass through executeBindingsOn.
    toolbar.invalidateAll();
    requestRebind();
  }

  // dirty flag: bit 0 marks a toolbar change, bit 1 a full rebind
  public long mDirtyFlags = 0xffffffffffffffffL;
}
