/*
 * Abstract base for bindings of the karaoke logo layout. It holds the logo ImageView and creates
 * bindings by inflating that layout through the data binding runtime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public abstract class KaraokeLogoBinding extends ViewDataBinding {
   @NonNull
   public final ImageView logoImage;

   public KaraokeLogoBinding(Object bindingComponent, View root, int localFieldCount, ImageView logoImage) {
      super(bindingComponent, root, localFieldCount);
      this.logoImage = logoImage;
   }

   @NonNull
   public static KaraokeLogoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Uses the app-wide default DataBindingComponent, so callers need no component of their own.
      return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   @NonNull
   public static KaraokeLogoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent
   ) {
      // The cast throws ClassCastException if the binding created for this layout is not a
      // KaraokeLogoBinding.
      return (KaraokeLogoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_karaoke_logo, parent, attachToParent, bindingComponent);
   }
}
