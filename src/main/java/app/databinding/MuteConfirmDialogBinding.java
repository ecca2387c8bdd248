/*
 * Abstract base for the mute confirmation dialog layout. It holds the positive and negative
 * buttons, an icon, a title and a divider, and declares three variables: two click listeners and a
 * message. Subclasses supply the setters that store these and schedule a rebind. inflate creates
 * the binding from the dialog layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public abstract class MuteConfirmDialogBinding extends ViewDataBinding {
   /**
    * These fields hold the current variable values. The abstract setters are the declared way to
    * change them.
    */
   public View.OnClickListener mPositiveClickListener;
   public View.OnClickListener mNegativeClickListener;
   public String mMessage;
   @NonNull
   public final Button positiveButton;
   @NonNull
   public final AppCompatImageView iconImage;
   @NonNull
   public final TextView titleText;
   @NonNull
   public final View divider;
   @NonNull
   public final Button negativeButton;

   public MuteConfirmDialogBinding(
      Object bindingComponent, View root, int localFieldCount, Button positiveButton, AppCompatImageView iconImage, TextView titleText, View divider, Button negativeButton
   ) {
      super(bindingComponent, root, localFieldCount);
      this.positiveButton = positiveButton;
      this.iconImage = iconImage;
      this.titleText = titleText;
      this.divider = divider;
      this.negativeButton = negativeButton;
   }

   @NonNull
   public static MuteConfirmDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Uses the default DataBindingComponent.
      return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   @NonNull
   public static MuteConfirmDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent
   ) {
      // Throws ClassCastException if the binding created for dialog_mute_confirm is not a
      // MuteConfirmDialogBinding.
      return (MuteConfirmDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_mute_confirm, parent, attachToParent, bindingComponent);
   }

   /**
    * Each variable has its own setter. A null listener or message is allowed, as the annotations
    * mark.
    */
   public abstract void setPositiveClickListener(@Nullable View.OnClickListener listener);

   public abstract void setNegativeClickListener(@Nullable View.OnClickListener listener);

   public abstract void setMessage(@Nullable String message);
}
