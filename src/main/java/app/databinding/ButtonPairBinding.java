/*
 * Typed, final references to two MaterialButton views of a data-bound layout, set once in the
 * constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

public abstract class ButtonPairBinding extends androidx.databinding.ViewDataBinding {
  public ButtonPairBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final MaterialButton leftButton,
      final MaterialButton rightButton) {
    super(_bindingComponent, _root, _localFieldCount);
    // leftButton becomes primaryButton and rightButton becomes secondaryButton; both arguments are
    // MaterialButton, so swapping them still compiles but swaps the two roles.
    this.primaryButton = leftButton;
    this.secondaryButton = rightButton;
  }

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;
}
