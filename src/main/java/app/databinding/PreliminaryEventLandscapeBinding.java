/*
 * Holds the single PreliminaryEventLandscapeView of the room_left_preliminary_event layout and
 * declares no variables. inflate creates the layout through ViewDataBinding.inflateInternal and
 * casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.menu.landscape.PreliminaryEventLandscapeView;

public abstract class PreliminaryEventLandscapeBinding extends ViewDataBinding {

  @NonNull
  public final PreliminaryEventLandscapeView preliminaryEvent;

  public PreliminaryEventLandscapeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PreliminaryEventLandscapeView preliminaryEvent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.preliminaryEvent = preliminaryEvent;
  }

  @NonNull
  public static PreliminaryEventLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated four-argument form, passing DataBindingUtil.g() as the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PreliminaryEventLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Throws ClassCastException if the binding registered for this layout does not extend this
    // type.
    return (PreliminaryEventLandscapeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.room_left_preliminary_event, root, attachToRoot, component);
  }
}
