/*
 * Turns pinch and drag gestures into the shared scale and pan states used to draw a zoomable
 * image. invoke runs Compose's transform-gesture detector and feeds each zoom factor and pan delta
 * to applyGestureTransform. That method updates scale first and then derives the pan change from
 * the new scale.
 */
package compose.components

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import kotlin.math.cos
import kotlin.math.sin

/**
 * ピンチ・パン操作を倍率とオフセットの状態に反映するハンドラ。
 */
class GestureTransformHandler(
    val minScale: Float,
    val maxScale: Float,
    val maxWidth: Float,
    val maxHeight: Float,
    val scale: MutableFloatState,
    val rotation: MutableFloatState,
    val panX: MutableFloatState,
    val panY: MutableFloatState,
) : PointerInputEventHandler {
    private fun applyGestureTransform(
        pan: Offset,
        zoom: Float,
    ) {
        // ズーム
        scale.floatValue =
            (scale.floatValue * zoom).coerceIn(
                minScale..maxScale,
            )

        // ズーム時のみオフセットを適用
        if (scale.floatValue > minScale) {
            // 移動量に倍率を掛け算
            val scaledPanX = pan.x * scale.floatValue
            // The pan delta grows with scale, so a 10 px drag at scale 2 moves 20 px.
            val scaledPanY = pan.y * scale.floatValue

            // 回転
            val rotationRad =
                Math.toRadians(rotation.floatValue.toDouble())

            // 回転角に合わせて移動量を回転
            val transformedX =
                scaledPanX * cos(rotationRad) - scaledPanY * sin(
                    rotationRad,
                )
            // This is a standard 2D rotation of the delta by the rotation state's angle; at 0
            // degrees the delta passes through unchanged.
            val transformedY =
                scaledPanX * sin(rotationRad) + scaledPanY * cos(
                    rotationRad,
                )

            // 倍率に応じた範囲内に収める
            panX.floatValue =
                (panX.floatValue + transformedX.toFloat()).coerceIn(
                    -(scale.floatValue * maxWidth)..maxWidth * scale.floatValue,
                )
            // Pan stays within plus or minus scale times the bound, so a width bound of 400 at
            // scale 2 allows -800..800.
            panY.floatValue =
                (panY.floatValue + transformedY.toFloat()).coerceIn(
                    -(scale.floatValue * maxHeight)..maxHeight * scale.floatValue,
                )
        } else {
            // ズームアウト中は中央に配置
            panX.floatValue = 0f
            // At minimum scale the image re-centres, so zooming back out undoes any pan.
            panY.floatValue = 0f
        }
    }

    override suspend fun PointerInputScope.invoke() {
        // The centroid and the gesture's rotation are ignored; only pan and zoom reach the state.
        detectTransformGestures { _, pan, zoom, _ ->
            applyGestureTransform(
                pan = pan,
                zoom = zoom,
            )
        }
    }
}
