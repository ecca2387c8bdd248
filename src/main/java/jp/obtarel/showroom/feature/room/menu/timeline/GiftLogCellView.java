/*
 * Fills one gift row of a room timeline from a ThrownGift and opens a user dialog when the row's
 * card is tapped. setup must run before card(), because card() reads the roomId and thrownGift
 * that setup stores. The widget fields are not assigned here; GiftLogCellView_ binds them once its
 * layout is inflated.
 */
package jp.obtarel.showroom.feature.room.menu.timeline;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import androidx.cardview.widget.CardView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.feature.room.GiftImageView;
import jp.obtarel.showroom.feature.room.RoomImageView;
import jp.obtarel.showroom.feature.room.UserDialogFragment;
import jp.obtarel.showroom.feature.room.UserDialogFragment_;
import jp.obtarel.showroom.net.value.ThrownGift;
import jp.obtarel.showroom.net.value.TimelineItem;
import jp.obtarel.showroom.util.CommonUtil;

/**
 * @brief ギフトタイムラインの部品
 */
public class GiftLogCellView extends TimelineListCellView {
    protected FrameLayout card;
    protected RoomImageView avatar;
    protected TextView nickname;
    protected GiftImageView giftImage;
    protected TextView giftNum;

    protected int roomId;
    protected ThrownGift thrownGift;

    /**
     * The context is checked when the view is built, because card() later casts getContext() to
     * FragmentActivity to reach its support fragment manager; any context that is not an Activity
     * fails here instead.
     */
    public GiftLogCellView(final Context context) {
        super(context);
        if (!(context instanceof Activity)) {
            throw new AssertionError(getClass() + " need to show dialog, and require Activity as context");
        }
    }

    @Override
    public void setup(final int roomId, final TimelineItem item, final boolean highlight) {
        // Only ThrownGift items are accepted; any other TimelineItem ends setup with an
        // AssertionError before any widget is touched.
        if (!(item instanceof ThrownGift)) {
            throw new AssertionError("Invalid type. it should be Comment");
        }

        final ThrownGift gift = (ThrownGift) item;

        avatar.setImageUrl(App_.getInstance().getAvatarServerSettings().getAvatarPath(gift.avatar_id));
        nickname.setText(gift.name);
        giftImage.setImage2(gift);
        giftNum.setText(CommonUtil.str(2131230983, gift.num));

        thrownGift = gift;
        this.roomId = roomId;

        if (highlight) {
            // 強制的に幅広くする
            nickname.setTextColor(getResources().getColor(2131624091));
            // The card field is typed FrameLayout, so the background colour is set only when the
            // inflated card is in fact a CardView.
            if (card instanceof CardView) {
                ((CardView) card).setCardBackgroundColor(getResources().getColor(2131624163));
            }
            final ViewGroup.LayoutParams params = card.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            card.setLayoutParams(params);
        }
    }

    /**
     * Depends on setup having run: without it thrownGift is null and reading user_id throws. The
     * dialog gets the stored room id and the gift sender's user id and name.
     */
    public void card() {
        final FragmentActivity activity = (FragmentActivity) getContext();
        final UserDialogFragment udf = UserDialogFragment_.builder()
            .roomId(roomId)
            .userId(thrownGift.user_id)
            .userName(thrownGift.name)
            .build();
        udf.show(activity.getSupportFragmentManager(), "UserDialogFragment");
    }
}
