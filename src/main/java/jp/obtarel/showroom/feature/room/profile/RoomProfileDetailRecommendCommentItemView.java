/*
 * Row view for one recommend comment: Picasso loads the user's image, and the user's name and the
 * comment text go to their text views. The fields are bound by
 * RoomProfileDetailRecommendCommentItemView_ after inflation, so setRecommendComment needs an
 * instance from its create method.
 */
package jp.obtarel.showroom.feature.room.profile;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import jp.obtarel.showroom.data.source.remote.net.value.RecommendComment;

public class RoomProfileDetailRecommendCommentItemView extends RelativeLayout {

	public ImageView userImageView;

	public TextView userNameView;

	public TextView commentView;

	public RoomProfileDetailRecommendCommentItemView(Context context) {
		super(context);
	}

	public void setRecommendComment(RecommendComment recommendComment) {
		// Calls getUser twice, so the comment must carry a non-null user.
		Picasso.get().load(recommendComment.getUser().getImage()).into(userImageView);
		userNameView.setText(recommendComment.getUser().getName());
		commentView.setText(recommendComment.getComment());
	}
}
