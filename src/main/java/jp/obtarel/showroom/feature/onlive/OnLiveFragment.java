/*
 * Shows the on-live room list as genre tabs, with a video preview panel above the pager.
 * loadRoomData fetches the genre list. setup stores the broadcast server host and port, appends an
 * upcoming title cell to genres that have one, reselects the saved tab and decides which room, if
 * any, to preview. Cell taps, preview clicks and swiper callbacks all go through switchPreview,
 * which keeps previewingLive, isPreviewing, the highlighted room id and the broadcast server
 * connection in step. Upcoming rooms are fetched per genre on demand and appended after that
 * genre's title cell.
 */
package jp.obtarel.showroom.feature.onlive;

import android.animation.ValueAnimator;
import android.os.Build;
import com.google.android.material.appbar.AppBarLayout;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import core.client.app.ui.top.TopLevelFragment;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom;
import jp.obtarel.showroom.feature.onlive.cell.RoomListOnLiveCellView;
import jp.obtarel.showroom.feature.onlive.cell.RoomListUpcomingTitleCellView;
import jp.obtarel.showroom.feature.user.UserBaseFragment;
import jp.obtarel.showroom.helper.DispatchHelper;
import jp.obtarel.showroom.helper.DispatchHelper_;
import jp.obtarel.showroom.net.BCSVRConnection;
import jp.obtarel.showroom.net.value.OnLiveGenre;
import jp.obtarel.showroom.net.value.OnLives;
import jp.obtarel.showroom.net.value.RoomInfo;
import jp.obtarel.showroom.net.value.RoomInfoOnLive;
import jp.obtarel.showroom.net.value.RoomInfoUpcomingTitle;
import jp.obtarel.showroom.net.value.Upcomings;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.UiUtil;
import jp.obtarel.showroom.util.logger.log.ViewLog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OnLiveFragment extends CategorisedRoomFragment implements ViewSwiper.SwipeCallback, TopLevelFragment {

    protected VideoPreviewView_ videoPreview;

    protected ViewSwiper_ videoPreviewSwiper;

    protected AppBarLayout appBarLayout;

    protected Toolbar toolbar;

    /**
     * Broadcast server host and port from the latest on-live response; switchPreview connects only
     * when the host is non-empty.
     */
    protected String bcsvrHost;

    protected int bcsvrPort;

    protected ValueAnimator viewPagerPaddingAnimator;

    /**
     * The pager's top padding as laid out, read once in afterViews; every later padding change is
     * an offset from this value.
     */
    protected int viewPagerPaddingTopBase;

    /**
     * Room currently shown in the preview, or null once the preview is closed; it is saved and
     * restored across recreation.
     */
    protected RoomInfoOnLive previewingLive;

    /**
     * True while a room is previewed; setup uses it to decide whether to keep, pick or close the
     * preview.
     */
    protected boolean isPreviewing = false;

    /**
     * Guards loadRoomData so only one on-live request is in flight; it is cleared in
     * onFinishReload.
     */
    protected boolean isLoading = false;

    /**
     * Genres from the last response, each with its room list; setup, onLiveStopped and the
     * upcoming loader change these lists in place.
     */
    protected ArrayList<OnLiveGenre> onlives;

    /**
     * Set by enterRoom so that the next onResume slides the preview away after returning from a
     * room.
     */
    private boolean needHidePreviewOnResume = false;

    @Override
    protected void saveCurrentCategoryId(int categoryId) {
        // Remembers the selected genre id so setup can reselect the same tab after a reload or
        // restart.
        tabPositionPref.onliveTabGenreId().put(categoryId);
    }

    @Override
    protected void loadRoomData(boolean manual) {
        // A call that arrives while a request is pending, such as a login change during the resume
        // load, is dropped rather than queued.
        if (isLoading) return;
        isLoading = true;
        // Only user-triggered loads show the spinner; onFinishReload hides it on every outcome.
        if (manual) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
        jsonNetworkClient.getApi().getOnlive(new Callback<OnLives>() {
            @Override
            public void success(OnLives onLives, Response response) {
                setup(onLives);
                isRestored = true;

                onFinishReload();
            }

            @Override
            public void failure(RetrofitError error) {
                if (jsonNetworkClient != null) {
                    jsonNetworkClient.handleError(error);
                }

                onFinishReload();
            }

            private void onFinishReload() {
                // fragment may already be detached
                if (getActivity() == null)
                    return;

                // The loading flag is cleared only while attached, after both success and failure,
                // so a failed request still allows the next load.
                isLoading = false;
                loadingIndicator.setVisibility(View.INVISIBLE);
                // Asks the visible page to refresh its cells, on failure as well as on success.
                getCurrentListFragment().onRefreshRoomCells(OnLiveFragment.this);
            }
        });
    }

    @Override
    protected void onPageShown(int position) {
        // Logs a view event keyed by the page's category, for example onlive.5 for category id 5.
        Logger.send(new ViewLog("onlive." + pageAdapter.getCategoryId(position)));
    }

    @Subscribe
    public void receiveLoginChangeEvent(UserBaseFragment.LoginChangeEvent e) {
        // A login change refetches the list without showing the spinner.
        loadRoomData(false);
    }

    @Override
    protected void setupForRestore() {
        // Passing null makes setup reuse the onlives, host and port restored from saved state
        // instead of new data.
        setup(null);
    }

    /**
     * update internal fields, and reflect its changes to presentation layer (View)
     *
     * @param onLives set onlives object, if null, skip update.
     */
    protected void setup(OnLives onLives) {
        // Only fresh data is changed: restored lists were saved after the upcoming title cell was
        // appended, so adding it again here would duplicate it.
        if (onLives != null) {
            bcsvrHost = onLives.bcsvr_host;
            bcsvrPort = onLives.bcsvr_port;
            onlives = onLives.onlives;
            for (OnLiveGenre onlive : onlives) {
                if (onlive.has_upcoming) {
                    // The title cell goes last in the genre's list;
                    // receiveRequestUpcomingLoadEvent relies on that position.
                    onlive.lives.add(new RoomInfoUpcomingTitle(onlive.genre_id));
                }
            }
        }

        if (onlives != null) {
            pageAdapter.setRoomCategories(onlives);
            pageAdapter.notifyDataSetChanged();
            UiUtil.updateTabLabels(tabLayout, pageAdapter);

            // Maps the saved genre id back to a tab index; the tab is selected only when getTabAt
            // returns one.
            int position = pageAdapter.getCategoryPosition(tabPositionPref.onliveTabGenreId().get());
            if (tabLayout.getTabAt(position) != null) {
                tabLayout.getTabAt(position).select();
            }

            if (isPreviewing) {
                if (previewingLive != null) {
                    if (onLives == null) { // restored from saved state
                        switchPreview(previewingLive);
                    }

                    // The preview counts as finished when its room id no longer appears as an
                    // on-live entry in any genre; title and upcoming cells are skipped by the
                    // instanceof check.
                    boolean finished = true;
                    for (OnLiveGenre onlive : onlives) {
                        for (RoomInfo info : onlive.lives) {
                            if (info instanceof RoomInfoOnLive) {
                                RoomInfoOnLive ool = (RoomInfoOnLive) info;
                                if (previewingLive.room_id == ool.room_id)
                                    finished = false;
                            }
                        }
                    }

                    if (finished) {
                        videoPreview.onLiveFinished();
                    }
                } else {
                    boolean display = setInitialPreview(onlives.get(position)); // same as current category
                    if (!display) {
                        // Otherwise genres are scanned in list order and the first on-live room
                        // wins. For genres [3: title only, 5: rooms 42 and 7] with tab 3 selected,
                        // genre 3 yields nothing and room 42 is previewed.
                        for (OnLiveGenre onlive : onlives) {
                            display = setInitialPreview(onlive);
                            if (display)
                                break;
                        }
                    }
                    if (!display) { // no live in any category
                        switchPreview(null, false);
                        videoPreviewSwiper.animateTo(false);
                    }
                }
            } else {
                // When not previewing, every load closes the preview and hides the swiper, so a
                // closed preview stays closed across reloads.
                switchPreview(null, false);
                videoPreviewSwiper.animateTo(false);
            }
            // Logs the view of the tab that ended up selected.
            onPageShown(position);
        } else {
            Logger.errorf("no onlive genres : " + onlives);
        }
    }

    /**
     * Previews the first on-live room in the genre and reports whether one was found; other cell
     * types, such as the upcoming title, are passed over.
     */
    protected boolean setInitialPreview(OnLiveGenre onLiveGenre) {
        for (RoomInfo room : onLiveGenre.lives) {
            if (room instanceof RoomInfoOnLive) {
                RoomInfoOnLive onlive = (RoomInfoOnLive) room;
                switchPreview(onlive);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview rejoins room messages and the broadcast server only if it is visible, while
        // onPause removes and pauses both unconditionally.
        if (videoPreview != null && videoPreview.getVisibility() == View.VISIBLE) {
            BCSVRConnection.addRoomMsgListener(videoPreview);
            BCSVRConnection.resumeBroadcastServer();
        }

        // Each resume refetches the list and shows the spinner.
        loadRoomData(true);

        // The flag is cleared here, so the hide happens once per room entry.
        if (needHidePreviewOnResume) {
            videoPreviewSwiper.animateTo(false);
            needHidePreviewOnResume = false;
        }
    }

    @Override
    public void onPause() {
        BCSVRConnection.removeRoomMsgListener(videoPreview);
        BCSVRConnection.safePauseBroadcastServer();
        super.onPause();
    }

    @Override
    public void afterViews() {
        setupToolBar(toolbar);
        super.afterViews();

        videoPreviewSwiper.setCallback(this);
        videoPreviewSwiper.setVisibility(View.INVISIBLE);

        // The pager is pulled up by its own top padding: padding 56 gives a top margin of -56. The
        // padding alone then sets where content starts, and it can grow or shrink with the
        // preview.
        viewPagerPaddingTopBase = viewPager.getPaddingTop();
        if (viewPager.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
            lp.topMargin = -viewPagerPaddingTopBase;
        }

        ViewTreeObserver observer = videoPreviewSwiper.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            videoPreviewSwiper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            videoPreviewSwiper.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });

        // Routes preview clicks, close requests and stopped-live notices to previewEventListener
        // below.
        videoPreview.setPreviewEventListener(previewEventListener);
    }

    /**
     * Handles events from the preview view; it is detached in onDestroy.
     */
    protected VideoPreviewView.PreviewEventListener previewEventListener = new VideoPreviewView.PreviewEventListener() {
        @Override
        public void onRoomClicked(OnLiveRoom room, int tap) {
            if (isResumed()) {
                // The room type comes from the previewed entry's VR flag and falls back to NORMAL
                // when nothing is being previewed.
                enterRoom(room.getRoomId(), previewingLive != null && previewingLive.isVR ? DispatchHelper.RoomType.VR360 : DispatchHelper.RoomType.NORMAL);
            }
        }

        @Override
        public void onCloseRequested() {
            // Closing only animates the swiper; the preview state is cleared in the swiper
            // callbacks onShown or onDismissed.
            videoPreviewSwiper.animateTo(false);
        }

        @Override
        public void onLiveStopped(int roomId) {
            // Every matching entry in every genre is marked as not on live, not just the first,
            // and the entries stay in the lists.
            for (OnLiveGenre onlive : onlives) {
                for (RoomInfo info : onlive.lives) {
                    if (info instanceof RoomInfoOnLive) {
                        RoomInfoOnLive ool = (RoomInfoOnLive) info;
                        if (ool.room_id == roomId) {
                            ool.isOnlive = false;
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Drops the listener so the preview cannot call back into a destroyed fragment.
        if (videoPreview != null)
            videoPreview.setPreviewEventListener(null);
        super.onDestroy();
    }

    protected boolean searchSelected(final MenuItem item) {
        // Returns true so the menu item counts as handled.
        DispatchHelper_.getInstance_(getActivity()).dispatchSearch(getActivity());
        return true;
    }

    @Override
    public ArrayList<RoomInfo> getRoomsInfo(int position) {
        // Null until data is loaded or restored; otherwise it hands back the genre's own list, so
        // later changes to that list show up here.
        if (onlives == null) return null;
        return onlives.get(position).lives;
    }

    /**
     * Shorthand that opens or closes the preview with needConfirm false.
     */
    private void switchPreview(RoomInfoOnLive onlive) {
        switchPreview(onlive, false);
    }

    /**
     * @param onlive      onlive object for preview. set null to close preview.
     * @param needConfirm not used.
     */
    private void switchPreview(RoomInfoOnLive onlive, boolean needConfirm) {
        previewingLive = onlive;
        // Converts the entry to the preview's room type, or passes null to clear the view.
        videoPreview.setRoom(onlive == null ? null : LegacyOnLiveRoomKt.toOnLiveRoom(onlive));
        if (onlive != null) {
            isPreviewing = true;
            // The list highlights the previewed room id; -1 is emitted when the preview closes.
            highlightedRoomId.onNext(onlive.room_id);
            // Connects only when both the response's host and the room's key are non-empty;
            // otherwise any existing connection is dropped.
            if (bcsvrHost != null && !bcsvrHost.isEmpty() && onlive.bcsvr_key != null && !onlive.bcsvr_key.isEmpty()) {
                BCSVRConnection.connectToBroadcastServer(bcsvrHost, bcsvrPort, onlive.bcsvr_key);
            } else {
                BCSVRConnection.disconnectFromBroadcastServer();
            }
            videoPreviewSwiper.showPreview();
            // The swiper accepts gestures only while a room is previewed.
            videoPreviewSwiper.setEnabled(true);
        } else {
            isPreviewing = false;
            highlightedRoomId.onNext(-1);
            BCSVRConnection.disconnectFromBroadcastServer();
            videoPreviewSwiper.setEnabled(false);
        }
    }

    /**
     * Sets a fixed offset with no animation.
     */
    private void setViewPagerAdditionalPaddingTop(int value) {
        setViewPagerAdditionalPaddingTop(value, value);
    }

    /**
     * Offsets are added to viewPagerPaddingTopBase. Any running animation is cancelled first, so
     * two animators never write the padding at once.
     */
    private synchronized void setViewPagerAdditionalPaddingTop(int from, int to) {
        if (viewPagerPaddingAnimator != null) {
            viewPagerPaddingAnimator.cancel();
            viewPagerPaddingAnimator = null;
        }
        if (from != to) {
            // Animates over 150 ms. With a base of 48 and a 200-pixel swiper, onDismissed runs it
            // from 48 to -152.
            viewPagerPaddingAnimator = ValueAnimator.ofInt(viewPagerPaddingTopBase + from, viewPagerPaddingTopBase + to);
            viewPagerPaddingAnimator.setDuration(150);
            viewPagerPaddingAnimator.setInterpolator(new FastOutSlowInInterpolator());
            viewPagerPaddingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    viewPager.setPadding(viewPager.getPaddingLeft(),
                            (int) animation.getAnimatedValue(),
                            viewPager.getPaddingRight(),
                            viewPager.getPaddingBottom());
                }
            });
            viewPagerPaddingAnimator.start();
        } else {
            // Equal endpoints skip the animator and set the padding at once.
            viewPager.setPadding(viewPager.getPaddingLeft(),
                    viewPagerPaddingTopBase + to,
                    viewPager.getPaddingRight(),
                    viewPager.getPaddingBottom());
        }
    }

    /**
     * ViewSwiper calls this when it settles after animateTo, which is how the preview is moved out.
     */
    @Override
    public void onShown() {
        // Clears the preview state and disconnects, the same as onDismissed but without moving the
        // pager.
        switchPreview(null);
    }

    @Override
    public void onDismissed() {
        switchPreview(null);
        // Pager padding shrinks by the swiper's height as it leaves, then onHidden
        // resets it to the base.
        setViewPagerAdditionalPaddingTop(0, -videoPreviewSwiper.getHeight());
    }

    @Override
    public void onHidden() {
        // Resets the padding to the base immediately, cancelling any shrink still running.
        setViewPagerAdditionalPaddingTop(0);
    }

    /**
     * Dispatches to the room screen with the id as a string and sets needHidePreviewOnResume.
     */
    final void enterRoom(int roomId, DispatchHelper.RoomType type) {
        DispatchHelper_.getInstance_(App_.getInstance()).dispatchRoom(getActivity(), Integer.toString(roomId), type);
        needHidePreviewOnResume = true;
    }

    @Subscribe
    public void receiveOnLiveCellSelectedEvent(RoomListOnLiveCellView.OnLiveCellSelectedEvent e) {
        // Taps are ignored while the fragment is not resumed, as with onRoomClicked.
        if (isResumed()) {
            if (videoPreview.getOnLiveRoom() != null && videoPreview.getOnLiveRoom().getRoomId() == e.roomInfo.room_id) { // tapped playing preview, enter immediately
                enterRoom(e.roomInfo.room_id, e.roomInfo.isVR ? DispatchHelper.RoomType.VR360 : DispatchHelper.RoomType.NORMAL);
            } else {
                // Any other tapped room replaces the current preview.
                switchPreview(e.roomInfo);
            }
        }
    }

    @Subscribe
    public void receiveRequestUpcomingLoadEvent(final RoomListUpcomingTitleCellView.RequestUpcomingLoadEvent ev) {
        // Only the first genre with a matching id is examined.
        RoomInfoUpcomingTitle titleInfo = null;
        boolean needLoad = false;
        for (OnLiveGenre onlive : onlives) {
            if (onlive.genre_id == ev.genreId) {
                // last cell is the upcoming title cell
                if (onlive.lives.get(onlive.lives.size() - 1).getCellType() == -1001) {
                    titleInfo = (RoomInfoUpcomingTitle) onlive.lives.get(onlive.lives.size() - 1);
                    // A request goes out only from load state 1. The state is set to 2 before the
                    // call, so repeated events during the request do not fetch again, and both
                    // outcomes set 3.
                    if (titleInfo.loadState == 1) {
                        needLoad = true;
                    }
                }
                break;
            }
        }
        if (needLoad) {
            titleInfo.loadState = 2;
            jsonNetworkClient.getApi().getUpcoming(ev.genreId, new Callback<Upcomings>() {
                @Override
                public void success(Upcomings upcomings, Response response) {
                    // If the data was cleared while the request was pending, there is nothing to
                    // update.
                    if (onlives == null)
                        return;

                    if (upcomings == null) {
                        Logger.errorf("upcomings is null : " + response.getUrl());
                    }
                    // The genre is looked up again by id, since a reload may have replaced onlives
                    // while the request ran; its index is needed to find the page.
                    for (int i = 0; i < onlives.size(); i++) {
                        OnLiveGenre onlive = onlives.get(i);
                        if (onlive.genre_id == ev.genreId) {
                            if (onlive.lives.get(onlive.lives.size() - 1).getCellType() == -1001) {
                                ((RoomInfoUpcomingTitle) onlive.lives.get(onlive.lives.size() - 1)).loadState = 3;
                                // instantiateItem gives the page fragment at index i so its cells
                                // can be replaced.
                                RoomListFragment list = (RoomListFragment) pageAdapter.instantiateItem(viewPager, i);
                                if (upcomings != null && upcomings.upcomings != null && upcomings.upcomings.size() > 0) {
                                    // Upcoming rooms are appended after the title cell. An empty
                                    // or missing result removes the title cell instead, so [room
                                    // 42, title] becomes [room 42].
                                    onlive.lives.addAll(upcomings.upcomings);
                                } else {
                                    onlive.lives.remove(onlive.lives.size() - 1);
                                }
                                list.setRoomCells(onlive.lives);
                                pageAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (jsonNetworkClient != null) {
                        jsonNetworkClient.handleError(error);
                    }
                    // On failure the title cell stays in the list with state 3.
                    for (OnLiveGenre onlive : onlives) {
                        if (onlive.genre_id == ev.genreId) {
                            if (onlive.lives.get(onlive.lives.size() - 1).getCellType() == -1001) {
                                ((RoomInfoUpcomingTitle) onlive.lives.get(onlive.lives.size() - 1)).loadState = 3;
                            }
                            break;
                        }
                    }
                }
            });
        }
    }

}
