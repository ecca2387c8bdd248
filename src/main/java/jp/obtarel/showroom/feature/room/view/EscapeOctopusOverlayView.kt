/*
 * Plays a one-shot Lottie octopus animation over its parent and hides itself when the animation
 * finishes. Callers use show(), which posts a change of side, makes the View visible and
 * increments a counter. Content() reads that counter and the side flag as Compose state, so each
 * change recomposes it. Under key(playCount) the animation state is rebuilt from zero on every
 * show, and a LaunchedEffect calls hide() once progress reaches the end. The layout splits the
 * width into two equal halves, and only one half draws the animation.
 */
package jp.obtarel.showroom.feature.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.AbstractComposeView
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import jp.obtarel.showroom.R
import app.theme.Theme

/**
 * タコのLottieアニメーションを表示するオーバーレイView
 * - 拒否側かどうかで表示位置と向きが異なる
 */
class EscapeOctopusOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    // 状態管理
    private val playCountState = mutableIntStateOf(0)
    /**
     * Delegating to Compose state means reading playCount in Content() subscribes to it, and each
     * increment in show() triggers a recomposition.
     */
    private var playCount by playCountState

    private val rejecterState = mutableStateOf(false)
    /**
     * Also backed by Compose state, so switching sides recomposes and moves the animation to the
     * other half.
     */
    private var isRejecter: Boolean by rejecterState

    // Lottieアニメーションの表示倍率
    private val scale = 2.0f

    init {
        // Stays GONE until the first show() call.
        visibility = View.GONE
    }

    /**
     * アニメーションを表示する
     */
    fun show(isRejecter: Boolean) {
        // post() queues the block on the View's UI thread, so the side, the visibility and the
        // counter all change together in one step on that thread.
        post {
            this.isRejecter = isRejecter
            visibility = View.VISIBLE
            // Each increment gives key() a new value (for example 1 to 2), which discards the
            // remembered composition and progress and replays from frame zero.
            playCount++
        }
    }

    /**
     * アニメーションを非表示にする
     */
    private fun hide() {
        // Only visibility changes; playCount and isRejecter keep their values, so the next show()
        // continues counting from where it left off.
        visibility = View.GONE
    }

    @Composable
    override fun Content() {
        // Until show() has run once, nothing is composed and no Lottie resource is loaded.
        if (playCount == 0) return

        Theme {
            // 再生ごとにアニメーションを最初から開始する
            key(playCount) {
                // composition is null while the raw resource is still loading.
                val composition by rememberLottieComposition(
                    LottieCompositionSpec.RawRes(R.raw.escape_octopus)
                )
                // With iterations = 1, progress runs once from 0 to 1 and then stays at 1.
                val progress by animateLottieCompositionAsState(
                    composition = composition,
                    iterations = 1
                )

                // アニメーションが終了したら非表示にする
                val isCompleted = composition != null && progress >= 1f
                // The null check stops the View from hiding before the composition has loaded.
                // Because the effect is keyed on isCompleted, it restarts when the value flips,
                // and it calls hide() only on the true side.
                LaunchedEffect(key1 = isCompleted) {
                    if (isCompleted) {
                        hide()
                    }
                }

                // Both halves have weight 1f, so each takes half the width; only one of them draws
                // anything, but the other still takes up its space.
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // 拒否側: 左へずらして表示
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        if (isRejecter) {
                            // Modifier.scale(2.0) enlarges the animation about the centre of the
                            // left half, and the layer then shifts it 100px left, so part of it
                            // can overflow that half.
                            LottieAnimation(
                                composition = composition,
                                progress = { progress },
                                modifier = Modifier
                                    .fillMaxSize()
                                    .scale(scale)
                                    .graphicsLayer { this.translationX = -100f },
                            )
                        }
                    }

                    // 拒否側以外: 反転し右へずらして表示
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        if (!isRejecter) {
                            // Centred in the right half and doubled in size like the other branch,
                            // then mirrored and shifted right.
                            LottieAnimation(
                                composition = composition,
                                progress = { progress },
                                modifier = Modifier
                                    .fillMaxSize()
                                    .scale(scale)
                                    .graphicsLayer {
                                        // scaleX -1 mirrors it left to right about its center.
                                        // translationX moves it 100px right.
                                        this.scaleX = -1f
                                        this.translationX = 100f
                                    },
                            )
                        }
                    }
                }
            }
        }
    }
}
