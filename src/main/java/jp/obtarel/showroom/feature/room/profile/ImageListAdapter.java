/*
 * Backs a grid of image cells with the adapter's own copy of an ImageData list. Each cell loads
 * the item's m URL through Picasso. Tapping a cell opens a DetailImageViewFragment for the item's
 * m_original value on the hosting RoomProfileActivity. Because the list is copied, later additions
 * or removals in the caller's list do not reach the adapter.
 */
package jp.obtarel.showroom.feature.room.profile;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.AspectRatioImageView;
import jp.obtarel.showroom.net.value.ImageData;
import jp.obtarel.showroom.view.DetailImageViewFragment;

class ImageListAdapter extends RecyclerView.Adapter<ImageViewHolder> {
    final RoomProfileMediaFragment fragment;
    private Activity activity;
    ArrayList<ImageData> imageList;

    public ImageListAdapter(RoomProfileMediaFragment fragment, Activity activity,
                            ArrayList<ImageData> imageList) {
        super();
        this.fragment = fragment;
        this.activity = activity;
        // A null list becomes an empty one, so getItemCount returns 0 and no cell is ever bound.
        this.imageList = imageList != null ? new ArrayList<>(imageList) : new ArrayList<ImageData>();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = activity.getLayoutInflater().inflate(
                R.layout.view_room_profile_media_grid_cell,
                viewGroup, false);
        return new ImageViewHolder(fragment, v);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder imageViewHolder, final int position) {
        AspectRatioImageView imageView = imageViewHolder.imageView;
        View itemView = imageViewHolder.itemView;

        Picasso.get()
                .load(imageList.get(position).m)
                .into(imageView);

        // The click handler reads the item at the captured position. It requires the fragment to
        // be attached to a RoomProfileActivity, since it casts getActivity() to that type.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailImageViewFragment detailImageViewFragment = DetailImageViewFragment.newInstance(imageList.get(position).m_original);
                ((RoomProfileActivity) fragment.getActivity()).addSupportFragmentWithTransition(detailImageViewFragment, "detail-image-view");
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }
}
