/*
 * Holds one image grid cell and the AspectRatioImageView found under R.id.imageView, which
 * ImageListAdapter loads the picture into.
 */
package jp.obtarel.showroom.feature.room.profile;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.AspectRatioImageView;

class ImageViewHolder extends RecyclerView.ViewHolder {
    final RoomProfileMediaFragment fragment;
    public AspectRatioImageView imageView;
    public ImageViewHolder(RoomProfileMediaFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        imageView = (AspectRatioImageView) itemView.findViewById(R.id.imageView);
    }
}
