/*
 * Shows a gift image inside a room, loading gifts and thrown gifts by their image URL through
 * RoomImageView. With no gift, setNullImage picks a placeholder from a live status.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.util.AttributeSet;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.Gift;
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo;
import jp.obtarel.showroom.data.source.remote.net.value.ThrownGift;

import coil.Coil;
import coil.request.ImageRequest;

public class GiftImageView extends RoomImageView {

    public GiftImageView(final Context context) {
        super(context);
    }

    public GiftImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(final Gift gift) {
        setImageUrl(gift.image);
    }

    public void setImage(final ThrownGift gift) {
        setImageUrl(gift.image);
    }

    public void setNullImage(@LiveInfo.LiveStatus int status) {
        // Only the voting status (3) has a placeholder image
        if (status == 3) {
            // The parameter is reused to hold the drawable resource id, with 0 meaning nothing to
            // load; any other status leaves the image unchanged.
            status = R.drawable.gift_voting_null;
        } else {
            status = 0;
        }
        if (status != 0) {
            // Coil loads the resource asynchronously into this view as its target.
            Coil.imageLoader(getContext()).enqueue(new ImageRequest.Builder(getContext()).data(status).target(this).build());

        }
    }
}
