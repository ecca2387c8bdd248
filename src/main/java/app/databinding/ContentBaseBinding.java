/*
 * Holds a layout's header views as final fields for subclasses: a divider, a container, and title,
 * subtitle and count texts. The constructor hands the binding component, root and local field
 * count to ViewDataBinding, then stores each view as passed.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class ContentBaseBinding extends androidx.databinding.ViewDataBinding {

  // views
  @NonNull
  public final View headerDivider;
  @NonNull
  public final LinearLayout headerContainer;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView subtitleText;
  @NonNull
  public final TextView countText;

  public ContentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
      , View headerDivider
      , LinearLayout headerContainer
      , TextView titleText
      , androidx.appcompat.widget.AppCompatTextView subtitleText
      , TextView countText
  ) {
    // The count of observed local fields is passed through untouched; subclasses choose it.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerDivider = headerDivider;
    this.headerContainer = headerContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
  }
}
