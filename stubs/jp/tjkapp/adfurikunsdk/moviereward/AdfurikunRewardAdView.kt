// Stand-in for the Adfurikun SDK's image ad view (the SDK is not in the project): an ImageView that shows a still image, or the first frame of a GIF.
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import java.io.InputStream

class AdfurikunRewardAdView(context: Context) : ImageView(context) {
    fun playGifImage(stream: InputStream) {
        setImageBitmap(BitmapFactory.decodeStream(stream))
    }

    fun destroy() {
        setImageDrawable(null)
    }
}
