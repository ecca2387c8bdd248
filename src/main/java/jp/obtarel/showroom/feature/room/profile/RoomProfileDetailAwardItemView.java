/*
 * Row view for one award: Picasso loads the award image into imageView, the name goes to mainText
 * and the month to subText. The three fields are assigned by RoomProfileDetailAwardItemView_ after
 * inflation, so setAwardData needs an instance made through its create method.
 */
package jp.obtarel.showroom.feature.room.profile;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import jp.obtarel.showroom.data.source.remote.net.value.AwardData;

public class RoomProfileDetailAwardItemView extends RelativeLayout {

	public ImageView imageView;
	public TextView mainText;
	public TextView subText;

	public RoomProfileDetailAwardItemView(Context context) {
		super(context);
	}

	public void setAwardData(AwardData awardData) {
		Picasso.get().load(awardData.image).into(imageView);
		subText.setText(awardData.month);
		mainText.setText(awardData.name);
	}
}
