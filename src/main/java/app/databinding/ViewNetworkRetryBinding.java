/*
 * Exposes the network retry view's message text and retry button, and inflates that layout through
 * the data binding library. It declares no variables, so showing text or handling the button is
 * left to the code that holds the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public abstract class ViewNetworkRetryBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatButton retryButton;

  public ViewNetworkRetryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView messageText, AppCompatButton retryButton) {
    // Both views are stored once and never reassigned, so a binding always refers to the views
    // inflated with it.
    super(_bindingComponent, _root, _localFieldCount);
    this.messageText = messageText;
    this.retryButton = retryButton;
  }

  @NonNull
  public static ViewNetworkRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewNetworkRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This overload is marked deprecated along with its component parameter; the three-argument
    // form above is the one to call.
    return ViewDataBinding.<ViewNetworkRetryBinding>inflateInternal(inflater, R.layout.view_network_retry, root, attachToRoot, component);
  }
}
