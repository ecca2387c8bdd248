/*
 * Exposes the dead-end fragment layout's root frame, progress bar and web view as typed fields,
 * and inflates that layout through the data binding library. It declares no variables, so apart
 * from inflation it only carries these three view references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.SRProgressBar;

public abstract class FragmentDeadendBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SRProgressBar loadingIndicator;

  @NonNull
  public final WebView webView;

  /**
   * FragmentDeadendBindingImpl supplies these from its view map with loadingIndicator at slot 2
   * and webView at slot 1, so the parameter order does not follow slot order.
   */
  public FragmentDeadendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, SRProgressBar loadingIndicator, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.loadingIndicator = loadingIndicator;
    this.webView = webView;
  }

  @NonNull
  public static FragmentDeadendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeadendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout parameters; with true the inflated
    // root is also added to it.
    return ViewDataBinding.<FragmentDeadendBinding>inflateInternal(inflater, R.layout.fragment_deadend, root, attachToRoot, component);
  }
}
