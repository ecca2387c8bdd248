/*
 * Shows a toast for a ToastInfo. With an image URL, it inflates a custom layout, loads the image
 * through Coil and shows a centered custom toast only once loading succeeds. With no image, or if
 * loading fails, it falls back to a plain text toast via ToastUtils. Both paths use the same
 * duration rule.
 */
package app.room.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import coil.request.ImageRequest;

import coil.target.Target;

import analytics.AppLogger;

import app.util3.ToastUtils;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.ToastInfo;
import coil.Coil;

public class ToastHelper {
    
    public static final void showFreeGiftToast(final Context context, final ToastInfo info) {
        // Determine toast duration based on info
        final int toastDuration = info.duration > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        
        // Check if image URL exists
        if (info.image != null) {
            // Inflate layout for toast
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null root, so layout params on the layout's root element are not
            // applied against any parent.
            final View layout = inflater.inflate(R.layout.free_gift_toast, null);
            
            // Set toast text
            final TextView text = (TextView) layout.findViewById(R.id.toast_text);
            text.setText(info.message);
            
            // Set up image view
            final ImageView image = (ImageView) layout.findViewById(R.id.toast_image);
            
            // Load image
            ImageRequest request = new ImageRequest.Builder(context)
                    .data(info.image)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .target(new Target() {
                        @Override
                        public void onSuccess(@NonNull Drawable drawable) {
                            // Runs only after the image arrives, so the custom toast appears after
                            // the download delay.
                            image.setImageDrawable(drawable);
                            
                            // Create and show toast
                            final Toast toast = new Toast(context);
                            // Centered with zero offsets. The duration is LENGTH_LONG when
                            // info.duration exceeds 3, e.g. 4, and LENGTH_SHORT for 3 or less.
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setDuration(toastDuration);
                            toast.setView(layout);
                            toast.show();
                        }
                        
                        @Override
                        public void onError(@Nullable Drawable errorDrawable) {
                            // The failure is logged with the image URL appended, and the user
                            // still sees the message as text.
                            AppLogger.logObject("Toast image download failed" + info.image);
                            // Fallback to text-only toast
                            ToastUtils.show(info.message, toastDuration);
                        }
                        
                        @Override
                        public void onStart(@Nullable Drawable placeholderDrawable) {
                        }
                    }).build();
            
            // enqueue returns at once, so this method returns before either target callback runs.
            Coil.imageLoader(context).enqueue(request);
        } else {
            AppLogger.logObject("Toast image is null");
            // Fallback to text-only toast
            ToastUtils.show(info.message, toastDuration);
        }
    }
}
