/*
 * Extends RoomFragment by filling its fields before and after the base lifecycle runs. onCreate
 * injects preferences, system services, helper singletons, the roomId argument and saved state.
 * onViewCreated then fires the fragment's own notifier, so onViewChanged binds views by id, wires
 * the voting label click and calls onAfterViews. Many UI methods are overridden to post the base
 * implementation onto the main looper, so callers on any thread return at once and the work runs
 * later, in order. Event-bus handlers are redeclared with @Subscribe and forward unchanged, and
 * the isTargetFragmentParent flag round-trips through the saved-instance bundle.
 */
package jp.obtarel.showroom.feature.room;

import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.cardview.widget.CardView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.feature.onlive.cell.RoomListOnLiveCellView$OnLiveCellSelectedEvent;
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment$FollowEvent;
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment$ShowEventBalloonChangedEvent;
import jp.obtarel.showroom.helper.BasicHelper_;
import jp.obtarel.showroom.helper.DialogHelper_;
import jp.obtarel.showroom.helper.UserHelper_;
import jp.obtarel.showroom.net.JsonNetworkClient_;
import jp.obtarel.showroom.pref.Pref_;
import jp.obtarel.showroom.pref.SettingsPref_;
import jp.obtarel.showroom.pref.StreamingQualityPref_;
import jp.obtarel.showroom.pref.UserPref_;
import jp.obtarel.showroom.util.ImageFileCache_;
import jp.obtarel.showroom.view.WebViewDialogFragment$WebViewDialogDismissEvent;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.json.JSONObject;

public final class RoomFragment_
  extends RoomFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Same key the builder writes and injectFragmentArguments_ reads; changing one without the
   * others leaves roomId uninjected.
   */
  public static final String ROOM_ID_ARG = "roomId";
  private View contentView_;
  /**
   * Bound to the main looper, so every Runnable posted below runs on the UI thread, in posting
   * order, after the current message finishes.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());
  /**
   * This fragment's own notifier; onCreate makes it current while init_ registers this fragment on
   * it, and onViewCreated fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public RoomFragment_() {}
  
  /**
   * Entry point for creating the fragment with arguments, e.g. builder().roomId(5).build() yields
   * a RoomFragment_ whose roomId field becomes 5 during onCreate.
   */
  public static RoomFragment_$FragmentBuilder_ builder()
  {
    return new RoomFragment_$FragmentBuilder_();
  }
  
  /**
   * Runs inside onCreate before the base onCreate, so every injected field is set by the time the
   * base class uses it; it calls getActivity(), so the fragment must already be attached.
   */
  private void init_(Bundle paramBundle)
  {
    this.pref = new Pref_(getActivity());
    this.userPref = new UserPref_(getActivity());
    this.settingsPref = new SettingsPref_(getActivity());
    this.streamingQualityPref = new StreamingQualityPref_(getActivity());
    // Registers on whichever notifier is current, which onCreate has just swapped to
    // onViewChangedNotifier_.
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    injectFragmentArguments_();
    // The string key is the value of Context.NOTIFICATION_SERVICE.
    this.notificationManager = ((NotificationManager)getActivity().getSystemService("notification"));
    this.app = App_.getInstance();
    this.helper = BasicHelper_.getInstance_(getActivity());
    this.dialogHelper = DialogHelper_.getInstance_(getActivity());
    this.imageFileCache = ImageFileCache_.getInstance_(getActivity());
    this.jsonNetworkClient = JsonNetworkClient_.getInstance_(getActivity());
    this.userHelper = UserHelper_.getInstance_(getActivity());
    // Last step; a null bundle on first creation leaves isTargetFragmentParent at its default.
    restoreSavedInstanceState_(paramBundle);
  }
  
  /**
   * Only overwrites roomId when the key exists, so a fragment built without roomId keeps the
   * field's prior value.
   */
  private void injectFragmentArguments_()
  {
    Bundle localBundle = getArguments();
    if ((localBundle != null) && (localBundle.containsKey("roomId"))) {
      this.roomId = localBundle.getInt("roomId");
    }
  }
  
  private void restoreSavedInstanceState_(Bundle paramBundle)
  {
    if (paramBundle != null) {
      this.isTargetFragmentParent = paramBundle.getBoolean("isTargetFragmentParent");
    }
  }
  
  /**
   * Like each posting override below, this returns before the base method runs; the arguments are
   * captured as finals, so _syncRoomSize(1f, 2f, 3f) from a worker thread later calls the base
   * with those same three values on the UI thread.
   */
  public void _syncRoomSize(final float paramFloat1, final float paramFloat2, final float paramFloat3)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        RoomFragment_.super._syncRoomSize(paramFloat1, paramFloat2, paramFloat3);
      }
    });
  }
  
  public void closeGiftSelectionDialog()
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        RoomFragment_.super.closeGiftSelectionDialog();
      }
    });
  }
  
  /**
   * Lookup used by onViewChanged; it returns null before onCreateView and after onDestroyView, so
   * any view field bound at those times is null.
   */
  public <T extends View> T internalFindViewById(int paramInt)
  {
    if (this.contentView_ == null) {
      return null;
    }
    return this.contentView_.findViewById(paramInt);
  }
  
  public void onCreate(Bundle paramBundle)
  {
    // Swap in this fragment's notifier, run injection and the base onCreate, then put the previous
    // notifier back so later registrations go to it again.
    OnViewChangedNotifier localc = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localc);
  }
  
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // The base class may supply its own view; only when it returns null is the layout resource
    // inflated, with attachToRoot false because the fragment manager attaches the returned view.
    this.contentView_ = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    if (this.contentView_ == null) {
      this.contentView_ = paramLayoutInflater.inflate(2130903186, paramViewGroup, false);
    }
    return this.contentView_;
  }
  
  public void onDestroyView()
  {
    // Cleared so internalFindViewById stops returning views from the destroyed hierarchy and the
    // fragment drops its reference to it.
    this.contentView_ = null;
    super.onDestroyView();
  }
  
  public void onEndBravoTime(final JSONObject paramJSONObject, final String paramString)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        RoomFragment_.super.onEndBravoTime(paramJSONObject, paramString);
      }
    });
  }
  
  public void onEndVoting(final JSONObject paramJSONObject, final String paramString)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        RoomFragment_.super.onEndVoting(paramJSONObject, paramString);
      }
    });
  }
  
  public void onLiveFinished(final JSONObject paramJSONObject, final String paramString)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        RoomFragment_.super.onLiveFinished(paramJSONObject, paramString);
      }
    });
  }
  
  public void onLiveSceneTapped()
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        RoomFragment_.super.onLiveSceneTapped();
      }
    });
  }
  
  public void onReceiveBravoTimeResult(final JSONObject paramJSONObject, final String paramString)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        RoomFragment_.super.onReceiveBravoTimeResult(paramJSONObject, paramString);
      }
    });
  }
  
  public void onReceivePushLiveWindow(final JSONObject paramJSONObject, final String paramString)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        RoomFragment_.super.onReceivePushLiveWindow(paramJSONObject, paramString);
      }
    });
  }
  
  /**
   * Writes the flag under the key restoreSavedInstanceState_ reads on the next onCreate.
   */
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    paramBundle.putBoolean("isTargetFragmentParent", this.isTargetFragmentParent);
  }
  
  public void onStartBravoTime(final JSONObject paramJSONObject, final String paramString)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        RoomFragment_.super.onStartBravoTime(paramJSONObject, paramString);
      }
    });
  }
  
  public void onStartPerformanceTime(final JSONObject paramJSONObject, final String paramString)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        RoomFragment_.super.onStartPerformanceTime(paramJSONObject, paramString);
      }
    });
  }
  
  public void onStartVoting(final JSONObject paramJSONObject, final String paramString)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        RoomFragment_.super.onStartVoting(paramJSONObject, paramString);
      }
    });
  }
  
  /**
   * Runs on each notifyViewChanged from onViewCreated; any lookup may yield null if the layout
   * lacks that id, and onAfterViews comes last so it sees every field bound.
   */
  public void onViewChanged(HasViews parama_2)
  {
    this.room = ((FrameLayout)parama_2.internalFindViewById(2131689950));
    this.frameLayoutForVideoFront = parama_2.internalFindViewById(2131689951);
    this.headerContentLeftSpace = ((Space)parama_2.internalFindViewById(2131689915));
    this.roomName = ((TextView)parama_2.internalFindViewById(2131689916));
    this.votingLabelText = ((TextView)parama_2.internalFindViewById(2131689959));
    this.youtubeWebView = ((WebView)parama_2.internalFindViewById(2131689952));
    this.toolbar = ((Toolbar)parama_2.internalFindViewById(2131689618));
    this.headerContents = ((RelativeLayout)parama_2.internalFindViewById(2131689914));
    this.roomMenuContainer = ((FrameLayout)parama_2.internalFindViewById(2131689955));
    this.footerContainer = ((FrameLayout)parama_2.internalFindViewById(2131689957));
    this.videoQualityText = ((TextView)parama_2.internalFindViewById(2131689953));
    this.votingLabel = ((CardView)parama_2.internalFindViewById(2131689958));
    this.liveViewerNum = ((TextView)parama_2.internalFindViewById(2131689854));
    this.rightWindowContainer = ((FrameLayout)parama_2.internalFindViewById(2131689956));
    this.videoLoadingIndicator = ((ProgressBar)parama_2.internalFindViewById(2131689954));
    // Click wiring is skipped when the label is absent, so a layout without it does not throw
    // here.
    if (this.votingLabel != null) {
      this.votingLabel.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          RoomFragment_.this.VotingLabel();
        }
      });
    }
    onAfterViews();
  }
  
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    // Fired after the base onViewCreated; contentView_ was already set in onCreateView, so
    // internalFindViewById can reach the views.
    this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }
  
  /**
   * Each handler below is annotated for the event bus on this subclass and hands its event to the
   * base handler unchanged.
   */
  @Subscribe
  public void onGiftSelected(GiftSelectionDialogView$GiftSelectionEvent paramGiftSelectionEvent)
  {
    super.onGiftSelected(paramGiftSelectionEvent);
  }
  
  @Subscribe
  public void onGiftThrown(GiftButton$ThrowGiftEvent paramThrowGiftEvent)
  {
    super.onGiftThrown(paramThrowGiftEvent);
  }
  
  @Subscribe
  public void onGotTweetGiftEvent(TweetFragment$GotTweetGiftEvent paramGotTweetGiftEvent)
  {
    super.onGotTweetGiftEvent(paramGotTweetGiftEvent);
  }
  
  @Subscribe
  public void onGoldUpdateEvent(GiftButton$GoldUpdatedEvent paramGoldUpdatedEvent)
  {
    super.onGoldUpdateEvent(paramGoldUpdatedEvent);
  }
  
  @Subscribe
  public void onLevelUpdateEvent(GiftButton$LevelUpdatedEvent paramLevelUpdatedEvent)
  {
    super.onLevelUpdateEvent(paramLevelUpdatedEvent);
  }
  
  @Subscribe
  public void onOnLiveCellSelectedEvent(RoomListOnLiveCellView$OnLiveCellSelectedEvent paramOnLiveCellSelectedEvent)
  {
    super.onOnLiveCellSelectedEvent(paramOnLiveCellSelectedEvent);
  }
  
  @Subscribe
  public void onReceiveFollowEvent(RoomMenuFragment$FollowEvent paramFollowEvent)
  {
    super.onReceiveFollowEvent(paramFollowEvent);
  }
  
  @Subscribe
  public void onWebViewDialogDismissEvent(WebViewDialogFragment$WebViewDialogDismissEvent paramWebViewDialogDismissEvent)
  {
    super.onWebViewDialogDismissEvent(paramWebViewDialogDismissEvent);
  }
  
  @Subscribe
  public void handleShowEventBalloonChangedEvent(RoomMenuFragment$ShowEventBalloonChangedEvent paramShowEventBalloonChangedEvent)
  {
    super.handleShowEventBalloonChangedEvent(paramShowEventBalloonChangedEvent);
  }
  
  /**
   * Text updates take the same main-thread post path as the gift and voting dialog methods that
   * follow.
   */
  public void setTelopText(final String paramString)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        RoomFragment_.super.setTelopText(paramString);
      }
    });
  }
  
  public void showGiftSelectionDialog()
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        RoomFragment_.super.showGiftSelectionDialog();
      }
    });
  }
  
  public void showVotingNumSelectionDialog()
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        RoomFragment_.super.showVotingNumSelectionDialog();
      }
    });
  }
  
  public void updateSupportGauge(final JSONObject paramJSONObject, final String paramString)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        RoomFragment_.super.updateSupportGauge(paramJSONObject, paramString);
      }
    });
  }
}
