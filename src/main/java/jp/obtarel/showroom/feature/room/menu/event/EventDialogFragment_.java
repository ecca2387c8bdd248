/*
 * Concrete subclass of EventDialogFragment that injects its arguments and the App instance, binds
 * the scroll view, cell list and close button, and then starts rendering. onCreate installs this
 * fragment's notifier around init_, so the listener registration in init_ ties onViewChanged to
 * this fragment's onViewCreated. onCreateView inflates the event dialog layout when the superclass
 * returns no view, and that content view serves lookups until onDestroyView clears it. The
 * isTargetFragmentParent flag round-trips through the saved-instance bundle.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import android.os.Bundle;
import androidx.core.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment$EventAndSupportUpdateEvent;
import jp.obtarel.showroom.net.value.EventAndSupport;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EventDialogFragment_
  extends EventDialogFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Argument keys; they must match the strings used by the builder and by
   * injectFragmentArguments_.
   */
  public final static String EVENT_AND_SUPPORT_ARG = "eventAndSupport";
  public final static String ROOM_ID_ARG = "roomId";
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public EventDialogFragment_() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_event_dialog, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
    // The arguments and the App reference are in place before onViewChanged runs, so afterViews
    // renders the passed eventAndSupport and roomId; restoring saved state comes last.
    injectFragmentArguments_();
    app = App_.getInstance();
    restoreSavedInstanceState_(savedInstanceState);
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
  }

  public static EventDialogFragment_$FragmentBuilder_ builder() {
    return new EventDialogFragment_$FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    nestedScrollView = ((NestedScrollView) hasViews.internalFindViewById(R.id.event_scroll_view));
    cellList = ((LinearLayout) hasViews.internalFindViewById(R.id.cell_list));
    View view_close_button = hasViews.internalFindViewById(R.id.close_button);
    // The close listener is attached only if the layout has a view with that id; clicking it
    // dismisses the dialog through close.
    if (view_close_button!= null) {
      view_close_button.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            close();
          }

      }
      );
    }
    // afterViews runs only after both fields are bound, because update writes into cellList and
    // posts on nestedScrollView.
    afterViews();
  }

  private void injectFragmentArguments_() {
    Bundle args = getArguments();
    if (args!= null) {
      if (args.containsKey("eventAndSupport")) {
        // A missing key leaves eventAndSupport null, which update renders as the no-event
        // placeholder.
        eventAndSupport = ((EventAndSupport) args.getSerializable("eventAndSupport"));
      }
      if (args.containsKey("roomId")) {
        roomId = args.getInt("roomId");
      }
    }
  }

  @Subscribe
  @Override
  public void onEventAndSupportUpdatedEvent(RoomMenuFragment$EventAndSupportUpdateEvent event) {
    super.onEventAndSupportUpdatedEvent(event);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    if (savedInstanceState!= null) {
      isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
    }
  }

}
