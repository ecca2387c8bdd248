/*
 * Binds the gift box layout, which includes a portrait and a landscape sub-layout as child
 * bindings. The four setters record each changed value as a bit in mDirtyFlags, and changes
 * reported by either child set bit 0x1 or 0x2 through onFieldChange. executeBindings takes and
 * clears the bits, shows one child according to isPortrait, forwards the presenter and both
 * balances to both children, and then runs each child's pending bindings. A click on the root
 * layout calls the presenter's onGiftsChanged when a presenter is set.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentGiftBoxBindingImpl extends FragmentGiftBoxBinding implements callback.ClickHandler.Listener {

  @Nullable
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds;

  static {
    // There are four slots. Slot 0 is the root, whose included layouts fill slot 1 (portrait) and
    // slot 2 (landscape); slot 3 is found by id below.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0,
        new String[] {"gift_box_portrait", "gift_box_landscape"},
        new int[] {1, 2},
        new int[] { jp.obtarel.showroom.R.layout.gift_box_portrait,
                jp.obtarel.showroom.R.layout.gift_box_landscape});
    sViewsWithIds = new android.util.SparseIntArray();
    // The compose view is found by this id and passed to the superclass as gift.
    sViewsWithIds.put(jp.obtarel.showroom.R.id.bulk_gift_intro_dialog_host, 3);
  }
  // views
  @Nullable
  public final android.view.View.OnClickListener clickListener;

  public FragmentGiftBoxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  public FragmentGiftBoxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The local field count is 2: the portrait child is field 0 and the landscape child is field
      // 1, matching the cases in onFieldChange.
      super(bindingComponent, root, 2
          , (androidx.compose.ui.platform.ComposeView) bindings[3]
          , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
          , (RoomTabsBinding) bindings[2]
          , (RoomPagerBinding) bindings[1]
          );
    this.rootLayout.setTag(null);
    setContainedBinding(this.landscape);
    setContainedBinding(this.portrait);
    setRootTag(root);
    // The handler is built with this binding and source id 1. _internalCallbackOnClick does not
    // look at the id.
    clickListener = new callback.ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only the full-rebind bit. The children are invalidated separately because this
        // binding's bits do not cover their views.
        mDirtyFlags = 0x40L;
    }
    portrait.invalidateAll();
    landscape.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in either child also counts, since executeBindings runs both children's
    // bindings.
    if (portrait.hasPendingBindings()) {
        return true;
    }
    if (landscape.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setIsPortrait(boolean IsPortrait) {
      this.mIsPortrait = IsPortrait;
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      notifyPropertyChanged(19);
      super.requestRebind();
  }
  @Override
  public void setSecondaryBalance(int SecondaryBalance) {
      this.mSecondaryBalance = SecondaryBalance;
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      notifyPropertyChanged(10);
      super.requestRebind();
  }
  @Override
  public void setPresenter(@Nullable jp.obtarel.showroom.feature.room.GiftBoxFragment.Listener Presenter) {
      this.mPresenter = Presenter;
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      notifyPropertyChanged(25);
      super.requestRebind();
  }
  @Override
  public void setBalance(int Balance) {
      this.mBalance = Balance;
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      notifyPropertyChanged(51);
      super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangePortraitBinding((RoomPagerBinding) object, fieldId);
      case 1 :
        return onChangeLandscapeBinding((RoomTabsBinding) object, fieldId);
    }
    return false;
  }
  /**
   * Sets bit 0x1 and reports the change as handled only for field id 0; any other id returns false
   * and changes nothing.
   */
  public final boolean onChangePortraitBinding(RoomPagerBinding PortraitBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeLandscapeBinding(RoomTabsBinding LandscapeBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // Reads the presenter once into a local, so the null check and the call use the same
    // reference; with no presenter the click does nothing.
    jp.obtarel.showroom.feature.room.GiftBoxFragment.Listener presenter = mPresenter;
    boolean presenterJavaLangObjectNull = (presenter) != (null);
    if (presenterJavaLangObjectNull) {
        presenter.onGiftsChanged();
    }
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // All four values are read after the bits are cleared, so each block that runs uses the latest
    // stored value.
    int secondaryBalance = mSecondaryBalance;
    int balance = mBalance;
    int landscapeViewVISIBLEViewGONE = 0;
    int portraitViewVISIBLEViewGONE = 0;
    jp.obtarel.showroom.feature.room.GiftBoxFragment.Listener presenter = mPresenter;
    boolean isPortrait = mIsPortrait;

    // 0x60 is isPortrait (0x20) or a full rebind (0x40).
    if ((dirtyFlags & 0x60L) != 0) {
      if (isPortrait) {
          dirtyFlags |= 0x100L;
          dirtyFlags |= 0x400L;
      }
      else {
          dirtyFlags |= 0x80L;
          dirtyFlags |= 0x200L;
      }
    }

    if ((dirtyFlags & 0x60L) != 0) {
        // when set, the landscape include is hidden and the portrait include is shown
        landscapeViewVISIBLEViewGONE = (isPortrait) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        portraitViewVISIBLEViewGONE = (isPortrait) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
    }
    // The root's click listener never changes, so it is attached only on a full rebind.
    if ((dirtyFlags & 0x40L) != 0) {
        rootLayout.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0x60L) != 0) {
        // For example, isPortrait false gives landscape VISIBLE and portrait GONE; in either case
        // exactly one child is shown.
        landscape.getRoot().setVisibility(landscapeViewVISIBLEViewGONE);
        portrait.getRoot().setVisibility(portraitViewVISIBLEViewGONE);
    }
    // 0x50 is the presenter (0x10) or a full rebind (0x40). Both children get the same presenter,
    // even when it is null.
    if ((dirtyFlags & 0x50L) != 0) {
        landscape.setPresenter(presenter);
        portrait.setPresenter(presenter);
    }
    // 0x48 is the balance or a full rebind. One number feeds both includes.
    if ((dirtyFlags & 0x48L) != 0) {
        landscape.setBalance(balance);
        portrait.setBalance(balance);
    }
    // 0x44 is the secondary balance or a full rebind. It is sent to both includes.
    if ((dirtyFlags & 0x44L) != 0) {
        landscape.setSecondaryBalance(secondaryBalance);
        portrait.setSecondaryBalance(secondaryBalance);
    }
    // Runs after the setters above, so values forwarded in this pass reach the children's views in
    // the same pass.
    executeBindingsOn(portrait);
    executeBindingsOn(landscape);
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): portrait
      flag 1 (0x2L): landscape
      flag 2 (0x4L): secondaryBalance
      flag 3 (0x8L): balance
      flag 4 (0x10L): presenter
      flag 5 (0x20L): isPortrait
      flag 6 (0x40L): null
    flag mapping end*/
}
