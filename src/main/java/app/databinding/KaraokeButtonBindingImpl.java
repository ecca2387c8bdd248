/*
 * Binds a TitleItem to a title label and a count label. setViewModel stores the item and sets
 * dirty bit 0x1. executeBindings then writes the item's title, shows the count label only while
 * the item has a click listener, and attaches one shared click listener on a full invalidate.
 * Clicks on the count label come back through onCallbackClick, which reads the current item's
 * listener at click time, so a later setViewModel takes effect without reattaching anything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.OnClickListener;
import jp.obtarel.showroom.feature.karaoke.TitleItem;

public class KaraokeButtonBindingImpl extends MusicHeaderCellBinding implements OnClickListener.Listener {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  @NonNull
  public final FrameLayout container;

  /**
   * A single listener built once with source id 1; it forwards clicks to onCallbackClick on this
   * binding.
   */
  @Nullable
  public final View.OnClickListener clickListener;

  /**
   * Dirty bits: 0x1 means the view model changed and 0x2 means a full invalidate. executeBindings
   * tests 0x3 for the text and visibility, and 0x2 alone for attaching the listener.
   */
  public long mDirtyFlags = -1L;
  public KaraokeButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root container at 0 and the two text views at 1 and 2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  public KaraokeButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        );
    this.titleText.setTag(null);
    this.container = (FrameLayout) bindings[0];
    this.container.setTag(null);
    this.countText.setTag(null);
    setRootTag(root);
    // Built after super so that this can be passed as the callback target. It must exist before
    // the first bind scheduled by invalidateAll attaches it.
    this.clickListener = new OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only 0x2, not 0x3. Because executeBindings tests 0x3 with a bitwise and, a full
        // invalidate still refreshes the title and visibility as well as attaching the listener.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Takes and clears the mask in one locked step, so bits set by a setViewModel during this pass
    // stay for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Reads the field once into a local, so the whole pass works with one item even if
    // setViewModel runs meanwhile.
    TitleItem viewModel = this.viewModel;
    String viewModelTitle = null;
    boolean viewModelClickListenerIsNullInt0 = false;
    TitleItem.ItemClickListener viewModelClickListener = null;
    int viewModelClickListenerView8 = 0;

    if ((dirtyFlags & 0x3L) != 0) {



        // A null view model leaves both the title and the listener null, which hides the count
        // label.
        if (viewModel != null) {
          // read viewModel.clickListener
          viewModelClickListener = viewModel.getClickListener();
          // read viewModel.title
          viewModelTitle = viewModel.getTitle();
        }


        // read viewModel.clickListener == null
        viewModelClickListenerIsNullInt0 = (viewModelClickListener) == (null);
        if((dirtyFlags & 0x3L) != 0) {
          if(viewModelClickListenerIsNullInt0) {
                dirtyFlags |= 0x8L;
          }
          else {
                dirtyFlags |= 0x4L;
          }
        }


        // read viewModel.clickListener == null ? 8 : 0
        viewModelClickListenerView8 = ((viewModelClickListenerIsNullInt0) ? (8) : (0));
    }
    if ((dirtyFlags & 0x3L) != 0) {
      ui.text.TextBindingAdapter.setText(this.titleText, viewModelTitle);
      this.countText.setVisibility(viewModelClickListenerView8);
    }
    if ((dirtyFlags & 0x2L) != 0) {
      // This runs only on a full invalidate (0x2). setViewModel sets just 0x1, so the same
      // listener instance stays on the view across item changes.
      this.countText.setOnClickListener(this.clickListener);
    }
  }
  @Override
  public boolean onFieldChange(int variableId, Object variable, int fieldId) {
    return false;
  }

  @Override
  public void setViewModel(@Nullable TitleItem Viewmodel) {
    this.viewModel = Viewmodel;
    synchronized(this) {
        // Marks only the view-model bit; the click listener was already attached by the
        // invalidateAll pass.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(30);
    // Schedules executeBindings rather than running it, so several setter calls before the next
    // frame lead to one bind.
    super.requestRebind();
  }
  @Override
  public final void onCallbackClick(int sourceId , android.view.View callbackArg_0) {
    TitleItem viewModel = this.viewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;



    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {
      // read viewModel.clickListener
      TitleItem.ItemClickListener viewModelClickListener = viewModel.getClickListener();
      if (viewModelClickListener != null) {

        viewModelClickListener.onClick();
      }
    }
  }

}
