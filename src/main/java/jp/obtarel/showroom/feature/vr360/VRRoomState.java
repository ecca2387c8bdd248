/*
 * Holds the live state of one 360-degree room and exposes it as Rx subjects for the view layer.
 * Room info from VRRoomInfoLoader and live events from RoomEventSubscriber arrive through the two
 * callback interfaces and are pushed into subjects. Comments and exhibits are kept in
 * degree-sorted maps. Each of these is turned into a stream of list diffs that combines two
 * sources: the viewer turning (currentPolar feeding the vision windows) and new events arriving.
 * After release() the owned subscriptions, loader and subscriber are torn down.
 */
package jp.obtarel.showroom.feature.vr360;

import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.concurrent.TimeUnit;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.feature.vr360.model.Polar;
import jp.obtarel.showroom.feature.vr360.model.VR360Comment;
import jp.obtarel.showroom.feature.vr360.model.VR360Event;
import jp.obtarel.showroom.feature.vr360.model.VR360Gifting;
import jp.obtarel.showroom.feature.vr360.model.Vision;
import jp.obtarel.showroom.feature.vr360.util.ListDiff;
import jp.obtarel.showroom.feature.vr360.util.RoomEventSubscriber;
import jp.obtarel.showroom.feature.vr360.util.RxUtil;
import jp.obtarel.showroom.feature.vr360.util.SetUtil;
import jp.obtarel.showroom.net.value.Comment;
import jp.obtarel.showroom.net.value.Gift;
import jp.obtarel.showroom.net.value.LiveCurrentUser;
import jp.obtarel.showroom.net.value.LiveInfo;
import jp.obtarel.showroom.net.value.LiveReportCategory;
import jp.obtarel.showroom.net.value.Polling;
import jp.obtarel.showroom.net.value.RoomMapping;
import jp.obtarel.showroom.net.value.RoomProfile;
import jp.obtarel.showroom.net.value.StreamingEndpoint;
import jp.obtarel.showroom.net.value.StreamingUrlList;
import jp.obtarel.showroom.net.value.ThrownGift;
import jp.obtarel.showroom.util.collection.DequeTreeMap;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class VRRoomState implements VRRoomInfoLoader.Callback, RoomEventSubscriber.Callback {
  /**
   * Window widths in degrees handed to toVision; the window is centred on the current theta.
   */
  private static final int COMMENT_VISION = 46;
  private static final int EXHIBIT_VISION = 90;
  /**
   * Delay in milliseconds between the repeated events of one multi-item gift.
   */
  private static final int MULTI_GIFTING_INTERVAL = 170;
  /**
   * Storage caps for diffByChange; past them the entry taken by removeFirst is evicted.
   */
  private static final int MAX_COMMENT_COUNT = 100;
  private static final int MAX_EXHIBIT_COUNT = 100;

  private final BehaviorSubject<Vision> currentCommentVision =
      BehaviorSubject.create(Vision.ZERO);
  private final BehaviorSubject<Vision> currentExhibitVision =
      BehaviorSubject.create(Vision.ZERO);

  /**
   * Filled only by diffByChange through lastExhibit, keyed by theta then id, so range lookups by
   * degree in inVision work on key order.
   */
  private final DequeTreeMap<Key, VR360Gifting> exhibits = new DequeTreeMap<>();
  private final DequeTreeMap<Key, VR360Comment> comments = new DequeTreeMap<>();

  private final int roomId;
  private long nextLiveAt = -1;
  private VRRoomInfoLoader infoLoader;
  private RoomEventSubscriber subscriber;

  /**
   * The callback is set before any listener is attached. The subscription field is usable here
   * because all field initializers run before the constructor body, wherever they are declared.
   */
  public VRRoomState(int roomId, VRRoomInfoLoader infoLoader) {
    this.roomId = roomId;

    this.infoLoader = infoLoader;
    this.infoLoader.setCallback(this);

    // Each polar change recomputes both windows, e.g. theta 100 gives comment vision 77..123 and
    // exhibit vision 55..145; those changes drive diffByVision.
    subscription.add(currentPolar.subscribe(polar -> {
      this.currentCommentVision.onNext(toVision(polar, COMMENT_VISION));
      this.currentExhibitVision.onNext(toVision(polar, EXHIBIT_VISION));
    }));

    subscription.add(selectedStreamEndpoint.subscribe(streamingEndpoint -> {
      if (infoLoader != null) {
        infoLoader.setDelayed(streamingEndpoint.isDelayed());
      }
    }));
  }

  /**
   * Order is subscriber, loader, then the composite. Clearing the composite also cancels the polar
   * and endpoint listeners and any pending gifting timers. Fields are nulled, so a second call
   * does nothing.
   */
  public void release() {
    this.releaseSubscriber();

    if (infoLoader != null) {
      infoLoader.release();
      infoLoader = null;
    }

    if (subscription != null) {
      this.subscription.clear();
      this.subscription = null;
    }
  }

  /**
   * Unboxes the latest values of the three flags; each has a default, so a value is present unless
   * null was pushed.
   */
  public SavedState getSavedState() {
    return new SavedState(
        isRadarShown.getValue(),
        isCommentShown.getValue(),
        isVRModeEnabled.getValue()
    );
  }

  public void setSavedState(SavedState savedState) {
    isRadarShown.onNext(savedState.isRadarShown);
    isCommentShown.onNext(savedState.isLogShown);
    isVRModeEnabled.onNext(savedState.isVRModeEnabled);
  }

  public int getRoomId() {
    return roomId;
  }

  /**
   * Stays -1 until RoomEventSubscriber reports a live end.
   */
  public long getNextLiveAt() {
    return nextLiveAt;
  }

  public void setCurrentPolar(Polar polar) {
    currentPolar.onNext(polar);
  }

  public Polar getCurrentPolar() {
    return currentPolar.getValue();
  }

  /**
   * Linear scan over the latest gift list; returns null when nothing matches, including before any
   * gift list arrives, since the initial list is empty.
   */
  public Gift findGiftById(int giftId) {
    for (Gift gift : selectableGifts.getValue()) {
      if (gift.gift_id == giftId) {
        return gift;
      }
    }
    return null;
  }

  /**
   * False until an endpoint has been selected.
   */
  public boolean isCurrentStreamDelayed() {
    StreamingEndpoint value = selectedStreamEndpoint.getValue();
    return value != null && value.isDelayed();
  }

  public Collection<VR360Comment> getReceivedComments() {
    return comments.values();
  }

  private void releaseSubscriber() {
    if (subscriber != null) {
      subscriber.close();
      subscriber = null;
    }
  }

  /**
   * Shared by both live-end callbacks. False is emitted only when isOnLive currently holds true,
   * so it is not repeated and an unset value stays unset. Pushing null into lastComment and
   * lastExhibit makes diffByChange clear both stores and emit a clear diff.
   */
  private void afterLiveEnds() {
    this.releaseSubscriber();
    if (infoLoader != null) {
      infoLoader.markAsLiveEnded();
    }
    if (Boolean.TRUE.equals(isOnLive.getValue())) {
      isOnLive.onNext(false);
    }
    lastComment.onNext(null);
    lastExhibit.onNext(null);
  }

  /*
    * rx utility
    */
  public static <E> Observable<ListDiff<E>> mergeAllDiff(
      Observable<ListDiff<E>>... diffs) {
    // Empty diffs are dropped so subscribers see only real changes.
    return Observable.merge(diffs)
        .filter(diff -> !diff.isEmpty());
  }

  public static <E extends VR360Event> Observable<ListDiff<E>> diffByChange(
      Observable<E> eventChanges,
      BehaviorSubject<Vision> currentVision,
      DequeTreeMap<Key, E> storage,
      int maxCount
  ) {
    // A null event means reset; any other event is stored and reported as added only if its polar
    // lies in the current window.
    return eventChanges.map(event -> {
      if (event == null) {
        storage.clear();
        return ListDiff.clear();
      } else {
        Key key = new Key(event.getPolar().theta, event.getId());
        storage.put(key, event);

        // Default for when nothing is evicted or the evicted event was out of view.
        List<E> removed = Arrays.asList();
        List<E> added = currentVision.getValue().contains(event.getPolar())
            ? Arrays.asList(event)
            : Arrays.asList();
        // With maxCount 100, the 101st distinct key triggers one removeFirst. Re-putting an
        // existing key replaces the entry without growing the map, so nothing is evicted.
        if (maxCount < storage.size()) {
          E removedEvent = storage.removeFirst();
          if (removedEvent == null) {
            throw new IllegalStateException("bug? (x_x)");
          }
          if (currentVision.getValue().contains(removedEvent.getPolar())) {
            removed = Arrays.asList(removedEvent);
          }
        }
        return new ListDiff<>(removed, added, true);
      }
    });
  }

  public static <E extends Comparable<E>> Observable<ListDiff<E>> diffByVision(
      SortedMap<Key, E> collection,
      Observable<Vision> visionChanges,
      boolean desc) {
    // zipWithLatest pairs each vision with the previous one, starting from Vision.ZERO. Entries in
    // the newly exposed arcs are added, and those in the arcs that left view are removed.
    return RxUtil.zipWithLatest(
        visionChanges,
        Vision.ZERO,
        (oldVision, newVision) -> {
          List<E> added = inVision(collection, newVision.minus(oldVision), desc);
          List<E> removed = inVision(collection, oldVision.minus(newVision), desc);
          return new ListDiff<>(removed, added, false);
        }
    );
  }

  public static <E extends Comparable<E>> List<E> inVision(
      SortedMap<Key, E> source,
      Set<Vision> visionUnion,
      boolean desc) {
    // Collects entries from every arc in the union; bounds carry id 0, so they are placed by
    // degree alone within the key order.
    List<E> target = new ArrayList<>();
    for (Vision vision : visionUnion) {
      target.addAll(SetUtil.subModulusMap(source,
          new Key(vision.lower, 0), new Key(vision.upper, 0)).values());
    }
    // natural order when desc is set, reversed otherwise
    Collections.sort(target, (a, b) -> (desc ? 1 : -1) * a.compareTo(b));
    return target;
  }

  public static Vision toVision(Polar polar, int degree) {
    // Integer halving: degree 46 gives theta-23 to theta+23, and an odd degree loses one degree of
    // width.
    return new Vision(
        polar.theta - degree / 2,
        polar.theta + degree / 2
    );
  }

  /*
    * room info properties
    */
  private Integer getUserId() {
    // Null until the loader reports a current user, which makes own-event filtering let everything
    // through.
    LiveCurrentUser liveCurrentUser = currentUser.getValue();
    return liveCurrentUser == null ? null : liveCurrentUser.user_id;
  }

  public final BehaviorSubject<LiveCurrentUser> currentUser = BehaviorSubject.create();
  public final BehaviorSubject<List<Gift>> selectableGifts = BehaviorSubject.create(Arrays.asList());
  public final BehaviorSubject<Integer> selectedGiftId = BehaviorSubject.create();
  public final BehaviorSubject<StreamingUrlList> selectableStreamEndpoints = BehaviorSubject.create();
  public final BehaviorSubject<StreamingEndpoint> selectedStreamEndpoint = BehaviorSubject.create();
  public final BehaviorSubject<RoomProfile> roomProfile = BehaviorSubject.create();
  public final BehaviorSubject<LiveInfo> currentLive = BehaviorSubject.create();
  public final BehaviorSubject<Boolean> isOnLive = BehaviorSubject.create();
  public final BehaviorSubject<Boolean> isUserFollowing = BehaviorSubject.create();
  public final BehaviorSubject<List<LiveReportCategory>> liveReportCategories = BehaviorSubject.create();
  public final BehaviorSubject<Integer> viewerCount = BehaviorSubject.create(0);
  public final PublishSubject<Throwable> lastError = PublishSubject.create();

  @Override
  public void onCrash(VRRoomInfoLoader loader, Throwable e) {
    lastError.onNext(e);
  }

  @Override
  public void onCommentLog(VRRoomInfoLoader loader, List<Comment> log) {
    // Reverses the caller's list in place, then emits each entry through lastComment so it is
    // stored and diffed like a live comment.
    Collections.reverse(log);
    for (Comment comment : log) {
      lastComment.onNext(VR360Comment.from(-1, comment));
    }
  }

  @Override
  public void onGiftListUpdate(VRRoomInfoLoader loader, List<Gift> gifts) {
    selectableGifts.onNext(gifts);
  }

  @Override
  public void onRoomProfileUpdate(VRRoomInfoLoader loader, RoomProfile profile) {
    roomProfile.onNext(profile);
    isUserFollowing.onNext(profile.is_follow);
  }

  @Override
  public void onStreamingUrlUpdate(VRRoomInfoLoader loader, StreamingUrlList streamingUrlList) {
    int sdk = Build.VERSION.SDK_INT;
    // set RTMP only
    boolean usesRtmpOnly = Build.VERSION_CODES.JELLY_BEAN <= sdk && sdk < Build.VERSION_CODES.LOLLIPOP;
    selectableStreamEndpoints.onNext(
        usesRtmpOnly
            ? streamingUrlList.rtmpEndpoints()
            : streamingUrlList.selectAvailableEndpointsOnCurrentCapabilities()
    );
  }

  @Override
  public void onCurrentUserUpdate(VRRoomInfoLoader loader, LiveCurrentUser currentUser) {
    this.currentUser.onNext(currentUser);
  }

  @Override
  public void onLiveStart(VRRoomInfoLoader loader, RoomProfile roomProfile) {
    // Closes any previous subscriber first so only one event connection is open.
    this.releaseSubscriber();
    // Precondition: onLiveInfo must have supplied the LiveInfo the subscriber connects with.
    if (currentLive.getValue() == null) {
      throw new IllegalStateException(
          "#onLiveStart must be called after #onLiveInfo.");
    }
    subscriber = new RoomEventSubscriber(
        App_.getInstance().getMapper(),
        currentLive.getValue()
    );
    subscriber.setCallback(this);
    isOnLive.onNext(true);
    viewerCount.onNext(roomProfile.view_num);
  }

  @Override
  public void onLiveEnd(VRRoomInfoLoader loader) {
    afterLiveEnds();
  }

  @Override
  public void onLiveInfo(VRRoomInfoLoader loader, LiveInfo live) {
    currentLive.onNext(live);
  }

  @Override
  public void onLiveReportCategoryList(
      VRRoomInfoLoader loader, List<LiveReportCategory> categories) {
    liveReportCategories.onNext(categories);
  }

  @Override
  public void onRoomMapping(VRRoomInfoLoader loader, RoomMapping roomMapping) {
    this.roomMapping.onNext(roomMapping);
  }

  @Override
  public void onPolling(VRRoomInfoLoader loader, Polling polling) {
    viewerCount.onNext(polling.online_user_num);
  }

  /*
    * VR360 room state
    */
  public final BehaviorSubject<Polar> currentPolar = BehaviorSubject.create(new Polar(0, 0, 0f));

  public final BehaviorSubject<VR360Comment> lastComment = BehaviorSubject.create();
  public final BehaviorSubject<VR360Gifting> lastGifting = BehaviorSubject.create();
  public final BehaviorSubject<VR360Gifting> lastExhibit = BehaviorSubject.create();

  public final BehaviorSubject<Boolean> isVRModeEnabled = BehaviorSubject.create(false);
  public final BehaviorSubject<Boolean> isRadarShown = BehaviorSubject.create(true);
  public final BehaviorSubject<Boolean> isCommentShown = BehaviorSubject.create(false);
  public final BehaviorSubject<Boolean> isVRSwitcherShown = BehaviorSubject.create(false);
  public final BehaviorSubject<Boolean> isInstantFooterBarShown = BehaviorSubject.create(false);
  public final BehaviorSubject<RoomMapping> roomMapping = BehaviorSubject.create((RoomMapping) null);
  public final BehaviorSubject<Boolean> isExhibitsShown = BehaviorSubject.create(true);
  public final BehaviorSubject<Boolean> isVideoLoading = BehaviorSubject.create(true);
  public final BehaviorSubject<Boolean> isVideoLoadable = BehaviorSubject.create();

  /**
   * Field initializers run in textual order, so this must stay below comments,
   * currentCommentVision and lastComment. Declared earlier, they would still be null here.
   */
  public final Observable<ListDiff<VR360Comment>> commentsInVision =
      mergeAllDiff(
          diffByVision(comments, currentCommentVision, false),
          diffByChange(RxUtil.forUI(lastComment), currentCommentVision, comments, MAX_COMMENT_COUNT)
      );

  public final Observable<ListDiff<VR360Gifting>> exhibitsInVision =
      mergeAllDiff(
          diffByVision(exhibits, currentExhibitVision, true),
          diffByChange(RxUtil.forUI(lastExhibit), currentExhibitVision, exhibits, MAX_EXHIBIT_COUNT)
      );

  private CompositeSubscription subscription = new CompositeSubscription();

  /**
   * key for collection defined above
   */
  static class Key implements Comparable<Key> {
    final int degree;
    final long id;

    public Key(int degree, long id) {
      this.degree = degree;
      this.id = id;
    }

    @Override
    public int compareTo(Key another) {
      return degree != another.degree
          ? degree - another.degree
          : (int) (id - another.id);
    }

    @Override
    public boolean equals(Object another) {
      return another != null && getClass() == another.getClass() &&
          compareTo(((Key) another)) == 0;
    }

    @Override
    public int hashCode() {
      return degree * 31 + (int) id;
    }
  }

  /*
    * RoomEvent handling
    */
  @Override
  public void onCrash(RoomEventSubscriber subscriber, Throwable e) {
    lastError.onNext(e);
  }

  @Override
  public void onComment(RoomEventSubscriber subscriber, final Comment comment) {
    Integer userId = getUserId();
    // Skips comments whose user_id equals the current user's; when no user is known, all are
    // shown.
    if (userId == null || !userId.equals(comment.user_id)) {
      lastComment.onNext(VR360Comment.from(-1, comment));
    }
  }

  @Override
  public void onGifting(RoomEventSubscriber subscriber, final ThrownGift thrownGift) {
    Integer userId = getUserId();
    // The current user's own gifts are filtered out the same way as comments.
    if (userId == null || !userId.equals(thrownGift.user_id)) {
      // Emits num events paced by the interval: num 3 gives emissions at about 170, 340 and 510
      // ms, and num 0 emits nothing. Adding them to the composite lets release() cancel pending
      // ones.
      subscription.add(
          Observable.range(0, thrownGift.num)
              .zipWith(Observable.interval(MULTI_GIFTING_INTERVAL, TimeUnit.MILLISECONDS),
                  (i, l) -> VR360Gifting.from(-1, thrownGift))
              .subscribe(lastGifting::onNext)
      );
    }
  }

  @Override
  public void onStreamEndpointChange(RoomEventSubscriber subscriber) {

  }

  @Override
  public void onLiveEnd(RoomEventSubscriber subscriber, long nextLiveAt) {
    // Stored before afterLiveEnds so getNextLiveAt is already current when observers react to
    // isOnLive turning false.
    this.nextLiveAt = nextLiveAt;
    afterLiveEnds();
  }

  /**
   * Carries the three view flags across recreation; isLogShown maps to isCommentShown.
   */
  public static final class SavedState {
    final boolean isRadarShown;
    final boolean isLogShown;
    final boolean isVRModeEnabled;

    public SavedState(boolean isRadarShown, boolean isLogShown, boolean isVRModeEnabled) {
      this.isRadarShown = isRadarShown;
      this.isLogShown = isLogShown;
      this.isVRModeEnabled = isVRModeEnabled;
    }
  }
}
