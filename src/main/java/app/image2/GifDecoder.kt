/*
 * Decodes GIF data into an animated MovieDrawable. Optionally the stream first passes through
 * FrameDelaySource, which raises very small frame delays. decode reads the whole stream with
 * Movie.decodeStream and rejects a null movie or non-positive dimensions. It then chooses a bitmap
 * config and applies the repeat count, animation callbacks and animated transformation from the
 * request parameters. Factory creates a decoder only when DecodeUtils.isGif accepts the source.
 */
package app.image2

import android.graphics.Bitmap
import android.graphics.Movie
import app.drawable.MovieDrawable
import app.fetch.SourceResult
import app.loader.EventBus
import app.request.GifParameters
import app.request.LoadOptions
import app.util.GifUtils
import kotlinx.coroutines.runInterruptible
import okio.buffer

class GifDecoder(
    private val source: Cache,
    private val options: LoadOptions,
    private val enforceMinimumFrameDelay: Boolean,
) : Decoder {

    /**
     * runInterruptible runs the blocking decode so that coroutine cancellation interrupts it.
     */
    override suspend fun decode(): DecodeResult = runInterruptible {
        val bufferedSource = if (enforceMinimumFrameDelay) FrameDelaySource(source.source()).buffer() else source.source()
        val movie = bufferedSource.use { Movie.decodeStream(it.inputStream()) } ?: error("Failed to decode GIF.")

        if (movie.width() <= 0 || movie.height() <= 0) {
            error("Failed to decode GIF.")
        }

        // Hardware configs are replaced with ARGB_8888.
        val bitmapConfig = when {
            // Opaque movies use RGB_565 only when the options allow it; otherwise hardware configs
            // fall to the next branch.
            movie.isOpaque && options.allowRgb565() -> Bitmap.Config.RGB_565
            GifUtils.isHardware(options.config()) -> Bitmap.Config.ARGB_8888
            else -> options.config()
        }

        val result = MovieDrawable(movie, bitmapConfig, options.premultipliedAlpha()).also {
            // With no repeat count among the parameters, -1 is passed to the drawable.
            val repeatCount = GifParameters.repeatCount(options.parameters()) ?: -1
            it.setRepeatCount(repeatCount)

            val onStart = GifParameters.animationStartCallback(options.parameters())
            val onEnd = GifParameters.animationEndCallback(options.parameters())
            // A callback is registered only when at least one of start or end is present.
            if (onStart != null || onEnd != null) {
                it.registerAnimationCallback(GifUtils.animationCallbackOf(onStart, onEnd))
            }
            it.setAnimatedTransformation(GifParameters.animatedTransformation(options.parameters()))
        }
        DecodeResult(result, false)
    }

    class Factory(private val enforceMinimumFrameDelay: Boolean = true) : Decoder.Factory {

        override fun create(result: SourceResult, options: LoadOptions, imageLoader: EventBus): Decoder? {
            // Returns null for any source that DecodeUtils.isGif rejects.
            if (!DecodeUtils.isGif(result.source().source())) return null
            return GifDecoder(result.source(), options, enforceMinimumFrameDelay)
        }

        /**
         * Any two Factory instances compare equal, whatever their enforceMinimumFrameDelay.
         */
        override fun equals(other: Any?) = other is Factory
        override fun hashCode() = Factory::class.java.hashCode()
    }
}
