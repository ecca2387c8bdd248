/*
 * Binds an already inflated recommend-comment close item instead of inflating the layout itself,
 * and exposes its close button and container frame.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public abstract class ItemViewerRecommendCommentCloseBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final FrameLayout container;

  public ItemViewerRecommendCommentCloseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView closeButton, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.container = container;
  }

  /**
   * Uses the default component; the view must come from item_viewer_recommend_comment_close for
   * the lookup to produce this binding type.
   */
  public static ItemViewerRecommendCommentCloseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemViewerRecommendCommentCloseBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the binding registered for that layout is this class or a subclass;
    // otherwise a ClassCastException is thrown.
    return (ItemViewerRecommendCommentCloseBinding)bind(component, view, R.layout.item_viewer_recommend_comment_close);
  }
}
