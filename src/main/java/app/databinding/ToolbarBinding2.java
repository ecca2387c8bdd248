/*
 * Declares a typed binding for a toolbar with a title text. It has three layout variables, a
 * ReloadListener view model, a title and an enabled flag, which are written through abstract
 * setters that a subclass implements.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import app.login.signup.ReloadListener;

public abstract class ToolbarBinding2 extends ViewDataBinding {

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Layout variables. Each may be null, since every setter accepts null, including the boxed
   * Boolean.
   */
  public ReloadListener viewModel;

  public String title;

  public Boolean enabled;

  public ToolbarBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  public abstract void setViewModel(@Nullable ReloadListener viewModel);

  public abstract void setTitle(@Nullable String title);

  public abstract void setEnabled(@Nullable Boolean enabled);
}
