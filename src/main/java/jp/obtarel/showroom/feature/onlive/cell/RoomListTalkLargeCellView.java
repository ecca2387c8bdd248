/*
 * Shows one talk room in a larger card with image, name, follower count, follow-state icon and an
 * official or salon badge. setup stores the RoomInfoTalk and fills the views. A card click posts
 * the same TalkSelectedEvent used by the smaller cell on the application's bus. Construction
 * requires an Activity context and fetches a DialogHelper from it.
 */
package jp.obtarel.showroom.feature.onlive.cell;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import coil.request.ImageRequest;

import jp.obtarel.showroom.helper.DialogHelper;
import jp.obtarel.showroom.helper.DialogHelper_;

import app.di2.AppHolder;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfo;
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfoTalk;
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.LiverBadge;

import coil.Coil;

import app.view.RoomSetupListener;

public class RoomListTalkLargeCellView extends FrameLayout implements RoomSetupListener {
    private App app;
    private DialogHelper dialogHelper;
    RoomInfoTalk talkInfo;

    ImageView roomImage;

    TextView mainName;

    TextView subName;

    ImageButton followButton;

    ImageView officialIcon;

    public RoomListTalkLargeCellView(Context context) {
        super(context);
        app = AppHolder.getApp();
        // Fails fast with AssertionError for any context that is not an Activity, such as the
        // application context.
        if (!(context instanceof Activity)) {
            throw new AssertionError("RoomListTalkLargeCellView need to show Dialog. So it require Activity as Context");
        }
        dialogHelper = DialogHelper_.getInstance_(context);
    }

    public void postSelection() {
        app.getBus().post(new RoomListTalkCellView.TalkSelectedEvent(talkInfo));
    }

    /**
     * Shifts the cell up and left past its own bounds using negative padding and translation. For
     * example, a half padding of 8 px gives right and bottom padding of -16, translationX -8 and
     * translationY -16.
     */
    public void applyOffsets() {
        int margin = getResources().getDimensionPixelSize(R.dimen.list_padding_half);
        int offset = -margin;
        setPadding(0, 0, offset * 2, offset * 2);
        setTranslationX(offset);
        setTranslationY(offset * 2);
    }

    public void onFollowClick() {
    }

    @Override
    public void setup(RoomInfo item) {
        // Any RoomInfo other than RoomInfoTalk throws ClassCastException on this cast.
        talkInfo = (RoomInfoTalk) item;

        Coil.imageLoader(getContext()).enqueue(new ImageRequest.Builder(getContext())
                .data(talkInfo.image)
                .target(roomImage)
                .build());

        String name = talkInfo.name;
        mainName.setText(name);

        if(talkInfo.isHideFollowerNum()) {
            // GONE removes the line's space entirely, unlike the smaller cell, which keeps it.
            subName.setVisibility(View.GONE);
        } else {
            subName.setVisibility(View.VISIBLE);
            String followerCountText = getResources().getString(R.string.L_X_FOLLOWER, talkInfo.follower_num);
            subName.setText(followerCountText);
        }

        // Must come after talkInfo is assigned, since it reads is_follow from it.
        updateFollowIcon();

        // A null badge falls back to NONE, because switching on a null enum throws
        // NullPointerException.
        LiverBadge badge = talkInfo.liver_badge != null ? talkInfo.liver_badge : LiverBadge.NONE;
        switch (badge) {
            case OFFICIAL:
                officialIcon.setImageResource(R.drawable.ic_official);
                officialIcon.setVisibility(View.VISIBLE);
                break;
            case SALON:
                officialIcon.setImageResource(R.drawable.ic_salon);
                officialIcon.setVisibility(View.VISIBLE);
                break;
            default:
                officialIcon.setVisibility(View.GONE);
                break;
        }
    }

    public final void updateFollowIcon() {
        // Chooses the filled icon when followed and the transparent off icon otherwise; calling
        // this before setup fails because talkInfo is still null.
        int icon = talkInfo.is_follow ? R.drawable.btn_follow_on : R.drawable.btn_follow_off_transparent;
        followButton.setImageResource(icon);
    }
}
