package jp.obtarel.showroom.feature.room;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

 class RoomFragment$6 implements Target {
        final RoomFragment fragment;

        RoomFragment$6(final RoomFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onBitmapFailed(final Drawable drawable) {
            // Removed from picassoTargets on both success and failure so finished loads are not
            // kept there.
            this.fragment.picassoTargets.remove(this);
        }

        /**
         * On failure the radio image stays as it was.
         */
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom loadedFrom) {
            this.fragment.setRadioImage(bitmap);
            this.fragment.picassoTargets.remove(this);
        }

        @Override
        public void onPrepareLoad(final Drawable drawable) {
        }
    }
