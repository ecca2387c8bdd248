/*
 * Typed binding for the dialog_voting_selection layout. It holds a close button, a frame, a
 * FlowLayout gift list, a scroll view, a start button and a title, and inflates the layout through
 * the data binding library. The fields are set once by the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obtarel.showroom.R;

import org.apmem.tools.layouts.FlowLayout;

public abstract class VotingSelectionBinding extends androidx.databinding.ViewDataBinding {
  public VotingSelectionBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final ImageButton close, final FrameLayout frameLayout,
      final FlowLayout giftList, final ScrollView scrollView, final Button startVotingButton,
      final TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    // The parameter close becomes the field closeButton; the other fields keep their parameter
    // names.
    this.closeButton = close;
    this.frameLayout = frameLayout;
    this.giftList = giftList;
    this.scrollView = scrollView;
    this.startVotingButton = startVotingButton;
    this.titleText = titleText;
  }

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * giftList is a FlowLayout from org.apmem.tools, which wraps its children onto new lines as each
   * line fills.
   */
  @NonNull
  public final FlowLayout giftList;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button startVotingButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public static VotingSelectionBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil, which is null unless one was
    // registered.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VotingSelectionBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // root is the parent ViewGroup: it gives layout params, and receives the view only when
    // attachToRoot is true.
    return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.dialog_voting_selection, root, attachToRoot, component);
  }
}
