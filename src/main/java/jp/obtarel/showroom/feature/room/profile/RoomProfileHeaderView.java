/*
 * Header of the profile screen: it shows the room image and a talk button and a live button whose
 * tints reflect the room state. setRoomProfile stores roomId and talkOpened for the two click
 * handlers and loads the image with Picasso. RoomProfileHeaderView_ binds the views and routes
 * clicks to onTalkClick and onLiveClick. Both handlers cast the context to Activity, so the view
 * must live in an Activity.
 */
package jp.obtarel.showroom.feature.room.profile;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.squareup.picasso.Picasso;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.AspectRatioImageView;
import jp.obtarel.showroom.common.view.SRFloatingActionButton;
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile;

import jp.obtarel.showroom.helper.DispatchHelper_;
import jp.obtarel.showroom.util.ImageUtil;
import jp.obtarel.showroom.util.UiUtil;

import app.common.core.AppContainer;

public class RoomProfileHeaderView extends RelativeLayout {

	public AspectRatioImageView roomImage;
	public SRFloatingActionButton talkButton;
	public SRFloatingActionButton liveButton;

	/**
	 * Both fields are 0 and false until setRoomProfile runs, so a talk click made earlier shows
	 * the private toast instead of opening the chat.
	 */
	public int roomId;
	public boolean talkOpened;

	public RoomProfileHeaderView(Context context) {
		super(context);
		AppContainer.get();
	}

	public RoomProfileHeaderView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		AppContainer.get();
	}

	public RoomProfileHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		AppContainer.get();
	}

	public void onTalkClick() {
		if (talkOpened) {
			// The room id goes out as text, so room 123 is dispatched as "123".
			DispatchHelper_.getInstance_(getContext()).dispatchChat((Activity) getContext(), String.valueOf(roomId));
		} else {
			UiUtil.showToast(R.string.L_SELTANIX_IS_PRIVATE);
		}
	}

	public void onLiveClick() {
		DispatchHelper_.getInstance_(getContext()).dispatchRoom((Activity) getContext(), String.valueOf(roomId));
	}

	public void setRoomProfile(RoomProfile profile) {
		roomId = profile.room_id;
		talkOpened = profile.is_talk_opened;

		Picasso.get().load(profile.image).into(roomImage);

		// Closed talk gets the disabled background and icon tints.
		if (!profile.is_talk_opened) {
			ViewCompat.setBackgroundTintList(talkButton, ColorStateList.valueOf(getResources().getColor(R.color
					.fab_background_disabled)));
			ImageUtil.setTintToImageView(talkButton, getResources().getColor(R.color.fab_icon_tint_disabled));
		} else {
			// Open talk is tinted with the alert colour only when it is also online; open but
			// offline talk keeps whatever tint the button already has.
			if (profile.is_talk_online) {
				ViewCompat.setBackgroundTintList(talkButton, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_alert)));
			}
		}
		// The live button gets the alert tint only while the room is live and is otherwise left
		// unchanged by this call.
		if (profile.is_onlive) {
			ViewCompat.setBackgroundTintList(liveButton, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_alert)));
		}
	}
}
