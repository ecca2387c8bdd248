/*
 * Shows a horizontally scrolling carousel of slide banners that advances by itself every 4000 ms.
 * The adapter reports 1000 items and maps each position onto the banner list by modulo, and setup
 * scrolls to a middle start position that maps to the first banner. A scroll listener sums
 * horizontal movement into scrollOffset. When scrolling stops, snapToItem pulls the view back near
 * the start window, saves the position, eases to the nearest item edge and restarts auto-scroll.
 * setupRecyclerView must run after recyclerView is bound and before setup.
 */
package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.layoutmanager.CacheableLinearLayoutManager;
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfo;
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfoSlideBanner;

import analytics.AppLogger;

import app.view.PaddingHelper;
import app.view.PausableListener;
import app.view.RoomSetupListener;

public class RoomListSlideBannerCellView extends FrameLayout implements RoomSetupListener, PausableListener {
    RecyclerView recyclerView;

    private RoomInfoSlideBanner slideBanner;

    private LinearLayoutManager layoutManager;
    boolean autoScrolling;
    BannerAdapter adapter;
    private final int itemWidth;
    private final int itemHeight;

    /**
     * Count reported to the RecyclerView. Banners repeat across it, so a swipe runs out only about
     * half of it away from the start position.
     */
    private int itemCount = 1000; // a large number to start with
    /**
     * Net horizontal pixels scrolled since setup last reset it; alignToItemBoundary uses its
     * remainder modulo itemWidth as the distance past an item edge.
     */
    private long scrollOffset = 0;

    // スクロール量を保持し、スクロール停止時にスナップ位置へ合わせる
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            synchronized (this) {
                // Idle snaps and restarts auto-scroll; any drag or settle stops it, which also
                // drops the pending 4000 ms message.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snapToItem();
                } else {
                    stopAutoScroll();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dx also counts scrolls the view makes itself, including whole-item scrollBy jumps,
            // and those leave the remainder modulo itemWidth unchanged.
            RoomListSlideBannerCellView.this.scrollOffset += dx;
        }
    };
    /**
     * Adapter position of the first banner copy used as the carousel's home, computed in setup.
     */
    private int startPosition = 0;

    public RoomListSlideBannerCellView(Context context) {
        super(context);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        int aspectRatioW = context.getResources().getInteger(R.integer.slide_banner_aspect_ratio_w);
        int aspectRatioH = context.getResources().getInteger(R.integer.slide_banner_aspect_ratio_h);
        // Each item spans the full display width, so one item fills the row. For example, with
        // ratio values 16 and 9, a 1080-pixel width gives a height of 9720 / 16 = 607, since
        // integer division drops the .5.
        itemWidth = size.x;
        itemHeight = itemWidth * aspectRatioH / aspectRatioW;
    }

    /**
     * Called once the recyclerView reference is bound. slideBanner may still be null here, and in
     * that case the adapter reports zero items until setup supplies data.
     */
    public void setupRecyclerView() {
        PaddingHelper.applyListPadding(this);

        layoutManager =  new CacheableLinearLayoutManager(getContext(), itemWidth * 2);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(scrollListener);

        adapter = new BannerAdapter(slideBanner);
        recyclerView.setAdapter(adapter);
    }

    Handler handler = new AutoScrollHandler(this);

    static class AutoScrollHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep the cell view reachable; once the view
         * is collected, the next message ends the chain.
         */
        private final WeakReference<RoomListSlideBannerCellView> ownerRef;

        public AutoScrollHandler(RoomListSlideBannerCellView owner) {
            this.ownerRef = new WeakReference<RoomListSlideBannerCellView>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (ownerRef.get() != null && ownerRef.get().isAutoScrolling()) {
                        ownerRef.get().scrollToNext();
                        // Each handled message queues the next one, so a single message keeps
                        // scrolling every 4000 ms until autoScrolling turns false or the messages
                        // are removed.
                        sendMessageDelayed(obtainMessage(1), 4000);
                    }
                    break;
            }
        }
    }

    private void startAutoScroll() {
        // The guard stops a second chain of messages from starting while one is already pending.
        if (!autoScrolling) {
            autoScrolling = true;
            Message msg = handler.obtainMessage(1);
            handler.sendMessageDelayed(msg, 4000);
        }
    }

    private void stopAutoScroll() {
        autoScrolling = false;
        // Clearing only the flag would leave a message queued, and a quick restart would then run
        // two chains side by side.
        handler.removeMessages(1);
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    public void scrollToAlignedItem() {
        // スクロール停止時に必ずCallされるので、スクロール停止中に操作を行う
        if (layoutManager.isSmoothScrolling()) {
            // A smooth scroll in progress ends in another idle callback, so alignment waits for
            // that one.
            return;
        }

        // スナップ位置スクロール可能位置計算可能か確認
        int count = slideBanner.banners.size();
        // With no banners the modulo below would divide by zero.
        if (count <= 0) {
            return;
        }

        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        // Java's % keeps the sign, so a first position at or before startPosition gives itself and
        // no scroll. A position after it is pulled back by whole multiples of count onto the same
        // banner: with startPosition 498 and 3 banners, position 503 gives 498 + 5 % 3 = 500.
        int alignedPosition = startPosition + ((firstVisiblePosition - startPosition) % count);

        // In that example this jumps by -3 * itemWidth pixels without animation, and the same
        // banner stays on screen.
        recyclerView.scrollBy((alignedPosition - firstVisiblePosition) * itemWidth, 0);
    }

    public final void snapToItem() {

        // スナップ位置までスクロール
        scrollToAlignedItem();

        // 先頭に表示している位置を保存しておく
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        // Saves the adapter position, not the banner index, so setup can scroll back to it when
        // the cell is bound again.
        slideBanner.currentIndex = firstVisiblePosition;

        // アイテム終了位置合わせ
        alignToItemBoundary();

        // オートスクロール再開
        startAutoScroll();
    }

    public final void scrollToNext() {
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        // Targets the adapter position after the first visible one; positions only grow, and the
        // large item count is what keeps them in range.
        int nextPosition = firstVisiblePosition + 1;
        recyclerView.smoothScrollToPosition(nextPosition);
    }

    public void alignToItemBoundary() {
        // スナップ位置合わせ可能か確認
        if (layoutManager.isSmoothScrolling()) {
            return;
        }

        // 表示している先頭のインデックス
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

        // スクロール開始位置からのスクロール量(≒0の場合は終端に合っている)
        long scrollRemain = scrollOffset % itemWidth;
        // 半分以上まで来てたら次のアイテムにスクロール
        long scrollElapse = 0;
        // Past half an item moves forward to the next edge, otherwise back to the previous one.
        // With itemWidth 1080, a scrollOffset of 1700 leaves 620, above 540, so it scrolls 1080 -
        // 620 = 460; 1300 leaves 220 and scrolls -220; -300 leaves -300 and scrolls +300.
        if (scrollRemain > itemWidth / 2) {
            scrollElapse = itemWidth - (scrollOffset % itemWidth);
        } else {
            scrollElapse = -(scrollOffset % itemWidth);
        }
        recyclerView.smoothScrollBy(((int) scrollElapse), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Touch-down halts auto-scroll at once, before any drag starts.
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // MotionEvent.ACTION_UPイベント対応時
                // ScrollStateChangeListenerで、SCROLL_STATE_IDLEとして認識されない場合の対応
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    // スナップ位置までスクロール
                    snapToItem();
                }
                break;
        }
        // The view only observes touches here; the super result decides whether the event is
        // intercepted.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onPause() {
        // Pausing drops any queued auto-scroll message.
        stopAutoScroll();
    }

    @Override
    public void onResume() {
        // Resume restarts the message chain, and the autoScrolling guard keeps it from doubling.
        startAutoScroll();
    }

    @Override
    public void setup(RoomInfo item) {
        // Items of any other type change nothing and are only logged.
        if (item instanceof RoomInfoSlideBanner) {
            slideBanner = (RoomInfoSlideBanner) item;

            // For example, 3 banners give startPosition 500 - 500 % 3 = 498, a multiple of the
            // count, so that position binds banner 0.
            int dataCount = slideBanner.banners.size();

            // An empty banners list has no start position, because the modulo divides by dataCount.
            startPosition = dataCount > 0 ? itemCount / 2 - (itemCount / 2 % dataCount) : 0;
            // The adapter exists only after setupRecyclerView; here it takes the new banner set
            // and rebinds every position.
            if (adapter != null) {
                adapter.setBannerInfo(slideBanner);
                adapter.notifyDataSetChanged();
            }
            // スクロール位置の復元
            recyclerView.scrollToPosition(slideBanner.currentIndex <= 0 ? startPosition : slideBanner.currentIndex);
            // Resetting makes later remainders measure from the position just restored rather than
            // from earlier scrolling.
            scrollOffset = 0;
            startAutoScroll();
        } else {
            AppLogger.logObject(item);
        }

    }

    /**
     * Holds the item view cast to SlideBannerView, or null when it is another type, and binding
     * then skips it.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        public SlideBannerView bannerView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof SlideBannerView) {
                bannerView = (SlideBannerView) itemView;
            }
        }
    }

    class BannerAdapter extends RecyclerView.Adapter {
        RoomInfoSlideBanner bannerInfo;

        BannerAdapter(RoomInfoSlideBanner bannerInfo) {
            this.bannerInfo = bannerInfo;
        }

        public void setBannerInfo(RoomInfoSlideBanner bannerInfo) {
            this.bannerInfo = bannerInfo;
        }


        @Override
        public int getItemCount() {
            // No data reports zero items; otherwise it reports the fixed large count, not the
            // banner count, so positions wrap around.
            if (bannerInfo == null || bannerInfo.banners.size() == 0) {
                return 0;
            }
            return itemCount;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            if (bannerInfo != null) {
                SlideBannerView bannerView = ((BannerViewHolder) viewHolder).bannerView;
                if (bannerView != null) {
                    // Wraps the adapter position onto the banner list; with 3 banners, position
                    // 500 shows banner 500 % 3 = 2.
                    int sourcePosition = position % bannerInfo.banners.size();
                    bannerView.setup(bannerInfo.banners.get(sourcePosition), bannerInfo.has_text);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
            SlideBannerView view = SlideBannerView_.build(getContext());
            // Every item gets the full-width size computed in the constructor.
            view.setChildSize(itemWidth, itemHeight);
            return new BannerViewHolder(view);
        }
    }
}
