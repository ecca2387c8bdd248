/*
 * Typed, final references to one image view and one text view of a data-bound layout, stored once
 * by the constructor; no inflate method is offered.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public abstract class IconTextBinding extends androidx.databinding.ViewDataBinding {
  public IconTextBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final AppCompatImageView icon, final AppCompatTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
  }

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView label;
}
