/*
 * Hosts the paged menu under a live room: a tab strip bound to a ViewPager whose pages are built
 * per tab mode, inside a CoordinatorLayout whose app bar offset is animated to reveal the menu.
 * afterViews reads the two layout behaviors and the activity's LiveData, and show() then builds
 * the adapter and starts or skips the slide-in. Later update* calls refresh the adapter and post
 * matching events on the app bus so tab pages can react. Two balloon views, for event info and a
 * pushed other-room suggestion, live in fields, and the adapter hands them to the tab view by tab
 * index; bus handlers run only between onResume and onPause.
 */
package jp.obtarel.showroom.feature.room.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.os.Handler;
import androidx.annotation.IntDef;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.util.ArrayList;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BaseFragment;
import jp.obtarel.showroom.feature.room.LiveData;
import jp.obtarel.showroom.feature.room.RoomFragment;
import jp.obtarel.showroom.feature.room.ShowRoomActivity;
import jp.obtarel.showroom.feature.room.menu.event.EventBalloonView;
import jp.obtarel.showroom.feature.room.menu.event.EventBalloonView_;
import jp.obtarel.showroom.feature.room.menu.other_live.OtherLiveFragment_;
import jp.obtarel.showroom.feature.room.menu.other_live.PushedRoomBalloonView;
import jp.obtarel.showroom.feature.room.menu.other_live.PushedRoomBalloonView_;
import jp.obtarel.showroom.feature.room.menu.room_info.RoomInfoFragment_;
import jp.obtarel.showroom.feature.room.menu.timeline.TimelineFragment_;
import jp.obtarel.showroom.helper.DispatchHelper;
import jp.obtarel.showroom.net.JsonNetworkClient;
import jp.obtarel.showroom.net.value.EventAndSupport;
import jp.obtarel.showroom.net.value.PushedLive;
import jp.obtarel.showroom.net.value.PushedLives;
import jp.obtarel.showroom.net.value.RoomInfo;
import jp.obtarel.showroom.net.value.SummaryRanking;
import jp.obtarel.showroom.pref.Pref_;
import jp.obtarel.showroom.pref.SettingsPref_;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.logger.log.LiveRoomPopupShowLog;
import jp.obtarel.showroom.util.logger.log.LiveRoomPopupTapLog;

@EFragment(R.layout.fragment_room_menu)
public class RoomMenuFragment extends BaseFragment {

    /**
     * Delay in milliseconds before the initial app bar slide starts.
     */
    public static final int INITIAL_ANIM_DELAY = 500;

    /**
     * Length in milliseconds of the initial app bar slide.
     */
    public static final int INITIAL_ANIM_DURATION = 700;

    /**
     * Read from the ViewPager's CoordinatorLayout params in afterViews; null before then.
     */
    AppBarLayout.ScrollingViewBehavior contentBehavior;

    /**
     * Its offset is set by show() and by the animator, so afterViews must run before either of
     * them.
     */
    AppBarLayout.Behavior appBarBehavior;

    @Pref
    protected Pref_ pref;

    @Pref
    protected SettingsPref_ settingsPref;

    @ViewById(R.id.tab)
    protected RoomMenuTabView tab;

    @ViewById(R.id.appbar)
    protected AppBarLayout appBarLayout;

    @ViewById(R.id.coordinator)
    protected CoordinatorLayout coordinatorLayout;

    @ViewById(R.id.viewPager)
    protected ViewPager viewPager;

    @ViewById(R.id.topSpace)
    protected View topSpace;

    /**
     * When true, the other-live tab is not added, the slide is skipped, and the tab strip is told
     * not to fill its width.
     */
    @FragmentArg
    protected boolean isOwner;

    protected RoomMenuPagerAdapter pageAdapter;

    /**
     * These defaults are overwritten by the pager adapter's constructor: profile 0 and comment 1,
     * and other-live 2 only for viewers, so for an owner otherLiveIndex keeps 6, which matches no
     * tab.
     */
    protected int profileIndex = 0;

    protected int eventIndex = -1;

    protected int commentIndex = 2;

    protected int otherLiveIndex = 6;

    /**
     * Null while no event balloon exists; close callbacks reset it only after the close finishes.
     */
    protected EventBalloonView eventBalloonView;

    protected PushedRoomBalloonView otherLiveBalloonView;

    /**
     * Initial slide animator; cancelled and cleared in onDestroy and setOrientation.
     */
    protected ValueAnimator animator;

    /**
     * Lets a repeated show() jump straight to the comment tab instead of animating again.
     */
    protected boolean isInitialAnimationFinished = false;

    protected boolean isPortrait = true;

    /**
     * Shorter and longer screen sides in pixels, refreshed in afterViews and setOrientation.
     */
    protected int screenShort;

    protected int screenLong;

    private Handler handler;

    /**
     * Taken from the activity in afterViews; several update methods dereference it without a null
     * check.
     */
    LiveData liveData;

    protected JsonNetworkClient jsonNetworkClient;

    /**
     * pageAdapter is null until show(), in which case only the event is posted.
     */
    public void updateRoomProfile() {
        if (null != pageAdapter) {
            pageAdapter.notifyDataSetChanged();
        }

        App_.getInstance().post(new ProfileUpdatedEvent());
    }

    /**
     * Also rebuilds or closes the event balloon before telling listeners about the new data.
     */
    public void updateEventAndSupport() {
        if (null != pageAdapter) {
            pageAdapter.notifyDataSetChanged();
        }

        updateEventBalloon();

        App_.getInstance().post(new EventAndSupportUpdateEvent(liveData.getEventAndSupport()));
    }

    public void updateViewerNum() {
        if (null != pageAdapter) {
            pageAdapter.notifyDataSetChanged();
        }

        // Posts the profile's current viewer count so pages do not need to read LiveData
        // themselves.
        App_.getInstance().post(new ViewerNumUpdatedEvent(liveData.getProfile().view_num));
    }

    public void updateOnlives() {
        if (null != pageAdapter) {
            pageAdapter.notifyDataSetChanged();
        }

        App_.getInstance().post(new OtherLivesUpdatedEvent(liveData.getOnlives()));
    }

    public void updateSummaryRanking() {
        if (null != pageAdapter) {
            pageAdapter.notifyDataSetChanged();
        }

        App_.getInstance().post(new SummaryRankingUpdatedEvent(liveData.getSummaryRanking()));
    }

    /**
     * Each call builds a new adapter, whose constructor recomputes the tab indices, and rebinds
     * the tab strip to it.
     */
    public void show() {

        pageAdapter = new RoomMenuPagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);

        tab.setupWithViewPager(viewPager);
        tab.setProfile(liveData.getProfile());
        tab.setTweetButtonState(!isOwner, liveData.getProfile().is_onlive);
        tab.setFillWidth(!isOwner);

        if (isInitialAnimationFinished) {
            viewPager.setCurrentItem(commentIndex);
            if (null != eventBalloonView) {
                eventBalloonView.open();
            }
        } else {
            // Collapses the app bar fully first, e.g. a scroll range of 1200 px gives offset
            // -1200, so the slide animates from that point.
            appBarBehavior.setTopAndBottomOffset(-appBarLayout.getTotalScrollRange());
            startInitialAnimation();
        }

    }

    /**
     * Uses only the first pushed live; pageAdapter and tab are dereferenced without checks, so
     * this must run after show().
     */
    public void onReceivePushedLives(PushedLives pushedLives) {

        // 「別のルームにポップアップ」通知を受け取り、設定とサーバ設定を考慮して表示する
        if (App_.getInstance().getServiceSettings().live_cheating_recommend
                && settingsPref.enableRoomRecommendation().get()
                && pushedLives.l.size() > 0) {

            // Closes a balloon that is still attached so that only one pushed-room balloon is
            // referenced at a time.
            if (null != otherLiveBalloonView && null != otherLiveBalloonView.getParent()) {
                otherLiveBalloonView.forceClose();
            }

            otherLiveBalloonView = PushedRoomBalloonView_.build(getActivity());

            final PushedLive live = pushedLives.l.get(0);

            otherLiveBalloonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is logged only when live info and profile exist, but the room switch
                    // happens either way.
                    if ((null != liveData) && (null != liveData.getLiveInfo()) && (null != liveData.getProfile())) {
                        Logger.send(new LiveRoomPopupTapLog("", live.rid, liveData.getLiveInfo().room_id, liveData.getProfile().genre_id));
                    }
                    ((ShowRoomActivity) getActivity()).switchRoom(live.rid, true, DispatchHelper.RoomType.UNKNOWN);
                }
            });

            // Clearing the field makes getBalloons stop returning this view for the other-live
            // tab.
            otherLiveBalloonView.setOnCloseListener(new PushedRoomBalloonView.OnCloseListener() {
                @Override
                public void onClose() {
                    otherLiveBalloonView = null;
                }
            });

            otherLiveBalloonView.setup(live);
            // Makes the tab view query getBalloons again, which now returns the new balloon at
            // otherLiveIndex.
            pageAdapter.notifyDataSetChanged();
            tab.updateBalloons();
            // 通知→ログの送信
            if ((null != liveData) && (null != liveData.getLiveInfo()) && (null != liveData.getProfile())) {
                Logger.send(new LiveRoomPopupShowLog("", live.rid, liveData.getLiveInfo().room_id, liveData.getProfile().genre_id));
            }
        }
    }

    /**
     * Builds the balloon when it should show, there is info and none exists, updates the existing
     * one in place, or otherwise closes it. Because closing is asynchronous, getBalloons keeps
     * returning the view until the close callback clears the field.
     */
    public void updateEventBalloon() {

        if (liveData != null &&
                liveData.isShowRoomEventBalloon()) {

            EventAndSupport eventAndSupport = liveData.getEventAndSupport();

            if (eventAndSupport.hasInfo()) {
                if (null == eventBalloonView) {
                    eventBalloonView = EventBalloonView_.build(getActivity(),
                            liveData.getProfile().room_id, eventAndSupport, getFragmentManager());

                    // Only a new view needs the tab strip to re-query balloons; updates reuse the
                    // view already placed.
                    tab.updateBalloons();
                } else {
                    eventBalloonView.setEventAndSupport(eventAndSupport);
                    eventBalloonView.update();
                }

            } else {
                if (null != eventBalloonView) {
                    eventBalloonView.close(new Runnable() {
                        @Override
                        public void run() {
                            eventBalloonView = null;
                        }
                    });
                }
            }

        } else {
            if (null != eventBalloonView) {
                eventBalloonView.close(new Runnable() {
                    @Override
                    public void run() {
                        eventBalloonView = null;
                    }
                });
            }
        }
    }

    /**
     * Owners get no slide and are marked finished at once; viewers animate the app bar from its
     * current offset to the half-height position.
     */
    public void startInitialAnimation() {

        if (isOwner) {
            isInitialAnimationFinished = true;

            if (null != eventBalloonView) {
                eventBalloonView.open();
            }
        } else {

            // Cancels a slide already in progress so two animators never write the offset at once.
            if (null != animator && (animator.isStarted() || animator.isRunning())) {
                animator.cancel();
                animator = null;
            }

            // For example, from -1200 to -600 when the half height is 600 px, running 700 ms after
            // a 500 ms delay and slowing toward the end.
            animator = ValueAnimator.ofInt(
                    appBarBehavior.getTopAndBottomOffset(),
                    -getResources().getDimensionPixelOffset(R.dimen.room_menu_half_height));

            animator.setDuration(INITIAL_ANIM_DURATION);
            animator.setStartDelay(INITIAL_ANIM_DELAY);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    if (!isOwner) {

                        // The comment tab is selected only when the room is live; otherwise the
                        // pager stays on the first page.
                        if (null != viewPager && null != liveData && null != liveData.getProfile() && liveData.getProfile().is_onlive) {
                            viewPager.setCurrentItem(commentIndex);
                        }

                    }

                    // Android also calls onAnimationEnd after cancel(), so a slide cut short by
                    // setOrientation still marks the slide finished and opens the balloon.
                    isInitialAnimationFinished = true;

                    if (null != eventBalloonView) {
                        eventBalloonView.open();
                    }
                }
            });

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    // The cast holds because ofInt produces Integer values.
                    appBarBehavior.setTopAndBottomOffset((Integer) animation.getAnimatedValue());
                }
            });

            animator.start();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops offset writes to the behavior after the fragment is destroyed.
        if (null != animator) {
            animator.cancel();
            animator = null;
        }

    }

    /**
     * Cancels the slide, leaving the app bar wherever it stopped, before sizing the spacer again.
     */
    public void setOrientation(boolean isPortrait) {

        if (null != animator) {
            animator.cancel();
            animator = null;
        }

        this.isPortrait = isPortrait;

        // topSpace is null before views are injected; then only the flag is kept, and afterViews
        // calls this again.
        if (null != topSpace) {

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);

            screenShort = Math.min(point.x, point.y);
            screenLong = Math.max(point.x, point.y);

            // The spacer is the long screen side minus the tab height, e.g. 1920 - 144 = 1776 px,
            // whatever the orientation.
            topSpace.getLayoutParams().height = screenLong - getResources().getDimensionPixelSize(R.dimen.room_menu_tab_height);
            setupScrollRange();
            // Needed so the changed height and minimum height take effect.
            appBarLayout.requestLayout();
        }

    }

    public void onLiveFinished() {
        updateRoomProfile();
    }

    /**
     * Order matters: the behaviors and liveData must be set before setOrientation and any later
     * show().
     */
    @AfterViews
    protected void afterViews() {

        contentBehavior = (AppBarLayout.ScrollingViewBehavior)
                ((CoordinatorLayout.LayoutParams) viewPager.getLayoutParams()).getBehavior();

        appBarBehavior = (AppBarLayout.Behavior)
                ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();

        // Returning true lets the user drag the app bar itself, not just scroll the pager.
        appBarBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return true;
            }
        });

        // Created here, on the thread that injects the views.
        handler = new Handler();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        // Sizes are computed here for setupScrollRange; setOrientation recomputes them right
        // after.
        screenShort = Math.min(point.x, point.y);
        screenLong = Math.max(point.x, point.y);

        liveData = ((ShowRoomActivity) getActivity()).getLiveData();

        setupScrollRange();
        setOrientation(isPortrait);
    }

    /**
     * The spacer's minimum height is a 16:9 area at 90% of the short side plus
     * room_menu_margin_top and one more dimension resource; e.g. a short side of 1080 gives 546.75
     * before the margins, truncated only after summing.
     */
    protected void setupScrollRange() {

        int minTopMargin = (int) (screenShort * 0.9f * 9.f / 16.f +
                getResources().getDimensionPixelSize(R.dimen.room_menu_margin_top) +
                getResources().getDimensionPixelSize(2131362010)
        );

        topSpace.setMinimumHeight(minTopMargin);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers on resume and unregisters before super.onPause, so the @Subscribe handlers run
        // only while resumed.
        App_.getInstance().getBus().register(this);
    }

    @Override
    public void onPause() {
        App_.getInstance().getBus().unregister(this);
        super.onPause();
    }

    /**
     * Reads the show flag from liveData again; when shown, the balloon is built or refreshed first
     * so open() has a view to act on.
     */
    @Subscribe
    public void onShowEventBalloonChangedEvent(ShowEventBalloonChangedEvent event) {

        if (liveData.isShowRoomEventBalloon()) {
            updateEventBalloon();
            if (null != eventBalloonView) {
                eventBalloonView.open();
            }
        } else {
            if (null != eventBalloonView) {
                eventBalloonView.close(new Runnable() {
                    @Override
                    public void run() {
                        eventBalloonView = null;
                    }
                });
            }
        }
    }

    @Subscribe
    public void onLiveStateChangedEvent(RoomFragment.LiveStateChangedEvent event) {

        // Owners switch to comments when their live begins; viewers switch instead at the end of
        // the slide.
        if (event.isOnLive && isOwner && null != viewPager) {
            viewPager.setCurrentItem(commentIndex);
        }

    }

    /**
     * Carries no data; it only triggers a fresh read of the balloon setting.
     */
    public static class ShowEventBalloonChangedEvent {
        public ShowEventBalloonChangedEvent() {
        }
    }

    @Subscribe
    public void onCurrentTabSelectedEvent(RoomMenuTabView.CurrentTabSelectedEvent event) {
        // The tab index may have no instantiated page, in which case the selection is ignored.
        if (null != pageAdapter && null != pageAdapter.fragments && null != pageAdapter.fragments.get(event.tabIndex)) {
            pageAdapter.fragments.get(event.tabIndex).onCurrentTabSelected();
        }
    }

    /**
     * Posted by updateSummaryRanking with LiveData's current ranking.
     */
    public static class SummaryRankingUpdatedEvent {

        public SummaryRanking summaryRanking;

        public SummaryRankingUpdatedEvent(SummaryRanking summaryRanking) {
            this.summaryRanking = summaryRanking;
        }
    }

    /**
     * Posted by updateViewerNum with the profile's view_num.
     */
    public static class ViewerNumUpdatedEvent {
        public int viewerNum;

        public ViewerNumUpdatedEvent(int viewerNum) {
            this.viewerNum = viewerNum;
        }
    }

    /**
     * Posted by updateOnlives with LiveData's onlives list.
     */
    public static class OtherLivesUpdatedEvent {

        public ArrayList<RoomInfo> onlives;

        public OtherLivesUpdatedEvent(ArrayList<RoomInfo> onlives) {
            this.onlives = onlives;
        }
    }

    public static class ProfileUpdatedEvent {
    }

    public static class EventAndSupportUpdateEvent {
        public EventAndSupport eventAndSupport;

        public EventAndSupportUpdateEvent(EventAndSupport eventAndSupport) {
            this.eventAndSupport = eventAndSupport;
        }
    }

    public static class FollowEvent {

        public boolean isFollow;

        public FollowEvent(boolean isFollow) {
            this.isFollow = isFollow;
        }
    }

    /**
     * Pairs a balloon view with where the tab view should align it over its tab.
     */
    public static class RoomMenuBalloon {
        public View view;

        @Align
        public int align;

        public static final int CENTER = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;

        /**
         * Lint-checked set that limits align to CENTER, LEFT or RIGHT.
         */
        @IntDef({CENTER, LEFT, RIGHT})
        public @interface Align {
        }

        public RoomMenuBalloon(View view, @Align int align) {
            this.view = view;
            this.align = align;
        }
    }

    /**
     * Per-position icon, badge and balloon data the adapter supplies for each tab.
     */
    interface RoomMenuTabInfoProvider {

        int getIconResourceId(int position);

        int getBadgeNum(int position);

        ArrayList<RoomMenuBalloon> getBalloons(int position);

    }

    /**
     * Inner class, so it reads the outer isOwner and liveData directly; a viewer gets three tabs
     * and an owner two.
     */
    public class RoomMenuPagerAdapter extends FragmentPagerAdapter implements RoomMenuTabInfoProvider {

        public ArrayList<TabInfo> tabInfo = new ArrayList<>();

        protected static final int MODE_ROOM_INFO = 0;

        protected static final int MODE_TIME_LINE = 1;

        protected static final int MODE_OTHER_LIVE = 2;

        /**
         * The modes valued 11 to 15 are never added to tabInfo by the constructor and build no
         * fragment in getItem.
         */
        protected static final int MODE_RANKING = 13;

        protected static final int MODE_COMMENT_LOG = 12;

        protected static final int MODE_EVENT_GAUGE = 11;

        protected static final int MODE_SP_GIFT = 14;

        protected static final int MODE_SHARE = 15;

        /**
         * Pages currently instantiated, keyed by position, used to forward tab selection.
         */
        protected SparseArray<RoomMenuTabContentBaseFragment> fragments =
                new SparseArray<>();

        final RoomMenuFragment menuFragment;

        public RoomMenuPagerAdapter(RoomMenuFragment fragment, FragmentManager fm) {
            super(fm);

            this.menuFragment = fragment;

            // Each index is the list size just before the add, so it equals that tab's position.
            menuFragment.profileIndex = tabInfo.size();
            tabInfo.add(new TabInfo(MODE_ROOM_INFO, R.drawable.ic_menu_profile));

            menuFragment.commentIndex = tabInfo.size();
            tabInfo.add(new TabInfo(MODE_TIME_LINE, R.drawable.ic_menu_comment));

            if (!isOwner) {

                menuFragment.otherLiveIndex = tabInfo.size();
                tabInfo.add(new TabInfo(MODE_OTHER_LIVE, R.drawable.ic_menu_profile_follow));
            }

        }

        @Override
        public Fragment getItem(int position) {

            RoomMenuTabContentBaseFragment fragment = null;

            // For example, viewer position 2 maps to MODE_OTHER_LIVE and builds an
            // OtherLiveFragment for the current room.
            switch (tabInfo.get(position).fragmentCreationMode) {
                case MODE_ROOM_INFO:
                    fragment = RoomInfoFragment_.builder().roomId(liveData.getLiveInfo().room_id).build();
                    break;

                case MODE_EVENT_GAUGE:
                    break;
                case MODE_COMMENT_LOG:
                    break;
                case MODE_RANKING:
                    break;
                case MODE_SP_GIFT:
                    break;
                case MODE_SHARE:
                    break;

                case MODE_TIME_LINE:
                    fragment = TimelineFragment_.builder().roomId(liveData.getLiveInfo().room_id).build();
                    break;

                case MODE_OTHER_LIVE:
                    fragment = OtherLiveFragment_.builder().roomId(liveData.getLiveInfo().room_id).build();
                    break;

            }

            if (null != fragment) {
                // Null results are not recorded, so fragments never holds a null entry.
                fragments.append(position, fragment);
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The FragmentManager may hand back an existing fragment without calling getItem, so
            // the page is recorded here as well.
            Object item = super.instantiateItem(container, position);
            if (item instanceof RoomMenuTabContentBaseFragment) {
                fragments.put(position, (RoomMenuTabContentBaseFragment) item);
            }
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed first so selection events are not forwarded to a page being torn down.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        /**
         * The profile tab carries the event balloon aligned left and the other-live tab the
         * pushed-room balloon centred; every other position gets an empty list.
         */
        @Override
        public ArrayList<RoomMenuBalloon> getBalloons(int position) {

            ArrayList<RoomMenuBalloon> result = new ArrayList<>();
            if (position == menuFragment.profileIndex) {

                if (null != menuFragment.eventBalloonView) {
                    result.add(new RoomMenuBalloon(menuFragment.eventBalloonView, RoomMenuBalloon.LEFT));
                }

            } else if (position == menuFragment.otherLiveIndex) {

                if (null != menuFragment.otherLiveBalloonView) {
                    result.add(new RoomMenuBalloon(menuFragment.otherLiveBalloonView, RoomMenuBalloon.CENTER));
                }
            }

            return result;
        }

        @Override
        public int getIconResourceId(int position) {
            int result = tabInfo.get(position).iconResourceId;
            return result;
        }

        /**
         * Returns 0 for every position.
         */
        @Override
        public int getBadgeNum(int position) {
            int result = 0;
            return result;
        }

        @Override
        public int getCount() {
            return tabInfo.size();
        }

        /**
         * Holds the mode getItem switches on and the icon shown for the tab, plus a link to its
         * adapter.
         */
        public class TabInfo {

            final RoomMenuPagerAdapter adapter;

            public int iconResourceId;

            public int fragmentCreationMode;

            public TabInfo(int fragmentCreationMode, int iconResourceId) {
                this.adapter = RoomMenuPagerAdapter.this;
                this.fragmentCreationMode = fragmentCreationMode;
                this.iconResourceId = iconResourceId;
            }
        }
    }
}
