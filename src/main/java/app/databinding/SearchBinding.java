/*
 * Holds a title text view and a search view for a search layout; it declares no variables and no
 * inflate method, so a concrete binding must create it.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;

public abstract class SearchBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final SearchView searchView;

  public SearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, SearchView searchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.searchView = searchView;
  }
}
