/*
 * Binds one switch view to a karaoke player view model, whose setter is left to the concrete
 * binding. The model field starts null, and no inflate method is given here.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import app.karaoke.viewmodel.KaraokePlayerViewModel;

public abstract class ToggleBinding extends ViewDataBinding {
  @NonNull
  public final SwitchCompat toggle;

  public KaraokePlayerViewModel mViewModel;

  public ToggleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat toggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toggle = toggle;
  }

  public abstract void setViewModel(@Nullable KaraokePlayerViewModel viewModel);
}
