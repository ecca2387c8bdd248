/*
 * Exposes the two views of the show-gold fragment layout, a RecyclerView list and a text view for
 * a login message. Its static inflate methods work as a pair: the shorter one passes the default
 * binding component to the deprecated longer one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obtarel.showroom.R;

public abstract class FragmentShowGoldBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final AppCompatTextView needLoginMessage;

  /**
   * Both references are final and set only once, and the binding has no variables to bind.
   */
  public FragmentShowGoldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listView, AppCompatTextView needLoginMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
    this.needLoginMessage = needLoginMessage;
  }

  @NonNull
  public static FragmentShowGoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentShowGoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated layout is added to root or only takes its layout
    // parameters.
    return ViewDataBinding.<FragmentShowGoldBinding>inflateInternal(inflater, R.layout.fragment_show_gold, root, attachToRoot, component);
  }
}
