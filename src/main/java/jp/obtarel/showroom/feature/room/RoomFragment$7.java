package jp.obtarel.showroom.feature.room;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import jp.obtarel.showroom.media.PictureHandler;
import jp.obtarel.showroom.util.UiUtil;

 class RoomFragment$7 implements Target {
        final RoomFragment fragment;

        RoomFragment$7(final RoomFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onBitmapFailed(final Drawable drawable) {
            // Failure shows an error toast, releases the target and hides progress.
            UiUtil.showErrorToast(2131230895);
            this.fragment.picassoTargets.remove(this);
            this.fragment.hideProgress();
        }

        @Override
        public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom loadedFrom) {
            // Crop the loaded picture off the main thread
            new AsyncTask<Void, Void, Void>() {
                // The target is removed on the background thread, after the crop.
                @Override
                protected Void doInBackground(final Void... params) {
                    // The crop runs off the main thread; the target stays in picassoTargets until
                    // it finishes.
                    PictureHandler.crop(RoomFragment$7.this.fragment, bitmap, 10, 16, 9);
                    RoomFragment$7.this.fragment.picassoTargets.remove(RoomFragment$7.this);
                    return null;
                }

                // Progress is hidden only after the crop is done, back on the main thread.
                @Override
                protected void onPostExecute(final Void result) {
                    RoomFragment$7.this.fragment.hideProgress();
                }
            }.execute(new Void[0]);
        }

        @Override
        public void onPrepareLoad(final Drawable drawable) {
        }
    }
