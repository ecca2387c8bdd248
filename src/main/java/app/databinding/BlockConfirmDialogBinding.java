/*
 * Holds the views of the block-confirmation dialog layout, and declares a message string and two
 * click listeners for a concrete subclass to bind onto them. Callers get an instance from inflate,
 * which inflates R.layout.dialog_block_confirm through ViewDataBinding.inflateInternal and casts
 * the result. They then pass values through the three abstract setters, each of which accepts
 * null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public abstract class BlockConfirmDialogBinding extends ViewDataBinding {

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final View divider;

  @NonNull
  public final Button negativeButton;

  public String mMessage;

  public View.OnClickListener mPositiveClickListener;

  public View.OnClickListener mNegativeClickListener;

  public BlockConfirmDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button positiveButton, ImageView icon, TextView title, View divider, Button negativeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.positiveButton = positiveButton;
    this.icon = icon;
    this.title = title;
    this.divider = divider;
    this.negativeButton = negativeButton;
  }

  public abstract void setPositiveClickListener(@Nullable View.OnClickListener positiveClickListener);

  public abstract void setNegativeClickListener(@Nullable View.OnClickListener negativeClickListener);

  public abstract void setMessage(@Nullable String message);

  /**
   * Supplies DataBindingUtil.getDefaultComponent() as the component, so callers without a custom
   * binding component use this form.
   */
  @NonNull
  public static BlockConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BlockConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast expects the binding registered for dialog_block_confirm to extend this type;
    // otherwise it throws ClassCastException. With attachToRoot true, the inflated view is added
    // to root.
    return (BlockConfirmDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_block_confirm, root, attachToRoot, component);
  }
}
