/*
 * Shows a room profile's images in a grid or its voices in a list, switched by a radio group that
 * floats above the list and moves with the scroll. afterViews sets the top padding, builds both
 * layout managers once and shows images first. Each switch releases the sound pool, trims the
 * image cache, installs a fresh adapter and scrolls to the top after the next layout. scrolledY
 * and segmentedGroupOriginalY are shared by the scroll listener, the switch handler and scrollTop
 * to keep the group's translation in step with the list. The views, app, windowManager,
 * marginForHeader and roomProfile must all be set before afterViews runs.
 */
package jp.obtarel.showroom.feature.room.profile;

import android.graphics.Point;
import android.os.Build;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BaseFragment;
import jp.obtarel.showroom.common.view.layoutmanager.CacheableGridLayoutManager;
import jp.obtarel.showroom.helper.DispatchHelper;
import jp.obtarel.showroom.media.SoundPoolFamiliar;
import jp.obtarel.showroom.media.SoundPoolProvider;
import jp.obtarel.showroom.net.JsonNetworkClient;
import jp.obtarel.showroom.net.value.RoomProfile;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.ImageUtil;

public class RoomProfileMediaFragment extends BaseFragment implements SoundPoolProvider {
    private static int SEGMENTED_GROUP_MARGIN_TOP_DP = 30;
    private static int SEGMENTED_GROUP_MARGIN_BOTTOM_DP = 10;
    private static int SEGMENTED_GROUP_HEIGHT_DP = 36;
    /**
     * Sizes in dp: 36 + 30 + 10 = 76 dp, multiplied by the display density in afterViews to get
     * pixels.
     */
    private static int SEGMENTED_GROUP_HEIGHT_WITH_MARGIN =
            SEGMENTED_GROUP_HEIGHT_DP + SEGMENTED_GROUP_MARGIN_TOP_DP + SEGMENTED_GROUP_MARGIN_BOTTOM_DP;

    protected TextView noticeTextView;
    protected RecyclerView recyclerView;
    protected RadioGroup mediaTypeGroup;

    protected App app;
    protected JsonNetworkClient jsonNetworkClient;
    protected DispatchHelper dispatchHelper;

    protected WindowManager windowManager;

    float marginForHeader;
    RoomProfile roomProfile;

    protected ImageListAdapter imageListAdapter;
    protected VoiceListAdapter voiceListAdapter;
    protected CacheableGridLayoutManager gridLayoutManager;
    protected LinearLayoutManager linearLayoutManager;

    private float density;
    /**
     * Running total of dy from onScrolled, reset to 0 by afterViews and scrollTop.
     */
    int scrolledY;
    float segmentedGroupOriginalY;

    protected void afterViews() {
        // ヘッダーとセグメンテッドグループの高さ分だけ上の余白を空ける
        density = app.getResources().getDisplayMetrics().density;
        // For example, at density 2.0 this is 152 px; with marginForHeader of 100 the int cast
        // gives a top padding of 252 px.
        float segmentedGroupHeightWithMargin = SEGMENTED_GROUP_HEIGHT_WITH_MARGIN * density;
        recyclerView.setPadding(recyclerView.getPaddingLeft(),
                (int) (segmentedGroupHeightWithMargin + marginForHeader),
                recyclerView.getPaddingRight(),
                recyclerView.getPaddingBottom());
        // The notice text gets the same top padding so it sits below the radio group; its other
        // paddings are copied from the recycler view, not from itself.
        noticeTextView.setPadding(recyclerView.getPaddingLeft(),
                (int) (segmentedGroupHeightWithMargin + marginForHeader),
                recyclerView.getPaddingRight(),
                recyclerView.getPaddingBottom());
        // The group starts just below the header, and scrolling shifts it up from this origin.
        segmentedGroupOriginalY = marginForHeader;
        mediaTypeGroup.setTranslationY(segmentedGroupOriginalY);
        scrolledY = 0;

        // Tablets get three columns and other devices two; the grid manager is also given a
        // quarter of the display height in pixels, e.g. 480 for a 1920 px tall display.
        int spanCount = CommonUtil.isTablet(windowManager) ? 3 : 2;
        final Point iconSize = new Point();
        windowManager.getDefaultDisplay().getSize(iconSize);
        gridLayoutManager = new CacheableGridLayoutManager(getActivity(), spanCount, iconSize.y / 4);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        mediaTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.imageRadioButton) {
                    showImages();
                } else if (checkedId == R.id.voiceRadioButton) {
                    showVoices();
                }
                // A media switch puts the group back at its origin. scrolledY is reset later, by
                // scrollTop after layout.
                mediaTypeGroup.setTranslationY(segmentedGroupOriginalY);
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // スクロールに合わせてセグメンテッドグループを動かす
                scrolledY += dy;
                // Translation is origin minus total scroll: with an origin of 100 and 50 px
                // scrolled down, the group sits at 50. No bound is applied, so it keeps moving up
                // as scrolling continues.
                mediaTypeGroup.setTranslationY(segmentedGroupOriginalY - scrolledY);
            }
        });

        // Images are the content shown when the views are first set up.
        showImages();
    }

    @Override
    public void onStop() {
        // Sound and image resources are released every time the fragment stops, before the base
        // class handles onStop.
        resetResources();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus registration covers only the resumed state; onPause undoes it.
        app.getBus().register(this);
    }

    @Override
    public void onPause() {
        app.getBus().unregister(this);
        super.onPause();
    }

    @Override
    public SoundPoolFamiliar getSoundPool() {
        // Finds the SoundPoolFamiliar fragment by its tag in the activity and returns null when
        // none is added, which resetResources checks for.
        return (SoundPoolFamiliar) getActivity().getSupportFragmentManager().findFragmentByTag(SoundPoolFamiliar.TAG);
    }

    public void resetResources() {
        SoundPoolFamiliar soundPoolFamiliar = getSoundPool();
        if (soundPoolFamiliar != null) {
            soundPoolFamiliar.releasePool();
        }
        ImageUtil.trimImageCache();
    }

    /**
     * roomProfile must be non-null here. A null or empty image_list gives an empty adapter and
     * shows the notice text instead.
     */
    final void showImages() {
        resetResources();
        recyclerView.setLayoutManager(gridLayoutManager);
        // A new adapter on each call means the image list is re-read from roomProfile every time.
        imageListAdapter = new ImageListAdapter(this, getActivity(), roomProfile.image_list);
        recyclerView.setAdapter(imageListAdapter);
        scrollTopAfterLayout();
        if (roomProfile.image_list != null && roomProfile.image_list.size() > 0) {
            noticeTextView.setVisibility(View.GONE);
        } else {
            noticeTextView.setVisibility(View.VISIBLE);
            noticeTextView.setText(getString(R.string.there_no_room_profile_images));
        }
    }

    final void showVoices() {
        resetResources();
        recyclerView.setLayoutManager(linearLayoutManager);
        // The fragment is passed both as the owner and as the SoundPoolProvider that each voice
        // row uses.
        voiceListAdapter = new VoiceListAdapter(this, getActivity(), roomProfile.voice_list, this);
        recyclerView.setAdapter(voiceListAdapter);
        scrollTopAfterLayout();
        if (roomProfile.voice_list != null && roomProfile.voice_list.size() > 0) {
            noticeTextView.setVisibility(View.GONE);
        } else {
            noticeTextView.setVisibility(View.VISIBLE);
            noticeTextView.setText(getString(R.string.there_no_room_profile_voices));
        }
    }

    /**
     * The listener stays on the tree until a layout pass finds a non-zero width and height, then
     * removes itself. scrollTop is still called on every pass up to and including that one.
     */
    private void scrollTopAfterLayout() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recyclerView.getWidth() > 0 && recyclerView.getHeight() > 0) {
                    // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN); older versions
                    // only have the removeGlobalOnLayoutListener spelling.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
                scrollTop();
            }
        });
    }

    /**
     * Does nothing while the list has no children. With an empty list, the group keeps its current
     * translation and scrolledY is not reset.
     */
    public void scrollTop() {
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            recyclerView.scrollToPosition(0);
            mediaTypeGroup.setTranslationY(segmentedGroupOriginalY);
            scrolledY = 0;
        }
    }
}
