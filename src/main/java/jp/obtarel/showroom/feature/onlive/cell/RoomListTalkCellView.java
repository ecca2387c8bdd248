/*
 * Shows one talk room as a card, with its image loaded by Coil, name, online label, follower count
 * and an official or salon badge. setup fills the views from a RoomInfoTalk and keeps it. A card
 * click posts a TalkSelectedEvent carrying that item on the application's bus. The subclass's view
 * binding assigns the views, and it must do so before setup is called.
 */
package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import coil.request.ImageRequest;

import app.di2.AppHolder;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfo;
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfoTalk;
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.LiverBadge;

import coil.Coil;

import app.view.RoomSetupListener;

public class RoomListTalkCellView extends FrameLayout implements RoomSetupListener {
    private App app;

    RoomInfoTalk talkInfo;

    CardView card;

    ImageView roomImage;

    View labelView;

    ImageView labelIcon;

    TextView labelText;

    TextView mainName;

    TextView subName;

    View playingOverlay;

    View barTextBackground;

    ImageView officialIcon;

    TextView startTime;

    public RoomListTalkCellView(Context context) {
        super(context);
        app = AppHolder.getApp();
    }

    public void postSelection() {
        // Posts whatever talkInfo holds at click time, which is null before the first setup.
        app.getBus().post(new TalkSelectedEvent(talkInfo));
    }

    public void setupCard() {
        // Turns off CardView's extra inner padding that keeps content clear of rounded corners on
        // older platforms.
        card.setPreventCornerOverlap(false);
    }

    @Override
    public void setup(RoomInfo item) {
        // The cast makes any other RoomInfo type throw ClassCastException here, unlike the cells
        // that only log unknown items.
        talkInfo = (RoomInfoTalk) item;

        Coil.imageLoader(getContext()).enqueue(new ImageRequest.Builder(getContext())
                .data(talkInfo.image)
                .target(roomImage)
                .build());

        if (talkInfo.is_online) {
            labelView.setVisibility(View.VISIBLE);
            String onLiveLabel = String.valueOf(getResources().getString(R.string.L_ONLINE));
            labelText.setText(onLiveLabel);
        } else {
            labelView.setVisibility(View.GONE);
        }

        String name = talkInfo.name;
        mainName.setText(name);

        if(talkInfo.isHideFollowerNum()) {
            // INVISIBLE keeps the line's space, so the layout does not shift when the count is
            // hidden.
            subName.setVisibility(View.INVISIBLE);
        } else {
            subName.setVisibility(View.VISIBLE);
            String followerCountText = getResources().getString(R.string.L_X_FOLLOWER, talkInfo.follower_num);
            subName.setText(followerCountText);
        }

        // these views are unused
        labelIcon.setVisibility(GONE);
        startTime.setVisibility(GONE);
        playingOverlay.setVisibility(GONE);
        barTextBackground.setVisibility(GONE);

        // A null badge is treated as NONE, because switching on a null enum throws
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

    /**
     * Carries the selected talk to whoever receives posts from getBus().
     */
    public static class TalkSelectedEvent {
        public RoomInfoTalk info;

        public TalkSelectedEvent(RoomInfoTalk info) {
            this.info = info;
        }
    }
}
