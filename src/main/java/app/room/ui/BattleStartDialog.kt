/*
 * Plays a one-shot battle start animation full screen and calls back when it is over.
 * BattleStartContent and ShortBattleStartContent pick an asset, scaling and delay by BattleType.
 * Every case except the short NORMAL one goes through BattleStartWebpContent, which decodes an
 * animated image with Coil and turns the animation end into a state flag that a coroutine waits
 * on. The short NORMAL case plays an APNG in a wrapped ImageView and forwards its end through
 * ImageCallback. Callers get the callback when playback finishes, not when it begins.
 */
package app.room.ui

import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import app.R
import app.battle.BattleType
import androidx.compose.ui.draw.scale
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.onAnimationEnd
import coil.request.repeatCount
import coil.request.ImageRequest
import kotlinx.coroutines.delay
import androidx.compose.ui.layout.ContentScale
import androidx.compose.foundation.layout.fillMaxSize
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader

/**
 * FENDANO always uses one asset whatever the orientation and waits 1000 ms after the start flag
 * before calling back; NORMAL picks a landscape or portrait asset with no delay.
 */
@Composable
fun BattleStartContent(type: BattleType, callback: () -> Unit) {
    val configuration = LocalConfiguration.current
    val isLandscape = (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
    val resourceId = when (type) {
        BattleType.FENDANO -> R.raw.battle_fendano_start_webp
        BattleType.NORMAL -> when (isLandscape) {
            true -> R.raw.battle_start_landscape_webp
            else -> R.raw.battle_start_webp
        }
    }
    // FENDANO fits its asset inside the bounds and then draws it 1.5x larger, so a fitted width of
    // 1000 px is drawn at 1500 px and spills past the edges; NORMAL crops to fill instead.
    val contentScale: ContentScale = when (type) {
        BattleType.FENDANO -> ContentScale.Fit
        else -> ContentScale.Crop
    }
    val modifier = when (type) {
        BattleType.FENDANO -> Modifier.fillMaxSize().scale(1.5f)
        else -> Modifier.fillMaxSize()
    }
    BattleStartWebpContent(
        resourceId = resourceId,
        contentScale = contentScale,
        modifier = modifier,
        delayMillis = if (type == BattleType.FENDANO) 1000L else 0L,
        callback = callback,
    )
}

/**
 * Calls callback by one of two separate routes: after the animation ends and delayMillis has
 * passed, or straight away from onError if loading fails, so the delay applies only to the
 * animation route.
 */
@Composable
fun BattleStartWebpContent(
    resourceId: Int,
    contentScale: ContentScale,
    modifier: Modifier = Modifier.fillMaxSize(),
    delayMillis: Long = 0,
    callback: () -> Unit
) {
    val context = LocalContext.current
    // callback内部から常に最新のcallbackを参照できるように、State<T>型で取り出す
    val currentOnFinishFn: State<() -> Unit> = rememberUpdatedState(callback)
    // 画像側のCallbackで立てられるフラグ
    var isStarted by remember { mutableStateOf(false) }
    // フラグが立ち、delayMillisが経過してから、callback(FinishingFn)を呼ぶ
    LaunchedEffect(isStarted) {
        // The effect restarts whenever isStarted changes; the first run, with false, does nothing,
        // and only the switch to true starts the wait.
        if (isStarted) {
            // If this composable leaves composition during the delay, the coroutine is cancelled
            // and callback is not invoked.
            delay(delayMillis)
            currentOnFinishFn.value.invoke()
        }
    }

    val customImageLoader = remember(context) {
        ImageLoader.Builder(context)
            .components {
                // ImageDecoderDecoder needs API 28 (P) or later, so older devices get GifDecoder;
                // the loader is kept across recompositions and rebuilt only when context changes.
                add(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ImageDecoderDecoder.Factory() else GifDecoder.Factory())
            }
            .build()
    }
    // repeatCount(0) plays the animation once with no repeats, so onAnimationEnd sets isStarted a
    // single time; the request is rebuilt only when resourceId changes.
    val paramImageRequester = remember(resourceId) {
        // メモリキャッシュの効果で、resourceIdが固定の場合はこのメソッドの処理はほぼ走らない
        ImageRequest.Builder(context)
            .data(resourceId)
            .repeatCount(0)
            .onAnimationEnd { isStarted = true }
            .build()
    }
    AsyncImage(
        model = paramImageRequester,
        contentDescription = null,
        imageLoader = customImageLoader,
        modifier = modifier,
        // 読み込みに失敗した場合もcallbackを呼ぶ
        onError = { currentOnFinishFn.value.invoke() },
        contentScale = contentScale
    )
}

@Composable
fun NormalShortBattleStartContent(callback: () -> Unit) {
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { ctx ->
            ImageView(ctx).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                setBackgroundColor(Color.TRANSPARENT)
                val apngDrawable = APNGDrawable(
                    ResourceStreamLoader(
                        context,
                        R.raw.short_battle_start_apng
                    )
                )
                // A loop limit of 1 makes the APNG stop after one pass, and that stop is what lets
                // the end callback fire.
                apngDrawable.setLoopLimit(1)
                // The drawable is built once inside the factory and starts right after it is
                // attached, and its end reaches callback with no delay.
                apngDrawable.registerAnimationCallback(ImageCallback(callback = {
                    callback()
                }))
                setImageDrawable(apngDrawable)
                apngDrawable.start()
            }
        }
    )
}

/**
 * The short FENDANO variant reuses the WebP route with the default full-size modifier, no 1.5x
 * scale and a 1000 ms delay, while NORMAL plays the APNG.
 */
@Composable
fun ShortBattleStartContent(type: BattleType, callback: () -> Unit) {
    when (type) {
        BattleType.FENDANO -> {
            BattleStartWebpContent(
                resourceId = R.raw.short_battle_fendano_start_webp,
                contentScale = ContentScale.Fit,
                delayMillis = 1000,
                callback = callback,
            )
        }
        BattleType.NORMAL -> {
            NormalShortBattleStartContent(callback = callback)
        }
    }
}
