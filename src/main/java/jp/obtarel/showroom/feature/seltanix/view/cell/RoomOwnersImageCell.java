/*
 * Image post from the room owner. It binds the usual message fields through MessageCell, then
 * loads the talk's file URL into image_view, and forwards taps and long presses on the image to
 * the cell listener.
 */
package jp.obtarel.showroom.feature.seltanix.view.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.TalkData;

public class RoomOwnersImageCell extends MessageCell {
    public ImageView imageView;

    public RoomOwnersImageCell(Context context) {
        super(context);

        // crete my view
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.talk_image_cell_room_owner, this);
        imageView = (ImageView) itemView.findViewById(R.id.image_view);
        imageView.setOnClickListener(v -> onImageClick(v));
        imageView.setOnLongClickListener(v -> onImageLongClick(v));
    }

    private void onImageClick(View v) {
        // These handlers tolerate a missing listener. Before setListener a tap does nothing and a
        // long press returns false, so it is not consumed.
        if (listener != null) listener.onCellClick(this);
    }

    private boolean onImageLongClick(View v) {
        if (listener != null) return listener.onCellLongClick(this);
        return false;
    }

    @Override
    public void setTalkData(TalkData talk) {
        super.setTalkData(talk);

        String url = talk.getFileUrl();
        // With no file URL no load is started, and the image view keeps whatever it last showed.
        if (url != null && imageView != null) {
            Picasso.get().load(url).into(imageView);
        }
    }
}
